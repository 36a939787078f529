/*
 * Shows a paged list of staff accounts, filtered by a store picked from a top-right dialog.
 * initData adds a "全部" placeholder store and loads the store list, and that load triggers the
 * first staff page. Pages are fetched by getStaffList, which advances page and appends each result
 * through setAdapterData. Scrolling to the end fetches the next page, and pull-to-refresh or a new
 * store choice restarts from page 1. The static instance lets WithdrawActivity_hx refresh this
 * list after a withdrawal.
 */
package com.module.huaxiang.ui.withdrawsetting;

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
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.data.model.Store;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.withdrawsetting.adapter.AccountListAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AccountListPresenter_hx.class)
public class AccountListActivity_hx extends BaseActivity<AccountListPresenter_hx> {
    /**
     * Set in initView and cleared in onDestroy, so it is null whenever this screen is not alive;
     * WithdrawActivity_hx checks for null before calling refresh.
     */
    public static AccountListActivity_hx instance;

    private TextView tvTopBarTitle;//topbar 标题
    private TextView tvTopBarRight;//topbar 右边文字
    private ImageView ivTopBarRight;//topbar 右边图标
    private RecyclerView rvAccountList;
    private AccountListAdapter adapter;
    /**
     * The same list object is handed to AccountListAdapter, so appending here and calling
     * notifyDataSetChanged is how new pages reach the screen.
     */
    private List<Staff> staffList = new ArrayList<>();
    private SwipeRefreshLayout swipRefresh;
    private LinearLayoutManager layoutManager;
    /**
     * Index into storeList, not a store id; index 0 is the placeholder added in initData.
     */
    private int requestStatus = 0;//选中的门店位置，0为全部
    /**
     * Cleared when a staff request starts and set again only on error or on a non-empty page, so
     * the scroll listener cannot start overlapping requests.
     */
    private boolean canGet = true;//是否可以获取更多
    /**
     * Page number for the next request; it grows only after a non-empty page, so a failed or empty
     * page is asked for again next time.
     */
    private int page = 1;//分页
    /**
     * Number of the latest request. A response from an older request is ignored.
     */
    private int requestSeq;
    /**
     * Holds the placeholder at index 0, followed by the stores from the server in their returned
     * order.
     */
    private List<Store> storeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initView() {
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);

        tvTopBarTitle.setText(R.string.title_activity_account_list);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvAccountList = (RecyclerView) findViewById(R.id.rv_accountList);

        swipRefresh = (SwipeRefreshLayout) findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed, R.color.colorMyGreen, R.color.colorMyBlue);
        swipRefresh.setOnRefreshListener(() -> refresh());

    }

    @Override
    protected void initData() {
        // The placeholder is added before the network call, so the dialog always has an entry and
        // getStaffList's size check passes even if the store request fails.
        Store store = new Store();
        store.storeName = "全部";
        storeList.add(store);
        getStoreList();

        rvAccountList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches the next page only when the last item is visible and scrolling has
                // stopped; layoutManager is set by the first setAdapterData call.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && canGet) {
                        getStaffList();
                    }
                }
            }
        });

    }

    /**
     * 设置适配器数据
     *
     * @param list 返回的职员数据列表
     */
    private void setAdapterData(List<Staff> list) {
        // A null adapter marks the first page after creation or refresh: the list is replaced and
        // a new adapter and layout manager are attached. Later pages are only appended.
        if (adapter == null) {
            staffList.clear();
            staffList.addAll(list);
            adapter = new AccountListAdapter(this, staffList);
            layoutManager = new LinearLayoutManager(this);
            rvAccountList.setLayoutManager(layoutManager);
            rvAccountList.setAdapter(adapter);
        } else {
            staffList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        ClickView(R.id.iv_topbar_right).subscribe(aVoid -> showDialogSelect());
    }

    /**
     * 获取职员列表
     */
    private void getStaffList() {
        // Each call takes a new number. A response whose number is no longer the latest is
        // dropped, so a page for a previously chosen store cannot mix into the new list.
        final int requestNo = ++requestSeq;
        // Size is at least 1 once initData has run, so the else branch only stops the spinner.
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
                            canGet = true;
                        }

                        @Override
                        public void onNext(Response<List<Staff>> response) {
                            // A dropped stale response leaves canGet and page untouched; the newer
                            // request's callbacks update them.
                            if (requestNo != requestSeq) return;
                            // An empty page leaves canGet false, so scrolling stops loading more
                            // until refresh starts a new request.
                            if (response == null || response.data == null || response.data.size() == 0)
                                return;
                            setAdapterData(response.data);
                            canGet = true;
                            page++;
                        }
                    });
        } else {
            swipRefresh.setRefreshing(false);
        }
    }


    /**
     * 获取门店列表
     */
    private void getStoreList() {
        RetrofitDao_hx.getInstance()
                .getApiService()
                .getStoreList()
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Store>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<List<Store>> response) {
                        if (response == null || response.data == null || response.data.size() == 0)
                            return;
                        // Server stores follow the placeholder, so the k-th store returned sits at
                        // index k+1, which is the dialog position requestStatus records.
                        storeList.addAll(response.data);
                        // The first staff page loads only here, after stores arrive; if the store
                        // list comes back empty, the list stays blank until a pull-to-refresh.
                        getStaffList();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Clears and notifies first so the old rows vanish at once, then nulls the adapter so the
        // next page rebuilds it from page 1.
        staffList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        adapter = null;
        page = 1;
        getStaffList();
    }

    /**
     * 弹出选择菜单
     */
    private void showDialogSelect() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogSelect).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Places the dialog 50dp below the top of the screen at full screen width.
        lp.y = DisplayMetricsUtil.dip2px(this, 50f);
        lp.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(lp);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_dialog_select);
        rv.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<String> mList = new ArrayList<>();
        // Names are listed in storeList order, so a position picked in the dialog is directly a
        // valid requestStatus.
        for (Store store : storeList) {
            mList.add(store.storeName);
        }

        RvDialogSelectAdapter adapter = new RvDialogSelectAdapter(this, mList);
        rv.setAdapter(adapter);
        adapter.setSelectPosition(requestStatus);
        adapter.SetSelectListener(requestStatus -> {
            // Picking the store that is already selected only closes the dialog and does not
            // reload.
            if (this.requestStatus != requestStatus) {
                this.requestStatus = requestStatus;
                refresh();
            }
            dialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so no caller reaches a destroyed screen through instance.
        instance = null;
        super.onDestroy();
    }
}
