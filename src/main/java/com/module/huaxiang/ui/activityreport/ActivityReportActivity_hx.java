/*
 * Shows a paged list of activity records, ten per request, filtered by the status picked in a
 * dialog opened from the top bar. getActivityReport asks for the current page, and its subscriber
 * passes non-empty results to setAdapterData, which appends them and then advances page. canGet
 * stops the scroll listener from starting a load while one is in flight. A pull-to-refresh or a
 * changed filter calls refresh, which empties the list, drops the adapter and starts again at page
 * 1. requestSeq makes results from requests that were superseded get dropped.
 */
package com.module.huaxiang.ui.activityreport;

import android.app.AlertDialog;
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
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.ActivityReportAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ActivityReportPresenter_hx.class)
public class ActivityReportActivity_hx extends BaseActivity<ActivityReportPresenter_hx> {

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Null means nothing is bound yet, so setAdapterData must create the adapter and layout
     * manager instead of appending.
     */
    private ActivityReportAdapter adapter;
    private List<Activity_hx> activityList = new ArrayList<>();
    /**
     * Created only with the adapter in setAdapterData, on the first non-empty page.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set false when a request starts and true again only after a non-empty page. An empty or
     * failed page therefore leaves it false, and only refresh or a filter change sends the next
     * request.
     */
    private boolean canGet = true;
    /**
     * One-based number of the next page to request, advanced only after a page with data.
     */
    private int page = 1;
    /**
     * Position of the chosen entry in the filter dialog's four-entry list, sent as the request's
     * status argument. It starts at 0, the first entry.
     */
    private int requestStatus;
    /**
     * Number of the latest request. A response from an older request is ignored.
     */
    private int requestSeq;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_ac_report;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = ((TextView) findViewById(R.id.tv_topbar_title));
        tvTopBarRight = ((TextView) findViewById(R.id.tv_topbar_right));
        ivTopBarRight = ((ImageView) findViewById(R.id.iv_topbar_right));
        tvTopBarTitle.setText(R.string.title_activity_activity_report);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText("");
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = ((RecyclerView) findViewById(R.id.rv_staffSend));
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swip_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAppRed, R.color.colorMyGreen, R.color.colorMyBlue);
        // A pull gesture restarts paging from page 1 with the current filter.
        swipeRefresh.setOnRefreshListener(()-> refresh());
    }

    @Override
    protected void initData() {
        getActivityReport();
        // Loads the next page when scrolling stops with the last row visible. For example, with 10
        // rows the last visible position 9 equals getItemCount() - 1.
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() -1
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && canGet) {
                    getActivityReport();
                }
            }
        });
    }

    /**
     * The adapter keeps a reference to activityList, so later pages are added to that same list
     * and shown through notifyDataSetChanged instead of a rebind.
     */
    private void setAdapterData(List<Activity_hx> list) {
        if(adapter == null) {
            activityList.clear();
            activityList.addAll(list);
            adapter = new ActivityReportAdapter(this, activityList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            this.activityList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

        ClickView(R.id.iv_topbar_back)
                .subscribe(v -> finish());
        ClickView(R.id.iv_topbar_right)
                .subscribe(v-> showDialogSelect());
    }

    private void getActivityReport() {
        // Stamps this request so that onNext can tell whether a newer request has started since.
        final int requestNo = ++requestSeq;
        // bindUntilEvent ends the subscription on DESTROY, so no callback touches views after the
        // screen is gone.
        RetrofitDao_hx.getInstance().getApiService()
                .getActivityReport(page,10,requestStatus)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Activity_hx>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Blocks scroll-triggered loads until this request delivers data.
                        canGet = false;
                        swipeRefresh.setRefreshing(true);
                    }

                    @Override
                    public void onCompleted() {
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Response<List<Activity_hx>> response) {
                        // A newer request (after a refresh or filter change) owns the list, so
                        // this result is discarded.
                        if(requestNo != requestSeq) {
                            return;
                        }
                        // An empty page returns early and leaves page and canGet unchanged, so
                        // scrolling past the end sends no further requests.
                        if(response == null || response.data == null || response.data.size() == 0) {
                            return;
                        }
                        setAdapterData(response.data);

                        canGet = true;
                        page += 1;
                    }
                });
    }

    /**
     * The list is cleared and the adapter notified before the adapter is dropped, so old rows
     * disappear while page 1 loads. The null adapter makes the next setAdapterData bind again.
     */
    private void refresh() {
        activityList.clear();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
        page = 1;
        getActivityReport();
    }

    /**
     * Pins the dialog to the top of the screen, 50 dp down and as wide as the screen. It lists
     * four filter entries whose positions become requestStatus.
     */
    private void showDialogSelect() {
        AlertDialog mDialog = new AlertDialog.Builder(this, R.style.DialogSelect).create();
        mDialog.setCancelable(true);
        mDialog.show();
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        mDialog.setContentView(view);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = DisplayMetricsUtil.dip2px(this, 50);
        lp.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(lp);

        RecyclerView rvDialogSelect = ((RecyclerView) view.findViewById(R.id.rv_dialog_select));
        rvDialogSelect.setLayoutManager(new LinearLayoutManager(this));
        List<String> contentList = new ArrayList<>();
        contentList.add("全部");
        contentList.add("本日");
        contentList.add("本月");
        contentList.add("本年");
        RvDialogSelectAdapter adapter = new RvDialogSelectAdapter(this, contentList);
        rvDialogSelect.setAdapter(adapter);
        // Highlights the filter that is currently in effect.
        adapter.setSelectPosition(requestStatus);

        // Choosing the entry that is already selected only closes the dialog. A different entry
        // stores the new status and reloads from page 1.
        adapter.SetSelectListener(requestStatus -> {
            if(this.requestStatus != requestStatus) {
                this.requestStatus = requestStatus;
                refresh();
            }
            mDialog.dismiss();
        });
    }
}
