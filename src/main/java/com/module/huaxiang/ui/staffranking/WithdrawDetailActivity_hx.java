/*
 * Lists withdrawal detail records ten at a time, appending the next page when the list is scrolled
 * to its end and reloading from page 1 on a swipe-to-refresh gesture. getWithDrawDetail feeds
 * setAdapterData, which builds the adapter on the first page with rows; page and canGet are shared
 * by the request callbacks, the scroll listener and refresh. The refresh spinner is shown when
 * each request starts and hidden when it completes or fails.
 */
package com.module.huaxiang.ui.staffranking;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.WithdrawDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffranking.adapter.WithdrawDetailAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawDetailActivity_hx extends BaseActivity<WithdrawDetailPresenter_hx> {

    private TextView tvTopBarTitle, tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;
    private SwipeRefreshLayout swipRefresh;
    private LinearLayoutManager layoutManager;

    private List<WithdrawDetail> withdrawDetailList = new ArrayList<>();

    private WithdrawDetailAdapter adapter;

    /**
     * Cleared when a request starts and set again only after a page with rows, so an empty page or
     * an error stops scroll loading until a later request returns rows.
     */
    private boolean canGet = true;
    /**
     * Next page to request, starting at 1; it advances only on a reply with rows.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ac_report;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_withdraw_detail);

        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        swipRefresh = (SwipeRefreshLayout) findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed,
                R.color.colorMyGreen,
                R.color.colorMyBlue);

        // The pull-down gesture discards the loaded rows and starts again from page 1.
        swipRefresh.setOnRefreshListener(() -> refresh());

    }

    @Override
    protected void initData() {

        getWithDrawDetail();

        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滑动到了底部,如果是底部,执行相关操作
                if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canGet) getWithDrawDetail();
                }
            }
        });

    }

    /**
     * The first page with rows creates the adapter and layout manager; later pages append to the
     * shared list and redraw it. The scroll listener reads layoutManager, which is set only here.
     */
    private void setAdapterData(List<WithdrawDetail> dataList) {
        if (adapter == null) {
            withdrawDetailList.addAll(dataList);
            adapter = new WithdrawDetailAdapter(this, withdrawDetailList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            withdrawDetailList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

        ClickView(R.id.iv_topbar_back)
                .subscribe(o -> finish());

        ClickView(R.id.iv_topbar_right)
                .subscribe(o -> {

                });

    }

    private void getWithDrawDetail() {
        RetrofitDao_hx.getInstance().getApiService()
                .getWithdrawDetail(page, 10)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<WithdrawDetail>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        canGet = false;
                        // The spinner shows for every request, scroll-triggered ones included, and
                        // onCompleted or onError hides it.
                        swipRefresh.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {
                        swipRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Response<List<WithdrawDetail>> response) {
                        // An empty or missing list leaves canGet false and page unchanged, marking
                        // the end of the records.
                        if (response != null && response.data != null && response.data.size() != 0) {
                            setAdapterData(response.data);
                            canGet = true;
                            page++;
                        }


                    }
                });
    }

    /**
     * Notifies the old adapter so the screen empties at once, then drops it so the next reply
     * builds a new one over the same list.
     */
    private void refresh() {
        withdrawDetailList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        adapter = null;
        page = 1;
        getWithDrawDetail();
    }

}
