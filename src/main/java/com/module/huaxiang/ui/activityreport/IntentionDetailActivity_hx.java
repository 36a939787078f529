/*
 * Shows one record named by the "number" intent extra. getHxDetail fetches the record, and setData
 * fills the text fields and binds its history list after removing entries of type 1. Tapping the
 * topic row opens QuestionnaireDetailActivity_hx, passing the record's id as "actId". Without the
 * extra no request is made and the fields keep their layout contents.
 */
package com.module.huaxiang.ui.activityreport;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.data.model.IntentionDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.ReplaceListAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(IntentionDetailPresenter_hx.class)
public class IntentionDetailActivity_hx extends BaseActivity<IntentionDetailPresenter_hx> {

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvReplace;
    private ReplaceListAdapter adapter;
    private List<History> historyList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private String number;
    private NestedScrollView sv;
    /**
     * Null until the fetch returns a record. The topic click checks it before building the intent.
     */
    private IntentionDetail detail;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = ((TextView) findViewById(R.id.tv_topbar_title));
        tvTopBarRight = ((TextView) findViewById(R.id.tv_topbar_right));
        ivTopBarRight = ((ImageView) findViewById(R.id.iv_topbar_right));
        tvTopBarTitle.setText(R.string.title_activity_intention_detail);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvReplace = ((RecyclerView) findViewById(R.id.rv_replace));
        sv = (NestedScrollView) findView(R.id.sv);
        // The list scrolls as part of the surrounding NestedScrollView instead of on its own.
        rvReplace.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        number = getIntent().getStringExtra("number");
        // A missing extra skips the request.
        if(number != null) {
            getHxDetail();
        }
    }

    /**
     * Each call replaces the list and builds a fresh adapter and layout manager, so a repeated
     * load rebinds instead of appending.
     */
    private void setAdapterData(List<History> historyList) {
        this.historyList = historyList;
        adapter = new ReplaceListAdapter(this, this.historyList);
        layoutManager = new LinearLayoutManager(this);
        rvReplace.setLayoutManager(layoutManager);
        rvReplace.setAdapter(adapter);
    }

    private void setData() {
        ((TextView) findView(R.id.tv_name)).setText(detail.memberName);
        ((TextView) findView(R.id.tv_carNumber)).setText(detail.licensePlate);
        ((TextView) findView(R.id.tv_phone)).setText(detail.phone);
        ((TextView) findView(R.id.tv_number)).setText(detail.number);
        ((TextView) findView(R.id.tv_acName)).setText(detail.actName);
        ((TextView) findView(R.id.tv_payMoney)).setText(detail.money+"");
        ((TextView) findView(R.id.tv_time)).setText(detail.createDate);
        ((TextView) findView(R.id.tv_awardName)).setText(detail.awardName);
        ((TextView) findView(R.id.tv_replaceTime)).setText(detail.replaced+"/"+detail.replaceTime);
        // When the record has no history list, the RecyclerView is left unbound.
        if(detail.historyList != null) {
            List<History> list = new ArrayList<>();
            for(int i = 0;i<detail.historyList.size();i++) {
                // Drops entries of type 1. For example, types [0, 1, 2] leave [0, 2].
                if(detail.historyList.get(i).type != 1) {
                    list.add(detail.historyList.get(i));
                }
            }
            setAdapterData(list);
        }
    }

    @Override
    protected void setListener() {

        ClickView(R.id.iv_topbar_back)
                .subscribe(v -> finish());
        ClickView(R.id.ll_topic)
                .subscribe(v -> {
                    // Taps before the record arrives do nothing.
                    if(detail != null)
                    startActivity(new Intent(this,QuestionnaireDetailActivity_hx.class)
                            .putExtra("actId",detail.id));
                });
    }

    private void getHxDetail() {
        RetrofitDao_hx.getInstance().getApiService()
                .getHxDetail(number)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<IntentionDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(IntentionDetail intentionDetail) {
                        // A null record leaves detail unchanged and the views untouched.
                        if(intentionDetail == null) {
                            return;
                        }
                        detail = intentionDetail;
                        setData();
                    }
                });
    }
}
