/*
 * Shows an activity's awards in a list that loads five at a time and fetches the next page when
 * scrolling stops on the last item. The page counter and the canGet flag control paging. canGet
 * goes false when a request starts and returns to true only after a non-empty page arrives, so an
 * empty page or an error stops further loads. The first page builds the adapter and layout
 * manager, and later pages are appended to the same list.
 */
package com.module.huaxiang.ui.activitysetting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activitysetting.adapter.AwardListAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AwardListPresenter_hx.class)
public class AwardListActivity_hx extends BaseActivity<AwardListPresenter_hx> {

    private TextView tvTopBarTitle,tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;

    private String activityId;


    /**
     * The backing list that the adapter holds; pages are appended to it and never replace it.
     */
    private List<AwardDetail> awardDetailList = new ArrayList<>();
    private AwardListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * True when another page may be requested.
     */
    private boolean canGet = true;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;
    @Override
    public void getExtra() {
        activityId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ac_report;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_award_list);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当前RecyclerView显示出来的最后一个的item的position
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // 当前状态为停止滑动状态SCROLL_STATE_IDLE时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == layoutManager.getItemCount() - 1) {
                    if (canGet) {
                        getAwardList();
                    }
                }
            }
        });
    }


    @Override
    protected void initData() {
        getAwardList();
    }

    private void setAdapterData(List<AwardDetail> awardDetails) {
        // The first result sets up the RecyclerView, so layoutManager is null until then.
        if(adapter==null)
        {
            awardDetailList.clear();
            awardDetailList.addAll(awardDetails);
            adapter = new AwardListAdapter(this, awardDetailList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        }else {
            // Later pages are appended and the whole list is redrawn.
            awardDetailList.addAll(awardDetails);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
    }



    private void getAwardList() {
        // Requests the current page with a page size of 5 for this activity; the final 1 is passed
        // through unchanged.
        RetrofitDao_hx.getInstance().getApiService().getAwardList(page, 5, activityId, 1).compose(new ComposeResponseData<Response<List<AwardDetail>>>()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new CommonSubscriber<Response<List<AwardDetail>>>() {

            @Override
            public void onStart() {
                super.onStart();
                canGet = false;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<List<AwardDetail>> data) {
                // An empty or missing page returns before canGet is reset, which ends paging for
                // this screen.
                if (data == null || data.data == null || data.data.size() == 0)
                    return;
                setAdapterData(data.data);
                canGet = true;
                // Only a successful non-empty page moves the counter forward.
                page++;
            }
        });
    }


}
