/*
 * Shows a paged list of the logged-in store's activities, fetched five at a time with a status
 * filter. getData requests the current page, and setAdapterData appends the results; page advances
 * only when a response is non-empty. Loads start on the first screen set-up, when the list stops
 * scrolling with its last item visible, on pull-to-refresh, and when a different filter is picked
 * in the top dialog. refresh empties the list and drops the adapter so the next result rebuilds it
 * from page 1. A request counter discards responses that a later request has superseded.
 */
package com.module.huaxiang.ui.activitysetting;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.UserManager_hx;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activitysetting.adapter.ActivityListAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ActivityListPresenter_hx.class)
public class ActivityListActivity_hx extends BaseActivity<ActivityListPresenter_hx> {
    //活动列表

    public static ActivityListActivity_hx instance;
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;

    private RecyclerView rvStaffSend;
    private ActivityListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<Activity_hx> activityList = new ArrayList<>();
    private SwipeRefreshLayout swipRefresh;

    /**
     * Set to false when each request starts and back to true only after a non-empty page, so an
     * empty page or a failed request stops scroll-triggered loading.
     */
    private boolean canGet = true;
    /**
     * One-based page to request next; reset to 1 by refresh.
     */
    private int page = 1;
    /**
     * Number of the latest request. A response from an older request is ignored.
     */
    private int requestSeq;
    /**
     * Dialog row index, sent unchanged as the status filter; starts at 1, the second row.
     */
    private int requestStatus = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ac_list_main;
    }

    @Override
    protected void initView() {
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_activity_list);

        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        swipRefresh = findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed, R.color.colorMyGreen, R.color.colorMyBlue);
        swipRefresh.setOnRefreshListener(() -> refresh());
    }

    @Override
    protected void initData() {
        // layoutManager stays null until the first page arrives, because setAdapterData creates it
        // then.
        getData();

        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle scroll state; with 5 items loaded, last visible position 4
                // equals 5 - 1, so page 2 is requested once scrolling stops.
                if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1) && newState == 0 && canGet) {
                    getData();
                }
            }
        });

    }

    /**
     * A null adapter means a fresh list (first load or after refresh), so the adapter and layout
     * manager are rebuilt over activityList; otherwise rows are appended to that same list and the
     * adapter is notified.
     */
    private void setAdapterData(List<Activity_hx> data) {
        if (adapter == null) {
            activityList.clear();
            activityList.addAll(data);

            adapter = new ActivityListAdapter(this, activityList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            activityList.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back)
                .subscribe(v -> finish());
        ClickView(R.id.iv_topbar_right)
                .subscribe(v -> showDialogSelect());
        ClickView(R.id.iv_add)
                .subscribe(v -> startActivity(new Intent(this, CreateActivityActivity_hx.class)));
    }

    private void getData() {
        // Each call takes a new number; onNext checks it against requestSeq, so a response from
        // before a refresh or filter change cannot append to the new list.
        final int requestNo = ++requestSeq;
        // Requests five items per page with the current status filter for the logged-in user's
        // store; the subscription ends when the screen is destroyed.
        RetrofitDao_hx.getInstance().getApiService()
                .getActivityInStore(page, 5, requestStatus, UserManager_hx.getInstance().getLoginData().getStoreId())
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Activity_hx>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Blocks further scroll loads while this request runs.
                        canGet = false;
                        swipRefresh.setRefreshing(true);
                    }

                    @Override
                    public void onCompleted() {
                        swipRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Response<List<Activity_hx>> data) {
                        // Drops the response if a newer request has started since this one.
                        if (requestNo != requestSeq) return;
                        // An empty or missing page means nothing is left, so page and canGet stay
                        // unchanged and scrolling stops asking.
                        if (data == null || data.data == null || data.data.size() == 0) {
                            // 数据刷完
                        } else {
                            setAdapterData(data.data);
                            canGet = true;
                            page++;
                        }
                    }
                });
    }

    /**
     * The old adapter is notified before it is dropped so the visible rows clear at once;
     * getData's onStart turns canGet off again.
     */
    public void refresh() {
        activityList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        adapter = null;
        page = 1;
        getData();
    }

    private void showDialogSelect() {
        AlertDialog mDialog = new AlertDialog.Builder(this, R.style.DialogSelect).create();
        mDialog.setCancelable(true);
        mDialog.show();
        // Clearing this flag lets the dialog window interact with the input method.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View root = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        mDialog.setContentView(root);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Places the dialog 50dp below the top of the screen and stretches it to full screen
        // width.
        lp.y = DisplayMetricsUtil.dip2px(this, 50);//设置Dialog距离顶部的距离
        lp.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(lp);

        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_dialog_select);
        rv.setLayoutManager(new LinearLayoutManager(this));
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("可用");
        data.add("已暂停");
        data.add("已作废");
        RvDialogSelectAdapter adapter = new RvDialogSelectAdapter(this, data);
        rv.setAdapter(adapter);
        // Rows are in the same order as the status values, so the current filter is highlighted by
        // its index.
        adapter.setSelectPosition(requestStatus);
        adapter.SetSelectListener(position -> {
            // Re-selecting the current filter only closes the dialog; a different one resets the
            // list and reloads.
            if (requestStatus != position) {
                requestStatus = position;
                refresh();
            }
            mDialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference before the base class tears the screen down.
        instance = null;
        super.onDestroy();
    }
}
