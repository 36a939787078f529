/*
 * Lists the award records of one activity, loading up to 100 in a single request, and opens
 * AddAwardRecordActivity_hx to add more. A public static instance, set in initView and cleared in
 * onDestroy, lets other screens call refresh() and deleteRecord() on the live screen. Deleting a
 * record also asks CreateActivityActivity_hx.instance to reload its activity detail, then reloads
 * this list.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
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
import com.module.huaxiang.ui.activitysetting.adapter.AwardRecodeAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AwardRecordPresenter_hx.class)
public class AwardRecordActivity_hx extends BaseActivity<AwardRecordPresenter_hx> {

    private TextView tvTopBarTitle, tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvStaffSend;

    private String activityId;


    private List<History> historyList = new ArrayList<>();
    private AwardRecodeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Null before initView runs and after onDestroy, so a caller that reads it outside that window
     * gets null.
     */
    public static AwardRecordActivity_hx instance;
    @Override
    public void getExtra() {
        activityId = getIntent().getStringExtra("id");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_win_list;
    }

    @Override
    protected void initView() {
        instance = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_award_recode);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
    }


    @Override
    protected void initData() {
        getAwardRecord();
    }

    /**
     * Builds a new adapter and layout manager on every call, bound to the current historyList
     * reference.
     */
    private void setAdapterData() {
        adapter = new AwardRecodeAdapter(this, historyList);
        layoutManager = new LinearLayoutManager(this);
        rvStaffSend.setLayoutManager(layoutManager);
        rvStaffSend.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        // Passes this activity's id to the add screen under the same "id" extra key.
        ClickView(R.id.bt_add).subscribe(aVoid -> startActivity(new Intent(this,AddAwardRecordActivity_hx.class).putExtra("id",activityId)));
    }

    public void getAwardRecord() {
        // Fetches page 1 with a size of 100, so at most 100 records are shown.
        RetrofitDao_hx.getInstance().getApiService().getAwardRecord(1,100, activityId).compose(new ComposeResponseData<Response<List<History>>>()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<History>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<List<History>> data) {
                        // An empty result returns early and leaves whatever list the screen
                        // already holds.
                        if (data == null || data.data == null || data.data.size() == 0)
                            return;
                        // Replaces the list reference with the response list, which the new
                        // adapter then displays.
                        historyList = data.data;
                        setAdapterData();
                    }
                });
    }

    /**
     * Clears the list the adapter holds and redraws before reloading. If the reload returns
     * nothing, the screen stays empty instead of showing stale records.
     */
    public void refresh(){
        historyList.clear();
        if(adapter!=null)
        adapter.notifyDataSetChanged();
        getAwardRecord();
    }

    public void deleteRecord(String id){
        // Deletes by record id. On success, the shared create-activity screen reloads its details
        // and this list is refreshed.
        RetrofitDao_hx.getInstance().getApiService().deleteAwardRecord(id).compose(new ComposeResponseData<Response>()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response data) {
                        ToastUtil.showToast("删除成功");
                        // CreateActivityActivity_hx.instance must be non-null here, because it is
                        // dereferenced without a check.
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        refresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so other screens stop reaching this instance once it is
        // being torn down.
        instance = null;
        super.onDestroy();
    }
}
