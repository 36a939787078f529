/*
 * Base for the customer info screens: it wraps the subclass layout in a vertical LinearLayout with
 * the title bar inserted at index 0 above it, and gives the title bar and status bar the same
 * color. initView binds the views shared by subclasses from activity_customer_info, which
 * getLayoutId supplies. Subclasses fill vpContent and mTabLayout and may hide the llTop and
 * llBottom sections.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.presenter.Presenter;

/**
 * 描述 客户信息
 */

public abstract class CustomerInfoActivity<P extends Presenter> extends BaseActivity<P> {
    protected TextView tvPayRecord, tvTotalAmount, tvDayTnterval, tvComeStoreCount;
    protected LinearLayout llTop, llContent, llBottom;
    protected TabLayout mTabLayout;
    protected ViewPager vpContent;

    @Override
    public void setContentView(View view) {
        // The same MATCH_PARENT params serve the wrapper and the content view, so the content
        // fills the space left below the title bar.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        //设置主体布局
        layout.addView(view, params);
        //设置标题
        layout.addView(getBaseTitleBar().getTitleBarView(), 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(getResources().getDimensionPixelSize(R.dimen.TitleBar_Height))));
        // The title bar uses the status bar color, so the two read as one strip.
        getBaseTitleBar().getTitleBarView().setBackgroundColor(getResources().getColor(getStatusBar().getStatusBarColor()));
        // Going through the delegate avoids re-entering this override, which calling
        // setContentView(layout) here would do.
        getDelegate().setContentView(layout);
        //设置状态栏
        BarUtils.setColor(this, getResources().getColor(getStatusBar().getStatusBarColor()), 0);
    }

    @Override
    protected void initView() {
        // Each id must exist in activity_customer_info, or the matching field stays unusable for
        // subclasses.
        mTabLayout = findView(R.id.tabLayout);
        vpContent = findView(R.id.vpContent);
        tvPayRecord = findView(R.id.tvPayRecord);
        tvTotalAmount = findView(R.id.tvTotalAmount);
        tvDayTnterval = findView(R.id.tvDayTnterval);
        tvComeStoreCount = findView(R.id.tvComeStoreCount);
        llTop = findView(R.id.llTop);
        llContent = findView(R.id.llContent);
        llBottom = findView(R.id.llBottom);
    }

    @Override
    protected void setListener() {
        // The plus menu only shows a still-in-development notice.
        ClickView(R.id.ivPlusMenu).subscribe(aVoid -> {
            ToastUtil.showToast(R.string.remind_developing);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }

}
