/*
 * Shows a paged staff ranking for the activity id passed in the intent, loading 20 rows per
 * request and appending more when the list is scrolled to its end. getStaffRanking feeds
 * setAdapterData, and page, canGet and requestSeq are shared by the request callbacks, the scroll
 * listener and refresh. The top-bar menu opens a four-entry period picker whose chosen position
 * becomes requestStatus and triggers refresh, which restarts at page 1.
 */
package com.module.huaxiang.ui.staffranking;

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
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.staffranking.adapter.StaffRankingAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StaffRankingActivity_hx extends BaseActivity<StaffRankingPresenter_hx> {

    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy, so anything
     * reading it must allow for null.
     */
    public static StaffRankingActivity_hx instance;

    private TextView tvTopBarTitle, tvTopBarRight;
    private ImageView ivTopBarRight, ivTopBarRightDetail;
    public TextView tvAcName;

    private RecyclerView rvStaffSend;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter; pages are appended in place, and after refresh a new
     * adapter is built over this same list object.
     */
    private List<Staff> activityList = new ArrayList<>();
    private StaffRankingAdapter adapter;
    /**
     * Gate for scroll-triggered loading: cleared when a request starts and set again only after a
     * page with rows, so an empty page or an error stops further loading until a later request
     * returns rows.
     */
    private boolean canGet = true;
    /**
     * Next page to request, starting at 1; it advances only when a page comes back with rows.
     */
    private int page = 1;
    /**
     * Bumped on each refresh so that replies to requests made before it are ignored.
     */
    private int requestSeq;
    /**
     * Position picked in the period dialog, 0 to 3 with 0 as the first entry, sent as the status
     * argument of every ranking request.
     */
    private int requestStatus;

    public String actId;

    @Override
    public void getExtra() {
        // Null if the intent lacks the extra; it is passed to the request unchanged.
        actId = getIntent().getStringExtra("actId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_ranking;
    }

    @Override
    protected void initView() {
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        ivTopBarRightDetail = (ImageView) findViewById(R.id.iv_topbar_right_detail);
        tvTopBarTitle.setText(R.string.title_activity_staff_ranking);

        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText("");
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        ivTopBarRightDetail.setVisibility(View.VISIBLE);

        tvAcName = (TextView) findView(R.id.tv_acName);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
    }


    @Override
    protected void initData() {


        getStaffRanking();


        rvStaffSend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滑动到了底部,如果是底部,执行相关操作
                if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canGet) getStaffRanking();
                }
            }
        });
    }

    /**
     * The first page with rows creates the adapter and layout manager and attaches them; later
     * pages append and redraw the whole list. The scroll listener reads layoutManager, which is
     * set only here.
     */
    private void setAdapterData(List<Staff> dataList) {
        if (adapter == null) {
            activityList.addAll(dataList);
            adapter = new StaffRankingAdapter(this, activityList);
            layoutManager = new LinearLayoutManager(this);
            rvStaffSend.setLayoutManager(layoutManager);
            rvStaffSend.setAdapter(adapter);
        } else {
            activityList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

        ClickView(R.id.iv_topbar_back)
                .subscribe(o -> finish());

        ClickView(R.id.iv_topbar_right_detail)
                .subscribe(o -> startActivity(new Intent(this, WithdrawDetailActivity_hx.class)));

        ClickView(R.id.iv_topbar_right)
                .subscribe(o -> showDialogSelect());

        ClickView(R.id.ll_selectAc)
                .subscribe(o -> startActivity(new Intent(this, SelectActivityActivity_hx.class)));

    }

    private void getStaffRanking() {
        // Captured now and compared in onNext. Example: page 3 is in flight with seq 0, the user
        // picks another period, refresh raises seq to 1 and asks for page 1, and the late page 3
        // reply is dropped instead of being appended to the new list.
        final int seq = requestSeq;
        RetrofitDao_hx.getInstance().getApiService()
                .getStaffRanking(page,20, requestStatus,actId)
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
                        if (seq != requestSeq) return;
                        // An empty or missing list leaves canGet false and page unchanged, which
                        // is how the end of the ranking is reached.
                        if (response != null && response.data != null && response.data.size() != 0) {
                            setAdapterData(response.data);
                            canGet = true;
                            page++;
                        }

                    }
                });
    }

    /**
     * Notifies the old adapter first so the screen empties at once, then drops it so the next
     * reply rebuilds it.
     */
    public void refresh() {
        activityList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        adapter = null;
        page = 1;
        requestSeq++;
        getStaffRanking();
    }


    private void showDialogSelect() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogSelect).create();
        dialog.setCancelable(true);
        dialog.show();

        // The content view is set after show() because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Places the window 50dp below the top edge and stretches it to the full screen width.
        attributes.y = DisplayMetricsUtil.dip2px(this, 50);
        attributes.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(attributes);

        RecyclerView rvDialogSelect = (RecyclerView) dialogView.findViewById(R.id.rv_dialog_select);

        rvDialogSelect.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("本日");
        strings.add("本月");
        strings.add("本年");
        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this, strings);
        rvDialogSelect.setAdapter(selectAdapter);
        // The position in this list is the value stored in requestStatus, so reordering the
        // strings changes the status sent.
        selectAdapter.setSelectPosition(requestStatus);

        selectAdapter.SetSelectListener(index -> {
            // Tapping the already selected period only closes the dialog, with no reload.
            if (requestStatus != index) {
                requestStatus = index;
                refresh();

            }
            dialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
