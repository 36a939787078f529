/*
 * Shows the redemption records as a list, loading ten records per request and fetching the next
 * page when the user stops scrolling at the last row. getMemberGetList requests the current page,
 * and setAdapterData appends the results to one list backing the adapter. The fields page and
 * canGet are the shared state: page decides which page is fetched next, and canGet decides whether
 * a new fetch may start.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.exchangeaward.adapter.ExchangeAwardListAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换奖品记录
 */
public class ExchangeAwardRecordListActivity_hx extends BaseActivity<ExchangeAwardRecordPresenter_hx> {


    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;
    private ExchangeAwardListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * A single list for all pages; it is handed to the adapter once and grows as further pages
     * arrive.
     */
    private List<History> historyList = new ArrayList<>();

    /**
     * Gate against overlapping or pointless requests: it is cleared when a request starts and set
     * again only after a non-empty page arrives.
     */
    private boolean canGet = true;
    /**
     * Next page to request, starting at 1; for example, after the first successful load it becomes
     * 2.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_get_list;
    }

    @Override
    protected void initView() {

        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);

        tvTopBarTitle.setText(R.string.title_activity_exchange_award_record_list);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);


        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
    }

    @Override
    protected void initData() {
        // The first page is requested before the scroll listener is attached.
        getMemberGetList();


        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when the last item in the adapter is visible, e.g. position 9 of 10 items
                // after the first page.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {//到达底部
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a load starts only once
                    // scrolling has stopped and no request is pending.
                    if (newState == 0 && canGet) {
                        getMemberGetList();
                    }
                }
            }
        });
    }


    /**
     * 添加数据到界面
     */
    private void setAdapterData(List<History> list) {

        // The first batch creates the adapter and layout manager; later batches reuse them.
        if (adapter == null) {
            historyList.addAll(list);
            adapter = new ExchangeAwardListAdapter(this, historyList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            historyList.addAll(list);
            // The full-list refresh also covers the rows just appended.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
    }

    /**
     * 获取记录列表
     */
    private void getMemberGetList() {

        // Requests page number page with a page size of 10.
        RetrofitDao_hx.getInstance().getApiService().getMembergetList(page, 10)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<History>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Blocks further scroll-triggered loads while this request is in flight.
                        canGet = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<List<History>> response) {



                        if (response == null) return;

                        if (response.data == null){
                            return;
                        }

                        // An empty page returns before canGet is reset, so scrolling to the end
                        // triggers no more requests after the data runs out; an error has the same
                        // effect.
                        if (response.data.size() == 0){
                            return;
                        }

                        setAdapterData(response.data);

                        // Only a page with data re-enables loading and advances the page number.
                        canGet = true;
                        page++;

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }


}
