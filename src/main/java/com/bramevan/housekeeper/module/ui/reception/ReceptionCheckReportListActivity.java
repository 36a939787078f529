/*
 * Lists inspection reports, filtered by a keyword and a date range that the presenter holds.
 * Typing into the search box or pressing search writes the keyword and reloads. The dates come
 * back from ReceptionCalendarActivity through onActivityResult. Tapping a row fetches the customer
 * bill info, loads it into ReceptionManager and opens the single-report screen. Tapping the
 * customer name opens a chat when a nickname exists. The list reloads on every onResume, so
 * changes made on the detail screen show up after returning.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CheckReportInfo;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.android.schedulers.AndroidSchedulers;

/**
 * *****************************************************
 * <p>
 * <p>
 * 功能: 检查报告列表页
 * <p>
 * *****************************************************
 */
@RequiresPresenter(ReceptionCheckReportListPresenter.class)
public class ReceptionCheckReportListActivity extends BaseListActivity<CheckReportInfo, ReceptionCheckReportListPresenter> {
    /**
     * Matches the calendar result in onActivityResult; only results with this code update the date
     * range.
     */
    private static final int REQUEST_CODE_CALENDAR = 1;
    private TextView tvTime;
    private EditText edtSearch;
    private TextView tvSearch;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(ImageTitleBar.class)
               .setLeftImage(R.drawable.ic_back_black)
               .setBackground(R.color.white)
               .setTitleColor(R.color.black)
               .setTitle("检查报告列表");
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                                   .setStatusBarColor(R.color.white);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_checkreport_list;
    }

    @Override
    protected void onResume() {
        // Runs on first display as well as on each return, so the list reloads each time the page
        // is shown.
        super.onResume();
        //返回刷新列表
        requestRefreshData(true);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CheckReportInfo> infoList) {
        return new CommonAdapter<CheckReportInfo>(
                this,
                R.layout.item_reception_checkreport, infoList) {
            @Override
            protected void convert(ViewHolder holder, CheckReportInfo info, int position) {
                // Each field falls back to an empty string, so a missing value shows only its
                // label instead of "null".
                holder.setText(R.id.tvNO, "单号:" + (TextUtils.isEmpty(info.mOrderId) ? "" : info.mOrderId));
                holder.setText(R.id.tvName, "客户姓名:" + (TextUtils.isEmpty(info.mName) ? "" : info.mName));
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                // The chat icon is shown only when mOpenId is non-empty; passing null clears an
                // icon left on a recycled row.
                Drawable drawable = TextUtils.isEmpty(info.mOpenId)?null:ReceptionCheckReportListActivity.this.getResources().getDrawable(R.drawable.ic_reception_check_report_chat);
                tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                holder.setText(R.id.tvMobile, "客户手机号:" + (TextUtils.isEmpty(info.mMobile) ? "" : info.mMobile));
                holder.setText(R.id.tvCarCode, "车牌:" + (TextUtils.isEmpty(info.mCarCode) ? "" : info.mCarCode));
                holder.setText(R.id.tvCheckName, "检查人:" + (TextUtils.isEmpty(info.mRealName) ? "" : info.mRealName));
                holder.setText(R.id.tvCheckTypeName, "检查类型:" + (TextUtils.isEmpty(info.mCheckTypeName) ? "" : info.mCheckTypeName));
                //item点击进入详情页
                holder.getConvertView().setOnClickListener(v -> {
                    // The dialog closes on both success and error; bindUntilEvent drops the
                    // request if the activity is destroyed first, so no launch happens after that.
                    showLoadingDialog();
                    getPresenter().getBillCustomerInfoById(info.mCustomerId)
                                  .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                  .subscribe(billCustomerInfo -> {
                                      closeLoadingDialog();
                                      // Order matters: newInstance(orderId) resets the shared
                                      // state for this order, and only then is the bill info set
                                      // on it; done the other way round, the reset would clear the
                                      // info.
                                      ReceptionManager.getInstance().newInstance(info.mOrderId);
                                      ReceptionManager.getInstance().setBillCustomerInfo(billCustomerInfo);
                                      LaunchUtil.launchActivity(ReceptionCheckReportListActivity.this, ReceptionReportSingleActivity.class);
                                  }, throwable -> {
                                      closeLoadingDialog();
                                      showError(throwable);
                                  });
                });
                //跳到微信页面
                holder.setOnClickListener(R.id.tvName, v -> {
                    // The chat screen needs a nickname, so rows without one only show a toast and
                    // stay on this page.
                    if (TextUtils.isEmpty(info.mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                        return;
                    }
                    Conversation conversation = new Conversation();
                    conversation.mUserName = info.mName;
                    conversation.mUserNickName = info.mNickName;
                    conversation.mCustomerId = info.mCustomerId;
                    conversation.mUserCarNO = info.mCarCode;
                    conversation.mUserAvatar = info.mHeadImgUrl;
                    LaunchUtil.launchActivity(ReceptionCheckReportListActivity.this, ChatActivity.class,
                            ChatActivity.buildBundle(0, conversation));
                });
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView mRecycleView) {
        super.initRecycleView(mRecycleView);
        //添加间隔
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a fixed top gap above every row, scaled by AutoUtils from a design height
                // of 43.
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
    }

    @Override
    protected void initView() {
        tvTime = (TextView) findView(R.id.tvTime);
        edtSearch = (EditText) findView(R.id.edtSearch);
        tvSearch = (TextView) findView(R.id.tvSearch);
    }

    @Override
    protected void initData() {
        //初始化日期
        StringBuilder sb = new StringBuilder();
        // Shows the presenter's default range, from the first day of the current month to today,
        // as "begin 至 end".
        sb.append(getPresenter().getBTime())
          .append(" 至 ")
          .append(getPresenter().getETime());
        tvTime.setText(sb.toString());
    }

    @Override
    protected void setListener() {
        //输入框输入自动刷新
        RxTextView.textChanges(edtSearch)
                  .skip(1)
                  .debounce(500L, TimeUnit.MILLISECONDS)
                  .compose(bindUntilEvent(ActivityEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(value -> {
                      getPresenter().setKeyword(value.toString());
                      requestRefreshData(true);
                  });
        //搜索按钮刷新
        ClickView(tvSearch)
                .subscribe(aVoid -> requestRefreshData(true));
        //选择日期
        ClickView(tvTime)
                .subscribe(aVoid -> LaunchUtil.launchActivity(ReceptionCheckReportListActivity.this, ReceptionCalendarActivity.class, null, REQUEST_CODE_CALENDAR));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更新时间
        if (requestCode == REQUEST_CODE_CALENDAR && resultCode == RESULT_OK) {
            // The calendar screen returns both ends as Date extras under "bTime" and "eTime"; they
            // are formatted to yyyy-MM-dd to match the presenter's strings.
            Date bDate = (Date) data.getSerializableExtra("bTime");
            Date eDate = (Date) data.getSerializableExtra("eTime");
            String bTime = TimeUtils.date2String(bDate, "yyyy-MM-dd");
            String eTime = TimeUtils.date2String(eDate, "yyyy-MM-dd");
            StringBuilder sb = new StringBuilder();
            sb.append(bTime)
              .append(" 至 ")
              .append(eTime);
            tvTime.setText(sb.toString());
            // The presenter is updated before the refresh, so the new request uses the new range.
            getPresenter().setBTime(bTime);
            getPresenter().setETime(eTime);
            requestRefreshData(true);
        }
    }
}
