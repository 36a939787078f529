/*
 * Lets a maintainer tick which of a store's activities a staff member takes part in, then saves
 * the choice. Loading is chained: first the activities already linked to the user are fetched
 * once, and then the store's activities are paged in 10 at a time. The first page is shown on the
 * list, and each later page is appended when the list is scrolled to its end and idle. The
 * already-linked list is handed to the adapter after every page. On submit, the ids of the checked
 * rows are joined with commas and saved for the user. On success this screen and the staff picker
 * close, and the staff detail screen opens if none is alive.
 */
package com.module.huaxiang.ui.staffsend;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffsend.adapter.SelectActivityAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectActivityPresenter_hx.class)
public class SelectActivityActivity_hx extends BaseActivity<SelectActivityPresenter_hx> {

    private TextView tvTopBarRight;
    private TextView tvTopBarTitle;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;
    private List<Activity_hx> activityList = new ArrayList<>();
    /**
     * Gates paging: it is cleared in onStart and set again only after a non-empty page arrives. An
     * empty, null or failed page leaves it false, so scrolling no longer loads.
     */
    private boolean canGet = true;
    /**
     * One-based number of the next page to request; it advances only after a non-empty page.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    private int requestStatus = 1;
    private SelectActivityAdapter adapter;
    /**
     * Activities already linked to the user, fetched before the first store page. It stays null if
     * that lookup fails or returns nothing, and setAdapterData then replaces it with an empty
     * list.
     */
    private List<Activity_hx> oldCheckActivityList;
    private String userId;
    private String storeId;

    @Override
    public void getExtra() {
        userId = getIntent().getStringExtra("userId");
        storeId = getIntent().getStringExtra("storeId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_ac;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_select_activity);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
    }


    @Override
    protected void initData() {
        // Only the already-linked lookup starts here; its callbacks, on success or error, issue
        // the first store page. This keeps oldCheckActivityList filled before any row is shown.
        getOldCheckedActivityList();
        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list is scrolled to its end
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && canGet)
                        getActivityInStore();
                }
            }
        });
    }

    /**
     * When adapter is null (first page), the list is cleared and the adapter and layout manager
     * are created. Otherwise the page is appended and the whole list redrawn. The adapter is then
     * given the already-linked list after every page, so rows added by later pages pass through
     * resetChecked too.
     */
    private void setAdapterData(List<Activity_hx> pageList) {
        if (adapter == null) {
            activityList.clear();
            activityList.addAll(pageList);
            adapter = new SelectActivityAdapter(this, activityList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            activityList.addAll(pageList);
            adapter.notifyDataSetChanged();
        }
        if (oldCheckActivityList == null)
            oldCheckActivityList = new ArrayList<>();
        adapter.resetChecked(oldCheckActivityList);
    }


    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        ClickView(R.id.bt_next).subscribe(v -> {
            if (adapter != null) {
                // Builds the id list with a trailing comma that is trimmed below; for example,
                // checked ids 3 and 7 give "3,7," and then "3,7".
                String activityId = "";
                for (Activity_hx activity : adapter.data) {
                    if (activity.checked)
                        activityId += activity.id + ",";
                }
                // An empty string means no row is checked, so a toast is shown and nothing is
                // sent.
                if (!TextUtils.isEmpty(activityId)) {
                    activityId = activityId.substring(0, activityId.length() - 1);
                    saveData(userId, activityId);
                } else
                    ToastUtil.showToast("请至少选择一个活动");

            }

        });

    }

    private void getActivityInStore() {
        if (userId != null) {
            // Requests page number page with 10 rows, passing requestStatus (1) and the store id
            // from the intent.
            RetrofitDao_hx.getInstance().getApiService()
                    .getActivityInStore(page, 10, requestStatus, storeId)
                    .compose(new ComposeResponseData<>())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new CommonSubscriber<Response<List<Activity_hx>>>() {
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
                        public void onNext(Response<List<Activity_hx>> response) {
                            // Only a non-empty page is added and re-enables paging; otherwise
                            // canGet stays false from onStart.
                            if (response != null && response.data != null && response.data.size() != 0) {
                                setAdapterData(response.data);
                                canGet = true;
                                page++;
                            }
                        }
                    });
        }
    }

    private void getOldCheckedActivityList() {
        RetrofitDao_hx.getInstance().getApiService()
                .getStaffActivityList(1, 300, 0, userId)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Activity_hx>>>() {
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
                        // A failed lookup still starts the store list, just with no rows
                        // pre-marked.
                        getActivityInStore();
                    }

                    @Override
                    public void onNext(Response<List<Activity_hx>> response) {
                        // Both branches load the first store page; they differ only in whether
                        // oldCheckActivityList gets set.
                        if (response != null && response.data != null && response.data.size() != 0) {
                            oldCheckActivityList = response.data;
                            getActivityInStore();
                        } else
                            getActivityInStore();
                    }
                });
    }

    private void saveData(String userId, String activityId) {
        RetrofitDao_hx.getInstance().getApiService()
                .saveStaffSend(userId, activityId)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response response) {
                        // Closes this screen, then the staff picker through its static instance if
                        // it is alive. The detail screen for userId is started only when no
                        // StaffDetailActivity_hx instance exists, so an open one is not stacked
                        // again.
                        ToastUtil.showToast("提交成功");
                        finish();
                        if (SelectStaffActivity_hx.instance != null)
                            SelectStaffActivity_hx.instance.finish();
                        if (StaffDetailActivity_hx.instance == null)
                            startActivity(new Intent(SelectActivityActivity_hx.this, StaffDetailActivity_hx.class).putExtra("userId", userId));

                    }
                });
    }
}
