/*
 * Shows one staff member's activities as a list loaded from the API ten at a time, with a swipe-up
 * QR pop-up at the bottom. The intent's userId, storeId and userName drive the request, the
 * settings screen and the pop-up. getStaffActivityList fetches the page held in `page`. On a
 * non-empty result, setAdapterData appends the rows and the page counter advances. When scrolling
 * stops on the last row, the next page is requested, and pull-to-refresh drops the adapter and
 * restarts at page 1 so the next result replaces the list.
 */
package com.module.huaxiang.ui.staffsend;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffsend.adapter.StaffDetailAdapter;
import com.module.huaxiang.widge.QrPopWindow;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The annotation binds StaffDetailPresenter_hx as this screen's presenter, which adds nothing
 * beyond its base class.
 */
@RequiresPresenter(StaffDetailPresenter_hx.class)
public class StaffDetailActivity_hx extends BaseActivity<StaffDetailPresenter_hx> {
    private ImageView ivTopBarRight;
    private TextView tvTopBarRight;
    private TextView tvTopBarTitle;
    private SwipeRefreshLayout swipRefresh;
    private RecyclerView rvStaffSend;
    private ImageView ivQrBottom;

    /**
     * Raw screen Y of the last finger-down and of the latest move or lift on the QR image; the gap
     * between them decides whether a swipe-up opens the pop-up.
     */
    private int touchDownRawY;
    private int touchUpRawY;

    private String userId;
    private String storeId;
    private String userName;

    private List<Activity_hx> activityList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private StaffDetailAdapter adapter;
    /**
     * Gate for load-more: cleared when any request starts and set again only when a page with
     * items arrives, so an empty or failed page stops further scroll loads until a refresh brings
     * back data.
     */
    private boolean canGet = true;
    /**
     * Next page number to request, starting at 1; it goes up by one after each non-empty page and
     * is put back to 1 by refresh.
     */
    private int page = 1;
    /**
     * Taken from the first item of the latest non-empty page; it stays null until one arrives and
     * is what popUp displays.
     */
    private String qrCodeUrl;

    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy so it does not
     * outlive the activity.
     */
    public static StaffDetailActivity_hx instance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_detail;
    }

    @Override
    protected void initView() {
        instance = this;

        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);

        tvTopBarTitle.setText(R.string.title_activity_staff_detail);
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(R.string.action_setting);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        ivQrBottom = (ImageView) findViewById(R.id.iv_qr_bottom);

        swipRefresh = findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed, R.color.colorMyGreen, R.color.colorMyBlue);
        swipRefresh.setOnRefreshListener(() -> refresh());

    }

    @Override
    protected void initData() {
        // The extras must be read before the first request, because the call is keyed by userId.
        userId = getIntent().getStringExtra("userId");
        storeId = getIntent().getStringExtra("storeId");
        userName = getIntent().getStringExtra("userName");
        getStaffActivityList();
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the last row is visible and scrolling has stopped;
                // layoutManager is assigned in setAdapterData, so it exists only after a first
                // page with items.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (canGet) {
                            getStaffActivityList();
                        }
                    }
                }
            }
        });
    }

    /**
     * On the first page after start or refresh, the shared list is cleared and refilled so rows
     * from before a refresh are dropped, and a new adapter and layout manager are attached. Later
     * pages are appended to the same list and the adapter is told to redraw.
     */
    private void setAdapterData(List<Activity_hx> data) {
        if (adapter == null) {
            activityList.clear();
            activityList.addAll(data);
            adapter = new StaffDetailAdapter(this, activityList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            activityList.addAll(data);
            adapter.notifyDataSetChanged();
        }
        if (data != null && data.size() > 0)
            qrCodeUrl = data.get(0).qrCodeUrl;

    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> {
            finish();
        });
        // Opens the activity selection screen for this staff member, passing on both ids this
        // screen was opened with.
        ClickView(R.id.tv_topbar_right).subscribe(aVoid -> {
            Intent intent = new Intent(StaffDetailActivity_hx.this, SelectActivityActivity_hx.class);
            intent.putExtra("userId", userId).putExtra("storeId", storeId);
            startActivity(intent);
        });
        // Returning true consumes every event, so MOVE and UP keep reaching this listener after
        // DOWN. Screen Y grows downward, so down minus up above 10 pixels means an upward swipe:
        // down at 800 and up at 780 gives 20 and opens the pop-up, while a plain tap gives 0 and
        // does nothing.
        ivQrBottom.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownRawY = (int) event.getRawY();
                    Log.e("aaa  touchDownRawY", touchDownRawY + "");
                    break;
                case MotionEvent.ACTION_UP:
                    touchUpRawY = (int) event.getRawY();
                    Log.e("aaa  touchUpRawY", touchUpRawY + "");
                    if (touchDownRawY - touchUpRawY > 10) {
                        popUp();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchUpRawY = (int) event.getRawY();
                    break;
            }
            return true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its code, loads the page held in `page`; since that is the next
        // page number, the rows are appended rather than replacing the list.
        getStaffActivityList();
    }

    private void getStaffActivityList() {
        RetrofitDao_hx.getInstance().getApiService().getStaffActivityList(page, 10, 1, userId)
                .compose(new ComposeResponseData<>()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Activity_hx>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Cleared before the call so scroll events during the request cannot start
                        // a second one.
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
                    public void onNext(Response<List<Activity_hx>> staffSendResponse) {
                        // An empty page counts as the end of the list: no rows change and page
                        // keeps its value.
                        if (staffSendResponse != null && staffSendResponse.data != null && staffSendResponse.data.size() != 0) {
                            setAdapterData(staffSendResponse.data);
                            canGet = true;
                            page += 1;
                        }
                    }
                });
    }

    private void refresh() {
        // Nulling the adapter makes the next setAdapterData rebuild the list from scratch instead
        // of appending.
        adapter = null;
        page = 1;
        getStaffActivityList();
    }

    /**
     * The bottom QR image is hidden while the pop-up is open and shown again by its close
     * listener. The pop-up is anchored to the bottom centre of the root view and receives the QR
     * URL from the loaded activities and the staff name, with a null name shown as empty.
     */
    private void popUp() {
        ivQrBottom.setVisibility(View.INVISIBLE);
        QrPopWindow popWindow = new QrPopWindow(this);
        View parent = findViewById(R.id.staff_detail_main);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.setCloseListener(() -> ivQrBottom.setVisibility(View.VISIBLE));
        popWindow.setQr(qrCodeUrl);
        popWindow.setName(userName == null ? "" : userName);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
