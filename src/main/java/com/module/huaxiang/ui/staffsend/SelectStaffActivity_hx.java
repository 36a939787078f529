/*
 * Lists staff members so one can be chosen for activity assignment, filtered by a store picked
 * from a top dialog. Stores are loaded first, behind a seeded first entry. The first successful
 * store load starts page one of the staff list for the selected store index, and later pages of 10
 * are appended when the list is scrolled to its end. Picking another store resets paging and the
 * adapter, then reloads. A sequence number drops replies from superseded requests. Next passes the
 * adapter's userId and storeId to SelectActivityActivity_hx.
 */
package com.module.huaxiang.ui.staffsend;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.data.model.Store;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffsend.adapter.SelectStaffAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectStaffPresenter_hx.class)
public class SelectStaffActivity_hx extends BaseActivity<SelectStaffPresenter_hx> {

    /**
     * Set in initView and cleared in onDestroy, so SelectActivityActivity_hx can close this screen
     * after a successful save.
     */
    public static SelectStaffActivity_hx instance;
    private TextView tvTopBarRight;
    private TextView tvTopBarTitle;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;
    private List<Staff> staffList = new ArrayList<>();
    /**
     * Cleared in onStart of each staff request and set again only after a non-empty page, so an
     * empty or failed page ends scroll loading.
     */
    private boolean canGet = true;
    /**
     * One-based next page for the current store; refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Number of the latest request. A response from an older request is ignored.
     */
    private int requestSeq;
    private LinearLayoutManager layoutManager;
    /**
     * Index into storeList of the chosen store, starting at 0, the seeded entry. It is also the
     * dialog row shown as selected.
     */
    private int requestStatus;
    private List<com.module.huaxiang.data.model.Store> storeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_staff;
    }

    @Override
    protected void initView() {
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_select_staff);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
    }


    @Override
    protected void initData() {
        // first entry stands for all stores
        Store store = new Store();
        store.storeName = "全部";
        storeList.add(store);
        // Staff loading starts only after this call returns a non-empty store list.
        getStoreList();
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list is scrolled to its end
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && canGet)
                        getStaffList();
                }
            }
        });
    }

    /**
     * A null adapter, on the first page or after refresh, makes a new adapter and layout manager
     * over the same staffList. Otherwise the page is appended and the list redrawn.
     */
    private void setAdapterData(List<Staff> pageList) {
        if (adapter == null) {
            staffList.addAll(pageList);
            adapter = new SelectStaffAdapter(this, staffList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            staffList.addAll(pageList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null until the first non-empty page and again after each refresh; Next does nothing while it
     * is null.
     */
    private SelectStaffAdapter adapter;


    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        ClickView(R.id.iv_topbar_right).subscribe(v -> showDialogSelect());

        ClickView(R.id.bt_next).subscribe(v -> {
            if (adapter != null) {
                startActivity(new Intent(SelectStaffActivity_hx.this, SelectActivityActivity_hx.class).putExtra("userId", adapter.userId).putExtra("storeId", adapter.storeId));
            }

        });

    }

    private void getStaffList() {
        // Each call takes a new number. For example, if page 2 of one store is pending as request
        // 2 and another store is picked, the new call is request 3, and the reply to request 2 is
        // dropped in onNext.
        final int requestNo = ++requestSeq;

        // After initData has added the seeded entry, this check holds.
        if (storeList.size() > 0) {
            RetrofitDao_hx.getInstance().getApiService()
                    .getStaffList(page, 10, storeList.get(requestStatus).id)
                    .compose(new ComposeResponseData<>())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new CommonSubscriber<Response<List<Staff>>>() {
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
                        public void onNext(Response<List<Staff>> response) {
                            if (requestNo != requestSeq) return;
                            // A null or empty page leaves canGet false, which stops further scroll
                            // loading for this store.
                            if (response != null && response.data != null && response.data.size() != 0) {
                                setAdapterData(response.data);
                                canGet = true;
                                page++;
                            }
                        }
                    });
        }
    }

    private void getStoreList() {
        RetrofitDao_hx.getInstance().getApiService()
                .getStoreList()
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Store>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<List<Store>> response) {
                        // With no stores returned, getStaffList is never called from here and the
                        // screen stays empty.
                        if (response != null && response.data != null && response.data.size() != 0) {
                            storeList.addAll(response.data);
                            getStaffList();
                        }

                    }
                });
    }

    /**
     * Clears the list and discards the adapter, so the next page builds a new one. page goes back
     * to 1, and the new request's number outdates any pending reply from the previous store.
     */
    private void refresh() {
        staffList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        adapter = null;
        page = 1;
        getStaffList();
    }

    private void showDialogSelect() {

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogSelect).create();
        dialog.setCancelable(true);
        dialog.show();
        // AlertDialog may set this flag when its content has no text input; clearing it lets the
        // dialog's views work with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        // Pins the dialog to the top, 50 dp down, at full screen width.
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = DisplayMetricsUtil.dip2px(this, 50);
        layoutParams.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(layoutParams);

        RecyclerView rvDialogSelect = (RecyclerView) dialogView.findViewById(R.id.rv_dialog_select);
        rvDialogSelect.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> select = new ArrayList<>();
        // Names are added in storeList order, so a dialog position equals the storeList index
        // later stored in requestStatus.
        for (Store str : storeList) {
            select.add(str.storeName);
        }
        RvDialogSelectAdapter adapter = new RvDialogSelectAdapter(this, select);
        rvDialogSelect.setAdapter(adapter);
        adapter.setSelectPosition(requestStatus);
        adapter.SetSelectListener(position -> {
            // Picking the already chosen store only closes the dialog without reloading.
            if (requestStatus != position) {
                requestStatus = position;
                refresh();
            }
            dialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared so a later save in SelectActivityActivity_hx does not
        // finish a destroyed screen.
        instance = null;
        super.onDestroy();
    }
}
