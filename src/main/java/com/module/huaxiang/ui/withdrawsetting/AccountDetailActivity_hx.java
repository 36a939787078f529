/*
 * Shows one staff member's withdrawal total, balance and a paged list of account detail records,
 * with a top-bar action that opens the withdraw screen for the same staff. The Staff comes from
 * the launching intent in getExtra; initData does nothing without it. Otherwise initData shows the
 * Staff's own totals, requests page 1 and adds a scroll listener for later pages. Each non-empty
 * response overwrites the totals from its first record and appends to accountDetailList, with
 * canGet and page coordinating the requests. refresh starts again from page 1.
 */
package com.module.huaxiang.ui.withdrawsetting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AccountDetail;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.withdrawsetting.adapter.AccountDetailAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AccountDetailPresenter_hx.class)
public class AccountDetailActivity_hx extends BaseActivity<AccountDetailPresenter_hx> {

    private RecyclerView rvAccountDetail;
    private LinearLayoutManager layoutManager;
    private AccountDetailAdapter adapter;
    private List<AccountDetail> accountDetailList = new ArrayList<>();

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;

    // 页面参数变量
    private Staff staff;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTotalWithdraw;
    private TextView tvBalance;
    /**
     * canGet gates the scroll listener: it is cleared when a request starts and set again only
     * after a non-empty page, so an empty page or a failed request stops further loading.
     */
    private boolean canGet = true;
    /**
     * Next page number to request; pages hold 10 records, so after pages 1 and 2 arrive it is 3.
     */
    private int page = 1;

    @Override
    public void getExtra() {
        staff = (Staff) getIntent().getSerializableExtra("staff");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initView() {
        // Publishes the live activity through the static instance, cleared again in onDestroy, so
        // other code can reach it, for example to call refresh.
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_account_detail);
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(R.string.action_withdraw);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvAccountDetail = (RecyclerView) findViewById(R.id.rv_accountDetail);
        ivHead = (ImageView) findView(R.id.iv_head);
        tvName = (TextView) findView(R.id.tv_name);
        tvTotalWithdraw = (TextView) findView(R.id.tv_totalWithdraw);
        tvBalance = (TextView) findView(R.id.tv_balance);
    }

    @Override
    protected void initData() {
        if (staff != null) {
            ShowData();
            getAccountDetailList();
            rvAccountDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loads the next page only when scrolling has stopped with the last item
                    // visible and no request is pending, so one fling does not fire several
                    // requests.
                    if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)
                            && newState == RecyclerView.SCROLL_STATE_IDLE && canGet) {
                        getAccountDetailList();
                    }
                }
            });
        }
    }

    private void ShowData() {
        if (!TextUtils.isEmpty(staff.photo)) {
            UiUtil.setCircleImage(ivHead, "http://www.photo-host.example" + staff.photo, 62, R.mipmap.icon_accoount_default, R.mipmap.icon_accoount_default);
        } else {
            ivHead.setImageResource(R.mipmap.icon_accoount_default);
        }
        tvName.setText(staff.name);
        tvTotalWithdraw.setText("￥" + staff.totalWithdrawals);
        tvBalance.setText("￥" + staff.balance);
    }

    private void setAdapterData(List<AccountDetail> list){
        // Totals come from the first record of the page, which onNext guarantees exists; a value
        // such as 12.5 is shown as ￥12.50, and Double.valueOf throws on text that is not a number.
        tvTotalWithdraw.setText("￥" + String.format("%.2f", Double.valueOf(list.get(0).totalWithdrawals)));
        tvBalance.setText("￥" + String.format("%.2f", Double.valueOf(list.get(0).balance)));
        // A null adapter means the first page or a refresh: the list is replaced and a new adapter
        // and layout manager are attached. Otherwise the page is appended to the shared list and
        // the adapter is redrawn.
        if(adapter == null){
            accountDetailList.clear();
            accountDetailList.addAll(list);
            adapter = new AccountDetailAdapter(this, accountDetailList);
            layoutManager = new LinearLayoutManager(this);
            rvAccountDetail.setLayoutManager(layoutManager);
            rvAccountDetail.setAdapter(adapter);
        }else {
            accountDetailList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        // Passes the same Staff on under the key staff, the same key this activity reads in
        // getExtra.
        ClickView(R.id.tv_topbar_right).subscribe(v ->
                startActivity(new Intent(this, WithdrawActivity_hx.class).putExtra("staff", staff))
        );
    }

    private void getAccountDetailList() {
        RetrofitDao_hx.getInstance().getApiService().getAccountDetailList(staff.id, page, 10)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<AccountDetail>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        canGet = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<List<AccountDetail>> response) {
                        if (response != null && response.data != null && response.data.size() != 0) {
                            setAdapterData(response.data);
                            canGet = true;
                            page += 1;
                        }
                    }
                });
    }

    public void refresh(){
        // Resetting adapter to null makes the next result replace the list instead of appending,
        // so page 1 is not shown twice.
        page = 1;
        adapter = null;
        getAccountDetailList();
    }

    public static AccountDetailActivity_hx instance;

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
