/*
 * Shows one return visit, loaded by the "visitId" extra, with its plate, phone, activity name,
 * staff name, date and record list. The loaded ReturnVisitDetail is kept in returnVisitDetail.
 * Each non-null server reply (load, new record, intention change) replaces it whole and redraws
 * the screen through setData. The submit button sends the typed record, and the top-right action
 * opens a two-option dialog that sets the visit's type to "2" or "3". Both writes use the loaded
 * detail's id, so they need the first load to have succeeded.
 */
package com.module.huaxiang.ui.activityreport;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.ReturnVisitRecordListAdapter;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus reads this annotation to create the activity's ReturnVisitDetailPresenter_hx.
 */
@RequiresPresenter(ReturnVisitDetailPresenter_hx.class)
public class ReturnVisitDetailActivity_hx extends BaseActivity<ReturnVisitDetailPresenter_hx> {

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private TextView tvCarNumber;
    private ImageView ivTopBarRightDetail;
    private RecyclerView rvStaffSend;
    private String visitId;
    /**
     * Null until the first successful load; after that it holds the detail from the latest
     * non-null reply.
     */
    private ReturnVisitDetail returnVisitDetail;
    private EditText etRecord;

    @Override
    public void getExtra() {
        visitId = getIntent().getStringExtra("visitId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reback_detail;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findView(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findView(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findView(R.id.iv_topbar_right);
        ivTopBarRightDetail = (ImageView) findView(R.id.iv_topbar_right_detail);

        tvTopBarTitle.setText(R.string.title_activity_return_visit_detail);
        tvTopBarRight.setVisibility(View.VISIBLE);
        tvTopBarRight.setText(R.string.action_operate);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        tvCarNumber = (TextView) findView(R.id.tv_carNumber);
        rvStaffSend = (RecyclerView) findView(R.id.rv_staffSend);
        etRecord = (EditText) findView(R.id.et_record);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Needs returnVisitDetail to be non-null. It runs again after each update, so every view and
     * click listener is reset from the current detail.
     */
    private void setData(){
        if (!TextUtils.isEmpty(returnVisitDetail.licensePlate)){
            findView(R.id.tv_carNumber).setVisibility(View.VISIBLE);
            ((TextView)findView(R.id.tv_carNumber)).setText("车牌：" + returnVisitDetail.licensePlate);
        }else {
            findView(R.id.tv_carNumber).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(returnVisitDetail.phone)){
            ((TextView)findView(R.id.tv_phone)).setText("手机：" + returnVisitDetail.phone);
            // The listener reads the field at click time, so it uses the latest detail's phone;
            // ACTION_DIAL opens the dialer with the number filled in and places no call.
            findView(R.id.iv_phone).setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + returnVisitDetail.phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });
        }else {
            ((TextView)findView(R.id.tv_phone)).setText("手机：暂无");
            findView(R.id.iv_phone).setOnClickListener(v -> Toast.makeText(this,"没有手机号码",Toast.LENGTH_SHORT).show());
        }
        ((TextView)findView(R.id.tv_awardName)).setText("活动：" + returnVisitDetail.actName);
        ((TextView)findView(R.id.tv_staff)).setText("员工：" + returnVisitDetail.user.name);
        if (returnVisitDetail.licensePlate == null || returnVisitDetail.licensePlate.equals("")){
            tvCarNumber.setVisibility(View.GONE);
        }
        if (returnVisitDetail.createDate!=null){
            ((TextView)findView(R.id.tv_date)).setText(returnVisitDetail.createDate.length()>10?returnVisitDetail.createDate.substring(0,10):returnVisitDetail.createDate);
        }
        // A null recordList keeps whatever adapter is already attached.
        if (returnVisitDetail.recordList!=null) setAdapterData();
    }
    /**
     * A new adapter is built each time because each reply carries the complete record list, not
     * just new entries.
     */
    private void setAdapterData() {
        ReturnVisitRecordListAdapter adapter = new ReturnVisitRecordListAdapter(this, returnVisitDetail.recordList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvStaffSend.setLayoutManager(layoutManager);
        rvStaffSend.setAdapter(adapter);

    }
    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        ClickView(R.id.tv_topbar_right).subscribe(aVoid -> showDialogSelect());
        // Input that is blank after trimming is ignored. The field is cleared before the request,
        // so a failed request does not bring the text back.
        ClickView(R.id.bt_submit).subscribe(aVoid -> {
            String s = etRecord.getText().toString().trim();
            if (!s.isEmpty()){
                etRecord.setText("");
                addRecord(s);
            }
        });
    }

    private void getData(){
        // A null reply leaves returnVisitDetail null, so record submits and the dialog's choices
        // send nothing.
        RetrofitDao_hx.getInstance().getApiService().getReturnVisitDetail(visitId)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ReturnVisitDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onNext(ReturnVisitDetail data) {
                        if (data == null) return;
                        returnVisitDetail = data;
                        setData();
                    }
                });
    }
    private void addRecord(String record){
        // Uses the id of the loaded detail. Before it has loaded, the text is put back and nothing
        // is sent. The server's returned detail replaces the local one and the screen is redrawn.
        if (returnVisitDetail == null){
            etRecord.setText(record);
            return;
        }
        RetrofitDao_hx.getInstance().getApiService().addRecord(returnVisitDetail.id, record)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ReturnVisitDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onNext(ReturnVisitDetail data) {
                        if (data == null) return;
                        ToastUtil.showToast("提交成功");
                        returnVisitDetail = data;
                        setData();
                    }
                });
    }
    /**
     * Reads returnVisitDetail.id, so the detail must already be loaded; the dialog listener checks
     * this before calling.
     */
    private void setReturnVisitIntention(String type){
        RetrofitDao_hx.getInstance().getApiService().setReturnVisitIntention(returnVisitDetail.id, type)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ReturnVisitDetail>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onNext(ReturnVisitDetail data) {
                        if (data == null) return;
                        ToastUtil.showToast("提交成功");
                        returnVisitDetail = data;
                        setData();
                    }
                });
    }
    private void showDialogSelect() {
        AlertDialog dialog = new AlertDialog.Builder(this,R.style.DialogSelect).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_select,null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attr= window.getAttributes();
        attr.y = DisplayMetricsUtil.dip2px(this,50);
        attr.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(attr);

        RecyclerView rvSelect = (RecyclerView) view.findViewById(R.id.rv_dialog_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> strings = new ArrayList<>();
        strings.add("已购买");
        strings.add("无意向");
        RvDialogSelectAdapter selectAdapter = new RvDialogSelectAdapter(this,strings);
        rvSelect.setAdapter(selectAdapter);
        // "2" maps to position 0 and "3" to position 1; any other type makes no setSelectPosition
        // call.
        if (returnVisitDetail != null && returnVisitDetail.type != null){
            if (returnVisitDetail.type.equals("2")) selectAdapter.setSelectPosition(0);
            if (returnVisitDetail.type.equals("3")) selectAdapter.setSelectPosition(1);
        }
        // Once a detail is loaded, choosing an entry sends a request even if it matches the
        // current type; the dialog closes in every case.
        selectAdapter.SetSelectListener(index->{
            if (returnVisitDetail != null){
                if (index == 0){
                    setReturnVisitIntention("2");
                }
                if (index == 1){
                    setReturnVisitIntention("3");
                }
            }
            dialog.dismiss();
        });
    }
}
