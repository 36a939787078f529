/*
 * Shows a paged list of settled work orders, filtered by a search keyword and a date range kept in
 * the presenter. Debounced typing stores the keyword and refreshes the list. The date label opens
 * a calendar screen, and its result becomes the new range before another refresh. Tapping an order
 * asks the presenter to fetch its detail, and the presenter calls getDetailSuccess, which opens
 * the bill preview. The title bar's menu popup leads to pending orders or the home screen.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.SettledOrderInfo;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionSettledPresenter.class)
public class ReceptionSettledActivity extends BaseListActivity<SettledOrderInfo, ReceptionSettledPresenter> {

    private EditText edtSearch;
    private TextView tvSearch;
    private TextView tvTime;

    /**
     * The calendar is the only screen launched for a result here, so the result handler checks
     * just this code.
     */
    private static final int REQUEST_CODE_CALENDAR = 0x01;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("已结算工单")
                .setTitleColor(R.color.black)
                .setRightImage(R.drawable.ic_dot_menu)
                .setOnRightClickListener(view -> {
                    // The layout is inflated without a parent. The popup builder then sizes it at
                    // 483 percent-width units wide and wrap-content high.
                    View contentView = LayoutInflater.from(ReceptionSettledActivity.this).inflate(R.layout.ppw_reception_settledmenu, null);
                    CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(ReceptionSettledActivity.this)
                            .setView(contentView)
                            .size(AutoUtils.getPercentWidthSize(483), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .create();
                    contentView.findViewById(R.id.tvPending).setOnClickListener(v -> {
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing pending-orders activity in
                        // the task and closes the activities above it. The popup is dismissed
                        // after the launch.
                        LaunchUtil.launchActivityWithFlag(ReceptionSettledActivity.this, ReceptionPendingOrderActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        popWindow.dismiss();
                    });
                    contentView.findViewById(R.id.tvHome).setOnClickListener(v -> {
                        // Going home also finishes this screen, so it does not stay behind
                        // MainActivity.
                        LaunchUtil.launchActivityWithFlag(ReceptionSettledActivity.this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        finish();
                    });
                    // The popup opens below the menu icon, moved 380 percent-width units to the
                    // left.
                    popWindow.showAsDropDown(view, -AutoUtils.getPercentWidthSize(380), 0);
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after coming back from the bill preview or the calendar.
        ReceptionManager.getInstance().newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_settled;
    }

    @Override
    protected void initView() {
        edtSearch = findView(R.id.edtSearch);
        tvSearch = findView(R.id.tvSearch);
        tvTime = findView(R.id.tvTime);
    }

    @Override
    protected void initData() {
        // Shows the presenter's default range as "begin 至 end", which its onCreate sets to the
        // first day of the current month through today.
        StringBuilder builder = new StringBuilder(getPresenter().getBTime()).append(" 至 ").append(getPresenter().getETime());
        tvTime.setText(builder.toString());
    }

    @Override
    protected void setListener() {
        // Only the text left after a 500 ms pause is used. skip(1) drops the first debounced
        // value, normally the text emitted on subscription, so opening the screen does not refresh
        // twice. The subscription ends on DESTROY, and observeOn moves delivery back to the main
        // thread after debounce's timer.
        RxTextView.textChanges(edtSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(ReceptionSettledActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getPresenter().setKeyword(charSequence.toString());
                    requestRefreshData(true);
                });
        ClickView(tvSearch).subscribe(view -> {
            // Refreshes with the keyword already stored by the text watcher; this handler does not
            // read edtSearch itself.
            requestRefreshData(true);
            KeyboardUtils.hideSoftInput(ReceptionSettledActivity.this);
        });
        ClickView(tvTime).subscribe(view -> {
            LaunchUtil.launchActivity(ReceptionSettledActivity.this, ReceptionCalendarActivity.class, null, REQUEST_CODE_CALENDAR);
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<SettledOrderInfo> data) {
        return new CommonAdapter<SettledOrderInfo>(this, R.layout.item_reception_settledorder, data) {
            @Override
            protected void convert(ViewHolder holder, SettledOrderInfo settledOrderInfo, int position) {
                holder.setText(R.id.tvNO, "工单号:" + settledOrderInfo.mOrderID);
                // The amount is formatted by NumberUtils.priceFormat and prefixed with the
                // full-width yuan sign.
                holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(settledOrderInfo.mReceivable));
                holder.setText(R.id.tvCustomerName, TextUtils.isEmpty(settledOrderInfo.mName) ? "" : settledOrderInfo.mName);
                // The " | " separator appears only when both the name and the mobile are present.
                // A mobile with no name is shown alone.
                holder.setText(R.id.tvMobile, (!TextUtils.isEmpty(settledOrderInfo.mMobile) && !TextUtils.isEmpty(settledOrderInfo.mName) ? " | " : "") + (TextUtils.isEmpty(settledOrderInfo.mMobile) ? "" : settledOrderInfo.mMobile));
                // Builds "code | type" the same way: the separator appears only when both the car
                // code and the car type are present, and an empty part shows as nothing.
                holder.setText(R.id.tvCarInfo, (TextUtils.isEmpty(settledOrderInfo.mCarCode) ? "" : settledOrderInfo.mCarCode) + (TextUtils.isEmpty(settledOrderInfo.mCarType) || TextUtils.isEmpty(settledOrderInfo.mCarCode) ? "" : " | ") + (TextUtils.isEmpty(settledOrderInfo.mCarType) ? "" : settledOrderInfo.mCarType));
                holder.setText(R.id.tvTime, "结算时间:" + settledOrderInfo.mSettleDate);
                // The SA label is left blank when there is no pickup person, instead of showing
                // "SA:" alone.
                holder.setText(R.id.tvSA, !TextUtils.isEmpty(settledOrderInfo.mPickuppeople) ? "SA:" + settledOrderInfo.mPickuppeople : "");
                holder.getConvertView().setOnClickListener(view -> {
                    // Stores the order ID and starts the detail request. Navigation happens later,
                    // in getDetailSuccess.
                    getPresenter().requestOrderDetail(settledOrderInfo.mOrderID);
                });
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 43 percent-height units above every item, the first one included.
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CALENDAR && resultCode == RESULT_OK) {
            // The calendar returns Date objects under "bTime" and "eTime". They are formatted as
            // yyyy-MM-dd for both the label and the presenter, then a refresh reloads the list
            // with the new range.
            Date bTime = (Date) data.getSerializableExtra("bTime");
            Date eTime = (Date) data.getSerializableExtra("eTime");
            String bStr = TimeUtils.date2String(bTime, "yyyy-MM-dd");
            String eStr = TimeUtils.date2String(eTime, "yyyy-MM-dd");
            StringBuilder builder = new StringBuilder(bStr).append(" 至 ").append(eStr);
            tvTime.setText(builder.toString());
            getPresenter().setBTime(bStr);
            getPresenter().setETime(eStr);
            requestRefreshData(true);
        }
    }

    /**
     * The presenter calls this when the detail request succeeds. It launches the bill preview
     * without extras.
     */
    public void getDetailSuccess(BillInfo billInfo) {
        LaunchUtil.launchActivity(this, ReceptionBillPreviewActivity.class);
    }

    @Override
    public StatusBarValue getStatusBar() {
        // The layout sits below the title bar, and the status bar is white to match the title
        // bar's background.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }
}
