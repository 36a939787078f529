/*
 * An Android list screen shows work orders pending settlement, using pull-down refresh only, with
 * rows supplied by the presenter and filtered by the search keyword. Tapping a row's view button
 * loads that bill into ReceptionManager, opens the bill editor and posts a sticky
 * PendingOrderEvent; it can also close this screen. Tapping the account button checks the order's
 * lock first and then opens settlement. Each onResume discards the shared bill and refreshes the
 * list, and search text changes are debounced into the presenter's keyword.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.PendingOrderEvent;
import com.bramevan.housekeeper.data.model.PendingOrder;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述:待结算工单
 */

@RequiresPresenter(ReceptionPendingOrderPresenter.class)
public class ReceptionPendingOrderActivity extends BaseListActivity<PendingOrder, ReceptionPendingOrderPresenter> {
    /**
     * Extra flag that tells the screen whether to finish after opening a bill; it is read as true
     * when absent.
     */
    private static final String KEY_FINISH = "keyFinish";

    /**
     * Uses an Intent only as a convenient way to build a Bundle that holds the flag.
     */
    public static Bundle buildBundle(boolean isBackFinish) {
        return (new Intent()).putExtra(KEY_FINISH, isBackFinish).getExtras();

    }
    private boolean mIsFinish;
    @Override
    public void getExtra() {
        mIsFinish = getIntent().getBooleanExtra(KEY_FINISH,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_pendingorder;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        // The right icon opens a popup with two entries, one for settled orders and one for
        // returning home.
        titleBarBuilder.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("待结算工单")
                .setTitleColor(R.color.black)
                .setRightImage(R.drawable.ic_dot_menu)
                .setOnRightClickListener(imageView -> {
                    View contentView = LayoutInflater.from(ReceptionPendingOrderActivity.this).inflate(R.layout.ppw_reception_pendingmenu, null);
                    CustomPopWindow customPopWindow  = new CustomPopWindow.PopupWindowBuilder(ReceptionPendingOrderActivity.this)
                            .setView(contentView)
                            .size(AutoUtils.getPercentWidthSize(483),ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .create();
                    contentView.findViewById(R.id.tvSettled).setOnClickListener(v -> {
                        LaunchUtil.launchActivity(ReceptionPendingOrderActivity .this,ReceptionSettledActivity.class);
                        customPopWindow.dismiss();
                    });
                    contentView.findViewById(R.id.tvHome).setOnClickListener(v -> {
                        // CLEAR_TOP returns to an existing MainActivity, and this screen finishes.
                        LaunchUtil.launchActivityWithFlag(ReceptionPendingOrderActivity.this, MainActivity.class,Intent.FLAG_ACTIVITY_CLEAR_TOP,null);
                        finish();
                    });

                    // Shifts the popup left by 380 scaled units from the icon's left edge.
                    customPopWindow.showAsDropDown(imageView,-AutoUtils.getPercentWidthSize(380)  ,0);
                });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // There is no paging; the presenter also ignores the page number.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<PendingOrder> pendingOrders) {
        return new CommonAdapter<PendingOrder>(this, R.layout.item_reception_settlement, pendingOrders) {
            @Override
            protected void convert(ViewHolder holder, PendingOrder pendingOrder, int position) {
                holder.setText(R.id.tvNO, "工单号:" + pendingOrder.mOrderID);
                holder.setText(R.id.tvStateName, pendingOrder.mOrderState);
                holder.setText(R.id.tvCustomerName, TextUtils.isEmpty(pendingOrder.mName) ? "" : pendingOrder.mName);
                // The " | " separator appears only when both name and mobile are present; with an
                // empty name, only the mobile is shown.
                holder.setText(R.id.tvMobile, (!TextUtils.isEmpty(pendingOrder.mMobile) && !TextUtils.isEmpty(pendingOrder.mName) ? " | " : "") + (TextUtils.isEmpty(pendingOrder.mMobile) ? "" : pendingOrder.mMobile));
                // The car code and car type follow the same rule: the separator appears only when
                // both are present.
                holder.setText(R.id.tvCarInfo, (TextUtils.isEmpty(pendingOrder.mCarCode) ? "" : pendingOrder.mCarCode) +
                        (TextUtils.isEmpty(pendingOrder.mCarType) || TextUtils.isEmpty(pendingOrder.mCarCode) ? "" : " | ") + (TextUtils.isEmpty(pendingOrder.mCarType) ? "" : pendingOrder.mCarType));
                holder.setText(R.id.tvTime, "交车时间:" + pendingOrder.mMakespan);
                holder.setText(R.id.tvSA, !TextUtils.isEmpty(pendingOrder.mPickuppeople) ? "SA:" + pendingOrder.mPickuppeople : "");
                holder.setOnClickListener(R.id.btnLook, v -> {
                    // getOrderRecord overwrites the shared bill state in ReceptionManager before
                    // the editor opens. The event is posted as sticky, so the editor can receive
                    // it even if it registers after the post.
                    showLoadingDialog();
                    getPresenter().getBillInfo(pendingOrder.mOrderID)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                closeLoadingDialog();
                                LaunchUtil.launchActivity(ReceptionPendingOrderActivity.this,ReceptionBillEditActivity.class);
                                EventBus.getDefault().postSticky(new PendingOrderEvent());
                                // Finishes this screen only when the launching bundle asked for
                                // it; the default is to finish.
                                if(mIsFinish){
                                    finish();
                                }
                            }, throwable -> {
                                closeLoadingDialog();
                                showError(throwable);
                            });

                });

                // The account button is shown only to users who hold the ACCOUNT module
                // permission.
                holder.setVisible(R.id.btnAccount, PermissionManager.getInstance().hasModulePermission(MenuEnum.ACCOUNT));
                // Settlement opens only if the lock check emits a result; an error is shown
                // instead.
                holder.setOnClickListener(R.id.btnAccount, view -> getPresenter().judgeOrderIsLocking(pendingOrder.mOrderID)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> LaunchUtil.launchActivity(ReceptionPendingOrderActivity.this, ReceptionClearAccountActivity.class, ReceptionClearAccountActivity.buildBundle(pendingOrder.mOrderID)),
                                throwable -> showError(throwable)));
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
                // Adds 43 scaled units of space above every row.
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, any bill left in ReceptionManager is replaced by an empty
        // one before the list reloads.
        ReceptionManager.getInstance().newInstance();
        requestRefreshData(false);
    }

    @Override
    protected void initData() {
        // Clears every sticky event on the default bus, including any earlier PendingOrderEvent.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void setListener() {
        // RxBinding emits the current text on subscribe, which skip(1) drops. debounce emits on a
        // background scheduler, so results move back to the main thread before they touch the UI.
        RxTextView.textChanges((TextView) findView(R.id.edtSearch))
                .skip(1)//跳过第一个
                .debounce(600, TimeUnit.MILLISECONDS) // 防抖
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getPresenter().setKeyword(charSequence.toString());
                    requestRefreshData(true);
                });
        // Refreshes with the keyword from the last debounced text change.
        ClickView(R.id.tvSearch)
                .subscribe(view -> {
                    requestRefreshData(true);
                });
        ClickView(R.id.tvHelp)
                .subscribe(view -> {
                    HelpVideoActivity.start(ReceptionPendingOrderActivity.this, MenuEnum.ACCOUNT);
                });
    }
}
