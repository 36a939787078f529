/*
 * Lists staff send entries in pages of ten fetched from the API, with pull-to-refresh, load-more
 * on scroll, an add button that opens the staff selection screen, and deletion by id.
 * getStaffSendList requests the page held in `page`. setAdapter builds the adapter on the first
 * non-empty page and appends later ones, after which the page counter advances. refresh drops the
 * adapter and restarts at page 1, and a successful deleteItem calls it so the list reloads from
 * the top.
 */
package com.module.huaxiang.ui.staffsend;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.StaffSend;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffsend.adapter.StaffSendAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(StaffSendPresenter_hx.class)
public class StaffSendActivity_hx extends BaseActivity<StaffSendPresenter_hx> {
    private ImageView ivTopBarRight;
    private TextView tvTopBarRight;
    private TextView tvTopBarTitle;
    private SwipeRefreshLayout swipRefresh;
    private RecyclerView rvStaffSend;

    private List<StaffSend> staffSendList = new ArrayList<>();
    private StaffSendAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Load-more gate: cleared when a list or delete request starts and set again only when a page
     * with items arrives, so an empty or failed page ends paging until a refresh returns data.
     */
    private boolean canGet = true;
    /**
     * Next page number to request, starting at 1; it advances after each non-empty page and is put
     * back to 1 by refresh.
     */
    private int page = 1;

    /**
     * Static handle to the live list screen, set in initView and cleared in onDestroy.
     */
    public static StaffSendActivity_hx instance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_send;
    }

    @Override
    protected void initView() {
        instance = this;

        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);

        tvTopBarTitle.setText(R.string.title_activity_staff_send);
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        swipRefresh = findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed, R.color.colorMyGreen, R.color.colorMyBlue);
        swipRefresh.setOnRefreshListener(() -> refresh());

    }

    @Override
    protected void initData() {
        getStaffSendList();
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Requests the next page only when the last row is visible, scrolling has stopped
                // and no request is pending; layoutManager exists only after the first non-empty
                // page.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (canGet) {
                            getStaffSendList();
                        }
                    }
                }
            }
        });
    }

    /**
     * With no adapter (first load or after refresh), the field list is cleared and refilled and a
     * fresh adapter and layout manager are attached. Otherwise the rows are appended and the
     * adapter redraws; the parameter shadows the field, hence the explicit this.
     */
    private void setAdapter(List<StaffSend> staffSendList) {
        if (adapter == null) {
            this.staffSendList.clear();
            this.staffSendList.addAll(staffSendList);
            adapter = new StaffSendAdapter(this, this.staffSendList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            this.staffSendList.addAll(staffSendList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> {
            finish();
        });
        ClickView(R.id.tv_topbar_right).subscribe(aVoid -> {
        });
        // The add button opens the staff selection screen.
        ClickView(R.id.iv_add).subscribe(aVoid -> {
            startActivity(new Intent(StaffSendActivity_hx.this, SelectStaffActivity_hx.class));
        });
    }

    private void getStaffSendList() {
        RetrofitDao_hx.getInstance().getApiService().getStaffSendList(page, 10)
                .compose(new ComposeResponseData<>()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<StaffSend>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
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
                    public void onNext(Response<List<StaffSend>> staffSendResponse) {
                        if (staffSendResponse != null && staffSendResponse.data != null && staffSendResponse.data.size() != 0) {
                            setAdapter(staffSendResponse.data);
                            canGet = true;
                            page += 1;
                        }
                    }
                });
    }

    /**
     * Deletes one entry by id and is public so it can be called from outside this class. It uses
     * the same spinner handling as getStaffSendList. On success it shows a confirmation toast and
     * refresh reloads from page 1, because removing a row shifts the later rows across pages.
     */
    public void deleteItem(String id) {
        RetrofitDao_hx.getInstance().getApiService().deleteStaffSend(id)
                .compose(new ComposeResponseData<>()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // canGet is not restored by this request; the reload's first non-empty
                        // page sets it again.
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
                    public void onNext(Response staffSendResponse) {
                        ToastUtil.showToast("删除成功");
                        refresh();
                    }
                });
    }


    private void refresh() {
        // Nulling the adapter makes the next setAdapter replace the list instead of appending to
        // it.
        adapter = null;
        page = 1;
        getStaffSendList();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
