/*
 * Pages intention customers from the API into a RecyclerView that grows as the user scrolls. Every
 * load goes through getIntentionList, whether it comes from the first load in initData, from the
 * scroll listener or from a pull-to-refresh. A non-empty page is handed to setAdapterData, which
 * builds the adapter and layout manager the first time and appends to customerList after that. The
 * fields page, canGet, customerList and adapter hold the paging state, and only these methods
 * change them. refresh sets that state back so that the next page rebuilds the list from page 1.
 */
package com.module.huaxiang.ui.activityreport;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.IntentionDetail;
import com.module.huaxiang.data.model.ShareData;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Paged list of the customers who joined an activity in the period chosen on the home screen,
 * 10 per page. Tapping one opens its detail by its number.
 */
@RequiresPresenter(IntentionCustomerPresenter_hx.class)
public class IntentionCustomerActivity_hx extends BaseActivity<IntentionCustomerPresenter_hx> {

    private RecyclerView rvStaffSend;
    private SwipeRefreshLayout swipRefresh;
    /**
     * Backing list that the adapter holds as its own data, so rows added or cleared here show in
     * the view after notifyDataSetChanged.
     */
    private List<IntentionDetail> customerList = new ArrayList<>();
    private IntentionCustomerAdapter adapter;
    /**
     * Created together with the adapter in setAdapterData when the first non-empty page arrives,
     * not in initView.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Cleared when a request starts and set again only after a non-empty page, so an empty page
     * or an error ends scroll loading until a refresh.
     */
    private boolean canGet = true;
    /**
     * Next page to request, starting at 1. It moves forward only after a non-empty page, and
     * refresh sets it back to 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ac_report;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(R.string.title_activity_intention_customer);
        findViewById(R.id.tv_topbar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_topbar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_topbar_right_detail).setVisibility(View.GONE);
        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        swipRefresh = (SwipeRefreshLayout) findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed, R.color.colorMyGreen, R.color.colorMyBlue);
        // A pull starts the same reset-and-reload path that refresh uses.
        swipRefresh.setOnRefreshListener(() -> refresh());
    }

    @Override
    protected void initData() {
        // The first page is requested before the scroll listener is attached.
        getIntentionList();
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the last row is visible, scrolling has stopped and no
                // request is holding canGet down. For example, with 10 rows loaded and position 9
                // visible, 9 equals 10 - 1, so the next page is fetched.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE && canGet) {
                    getIntentionList();
                }
            }
        });
    }

    private void setAdapterData(List<IntentionDetail> list) {
        // A null adapter means this is the first page since the screen opened or since a refresh,
        // so the list is rebuilt and attached. Later pages are appended to the same list.
        if (adapter == null) {
            customerList.clear();
            customerList.addAll(list);
            adapter = new IntentionCustomerAdapter(this, customerList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            customerList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
    }

    private void getIntentionList() {
        // Asks for page `page` with 10 rows, filtered by ShareData.status_main. The subscription
        // is dropped when the activity is destroyed.
        RetrofitDao_hx.getInstance().getApiService()
                .getIntentionList(page, 10, ShareData.status_main)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<IntentionDetail>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Cleared before the response arrives, so more scroll events cannot start
                        // a second request for the same page.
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
                        // An error leaves canGet false, so scroll loading stays off until a
                        // refresh.
                        swipRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Response<List<IntentionDetail>> response) {
                        // A null or empty page leaves page as it is and canGet false. For example,
                        // if page 3 comes back empty, scrolling stops at the 20 rows already
                        // shown.
                        if (response != null && response.data != null && response.data.size() != 0) {
                            setAdapterData(response.data);
                            canGet = true;
                            page++;
                        }
                    }
                });
    }

    private void refresh() {
        // The list is cleared and the view notified before the adapter is dropped, so no old rows
        // stay on screen while page 1 reloads.
        customerList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // With the adapter gone, setAdapterData attaches a fresh adapter and layout manager when
        // the next non-empty page arrives.
        adapter = null;
        page = 1;
        getIntentionList();
    }

    /**
     * One row per customer: name, plate, phone, activity and date.
     */
    static class IntentionCustomerAdapter extends RecyclerView.Adapter<IntentionCustomerAdapter.ItemViewHolder> {

        private Context context;
        /**
         * The activity's customerList, held by reference, so the adapter sees appends as soon as
         * the activity notifies it.
         */
        private List<IntentionDetail> data;

        IntentionCustomerAdapter(Context context, List<IntentionDetail> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_intention_customer, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Declared final because the click listener below captures it.
            final IntentionDetail detail = data.get(position);
            holder.tv_name.setText(detail.memberName);
            holder.tv_carNumber.setText(detail.licensePlate);
            holder.tv_phone.setText(detail.phone);
            holder.tv_acName.setText(detail.actName);
            holder.tv_time.setText(detail.createDate);
            // The listener is set on every bind, so a recycled row opens the customer it now shows
            // rather than an earlier one.
            holder.itemView.setOnClickListener(v -> context.startActivity(
                    new Intent(context, IntentionDetailActivity_hx.class).putExtra("number", detail.number)));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Looks up the five text views once per inflated row, so binding only sets their text.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name, tv_carNumber, tv_phone, tv_acName, tv_time;

            ItemViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_carNumber = (TextView) itemView.findViewById(R.id.tv_carNumber);
                tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
                tv_acName = (TextView) itemView.findViewById(R.id.tv_acName);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
