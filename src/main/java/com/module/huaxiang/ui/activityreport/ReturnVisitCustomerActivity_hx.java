/*
 * Shows a paged, pull-to-refresh list of return-visit customers for one activity id, filtered by a
 * numeric status. The status comes from the "type" extra and can be changed in a top-right
 * selection dialog; any change clears the list and restarts at page 1. Each request fetches 10
 * items. A non-empty reply is appended through setAdapterData and advances page, and scrolling to
 * the last row asks for the next page. The scroll listener, refresh and the subscriber share
 * canGet, page and requestSeq, so scrolling starts only one load at a time and replies from
 * superseded requests are dropped.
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
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.data.model.ShareData;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.ReturnVisitCustomerAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReturnVisitCustomerActivity_hx extends BaseActivity<ReturnVisitCustomerPresenter_hx> {

    private RecyclerView rvStaffSend;
    private SwipeRefreshLayout swipRefresh;
    /**
     * Every adapter is given this same list object; it is cleared and appended to in place.
     */
    private ArrayList<ReturnVisitDetail> activityList=new ArrayList<>();
    private ReturnVisitCustomerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * False while a request is in flight, and set true again only after a non-empty page arrives.
     * An empty page or an error leaves it false, so scrolling then loads nothing more; refresh
     * does not read it.
     */
    private boolean canGet = true;
    /**
     * 1-based number of the next page to request; it grows only when a page with items arrives, so
     * an empty or failed page keeps the same number.
     */
    private int page = 1;
    /**
     * Number of the latest request. A response from an older request is ignored.
     */
    private int requestSeq;
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private String actId;
    private ImageView ivTopBarRightDetail;
    /**
     * Sent with every list request and also used as the dialog's selected position, so values 0 to
     * 3 line up with its four labels.
     */
    private int requestStatus;
    @Override
    public void getExtra() {
        String type = getIntent().getStringExtra("type");
        actId = getIntent().getStringExtra("actId");
        // A missing extra means status 0; a non-integer value makes parseInt throw
        // NumberFormatException.
        requestStatus = type == null ? 0 : Integer.parseInt(type);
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
        ivTopBarRightDetail = (ImageView) findViewById(R.id.iv_topbar_right_detail);

        tvTopBarTitle.setText(R.string.title_activity_return_visit_customer);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText("");
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        swipRefresh = (SwipeRefreshLayout) findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed,R.color.colorMyGreen,R.color.colorMyBlue);
        swipRefresh.setOnRefreshListener(() -> refresh());
    }

    @Override
    protected void initData() {
        // layoutManager stays null until this first request returns a non-empty page and
        // setAdapterData creates it.
        getReturnVisitList();
        // 添加加载更多监听事件
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断是否滚动到底部，并且已停止滚动
                if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1) && newState == RecyclerView.SCROLL_STATE_IDLE && canGet) {
                    getReturnVisitList();
                }
            }
        });

    }
    /**
     * With no adapter (first load or after refresh) it rebuilds the contents, adapter and layout
     * manager; otherwise it appends the page and redraws the whole list.
     */
    private void setAdapterData(List<ReturnVisitDetail> entries) {
        if (adapter == null) {
            activityList.clear();
            activityList.addAll(entries);
            adapter = new ReturnVisitCustomerAdapter(this, activityList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            activityList.addAll(entries);
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        ClickView(R.id.iv_topbar_right).subscribe(aVoid -> showDialogSelect());
    }

    private void getReturnVisitList() {
        // The number is taken before subscribing, and onNext compares it with requestSeq so only
        // the newest request changes the list.
        final int requestNo = ++requestSeq;
        RetrofitDao_hx.getInstance().getApiService().getReturnVisitList(page,10,requestStatus, ShareData.status_main,actId)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<ReturnVisitDetail>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Cleared as the request starts so the scroll listener cannot start a
                        // second load of the same page.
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
                    public void onNext(Response<List<ReturnVisitDetail>> response) {
                        // Example: page 3 is loading as request 3 when a refresh starts request 4;
                        // the late page-3 reply fails the check and is not appended to the cleared
                        // list.
                        if (requestNo != requestSeq) return;
                        if (response != null && response.data != null && response.data.size() != 0){
                            setAdapterData(response.data);
                            canGet = true;
                            page++;
                        }
                    }
                });
    }
    /**
     * The old adapter is redrawn empty so stale rows vanish while loading, then dropped so the
     * next reply builds a fresh one from page 1.
     */
    private void refresh() {
        activityList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        adapter = null;
        page = 1;
        getReturnVisitList();
    }
    private void showDialogSelect() {

        AlertDialog dialog = new AlertDialog.Builder(this,R.style.DialogSelect).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_select,null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attr= window.getAttributes();
        // With top gravity, the full-width dialog sits 50dp below the window's top edge.
        attr.y = DisplayMetricsUtil.dip2px(this,50);
        attr.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(attr);
        RecyclerView rvSelect = (RecyclerView) view.findViewById(R.id.rv_dialog_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("意向客户");
        strings.add("转化客户");
        strings.add("无意向");
        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this,strings);
        rvSelect.setAdapter(selectAdapter);
        // The current status is pre-selected; picking it again only closes the dialog, while
        // another entry sets the new status and reloads from page 1.
        selectAdapter.setSelectPosition(requestStatus);
        selectAdapter.SetSelectListener(index ->{
            if (requestStatus!=index){
                requestStatus = index;
                refresh();
            }

            dialog.dismiss();
        });

    }
}
