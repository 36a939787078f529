package com.module.huaxiang.ui.staffranking;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.UserManager_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffranking.adapter.SelectActivityAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Picks the activity the staff ranking is shown for, from all of the store's activities, paged 10
 * at a time. The adapter applies the choice and closes this screen through instance.
 */
@RequiresPresenter(SelectActivityPresenter_hx.class)
public class SelectActivityActivity_hx extends BaseActivity<SelectActivityPresenter_hx> {

    /**
     * Set in initView and cleared in onDestroy.
     */
    public static SelectActivityActivity_hx instance;

    private RecyclerView rvStaffSend;
    private LinearLayoutManager layoutManager;
    private SelectActivityAdapter adapter;
    private List<Activity_hx> activityList = new ArrayList<>();
    /**
     * False while a page is loading; set again only after a non-empty page, so paging ends at the
     * first empty one.
     */
    private boolean canGet = true;
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_ac;
    }

    @Override
    protected void initView() {
        instance = this;
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(R.string.title_activity_select_activity);
        findViewById(R.id.tv_topbar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_topbar_right).setVisibility(View.GONE);
        // The staff-send picker's confirm button; here a tap on a row is the choice.
        findViewById(R.id.bt_next).setVisibility(View.GONE);
        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
    }

    @Override
    protected void initData() {
        getActivityInStore();
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE && canGet) {
                    getActivityInStore();
                }
            }
        });
    }

    private void setAdapterData(List<Activity_hx> list) {
        activityList.addAll(list);
        if (adapter == null) {
            adapter = new SelectActivityAdapter(this, activityList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
    }

    /**
     * Status 0 lists every activity, including paused and void ones, since their rankings still
     * count.
     */
    private void getActivityInStore() {
        RetrofitDao_hx.getInstance().getApiService()
                .getActivityInStore(page, 10, 0, UserManager_hx.getInstance().getLoginData().getStoreId())
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Activity_hx>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        canGet = false;
                    }

                    @Override
                    public void onNext(Response<List<Activity_hx>> response) {
                        if (response != null && response.data != null && response.data.size() != 0) {
                            setAdapterData(response.data);
                            canGet = true;
                            page++;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
