/*
 * Shows an output report for one store, with a right-side drawer that holds a store list and
 * month, year and history radio buttons. The group id and time type arrive as intent extras
 * written by buildBundle; getExtra stores both in the presenter, and initView checks the radio
 * button that matches the time type. After the store data loads, showContentData requests the
 * store list and shows a BusinessOutputFragment built from the presenter's group id and time type.
 * Later store taps and radio changes call refreshChanged on that same fragment instead of
 * replacing it. The selected store and time type both live in the presenter.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.AutoToolbar;
import com.zt.baseapp.module.base.BaseFragmentActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Description:新报表
 */
@RequiresPresenter(BusinessReceivedPresenter.class)
public class BusinessOutputActivity extends BaseFragmentActivity<BusinessReceivedPresenter> implements IShowStoreView {
    /**
     * Intent extra keys that buildBundle writes and getExtra reads, so the two must use these same
     * constants.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    private DrawerLayout mDrawerLayout;
    private RecyclerView rvStore;

    private Button btnConfirm;
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;

    private RadioGroup mRadioGroup;

    private TextView tvReturn;
    private LinearLayout llRight;
    private CommonAdapter commonAdapter;

    private LoadingAndRetryManager mLoadingAndRetryManager;

    private BusinessOutputFragment businessOutputFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair;
    }

    /**
     * Packs the extras this activity expects; TimeType goes in as a Serializable and getExtra
     * casts it back.
     */
    public static Bundle buildBundle(int groupId, TimeType timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        return bundle;
    }

    /**
     * A missing group id reads as 0. Both values go into the presenter, which later lookups read
     * instead of the intent.
     */
    @Override
    public void getExtra() {
        super.getExtra();
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    /**
     * Same title bar as the other report screens, with the output title; its right icon opens the
     * store drawer.
     */
    private void initToolBar() {
        final TitleBarBuilder builder = new TitleBarBuilder(getApplicationContext());
        builder.config(ImageTitleBar.class)
                .setTitle(R.string.business_title_output)//标题
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(view -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        final BaseTitleBar bar = new BaseTitleBar();
        bar.attach(this, builder);
        ((AutoToolbar) findView(R.id.toolBar)).addView(bar.getTitleBarView());
    }

    @Override
    protected void initView() {
        llRight = (LinearLayout) findView(R.id.llRight);

        // 设置DrawerLayout宽度为屏幕宽度的2/3
        final Display display = getWindowManager().getDefaultDisplay();
        final Point outPoint = new Point();
        display.getSize(outPoint);
        final ViewGroup.LayoutParams params = llRight.getLayoutParams();
        // Divides before multiplying: a 1080 px wide screen gives 360 * 2 = 720 px.
        params.width = outPoint.x / 3 * 2;
        llRight.setLayoutParams(params);

        rbtnMonth = (RadioButton) findView(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findView(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findView(R.id.rbtnHistory);
        // Runs before the listener is attached below, so this initial check does not fire
        // onCheckedChanged. setChecked reads timeType.value, so the time type must be non-null by
        // this point.
        setChecked(getPresenter().getTimeType());

        mRadioGroup = (RadioGroup) findView(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(checkedListener);

        // Retry shows the loading page and re-requests store data, as initData does.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });

        initToolBar();

        btnConfirm = (Button) findView(R.id.btnConfirm);
        tvReturn = (TextView) findView(R.id.tvReturn);

        mDrawerLayout = (DrawerLayout) findView(R.id.mDrawerLayout);
        // Unlocked, so the drawer opens by swipe as well as by the title bar icon.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        rvStore = (RecyclerView) findView(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(BusinessOutputActivity.this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // Bound to the presenter's stores list; row highlight comes from the presenter's
        // selectPosition on every bind.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(BusinessOutputActivity.this, R.layout.item_profit_button, getPresenter().stores) {

            @Override
            protected void convert(ViewHolder holder, final Stores stores, final int position) {

                final TextView view = holder.getView(R.id.tvStore);
                view.setText(stores.mName);

                if (getPresenter().selectPosition == position) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }

                // A tap moves the selection, redraws the rows, and refreshes the fragment with the
                // current time type and the tapped store's id. It relies on showContentData having
                // already created businessOutputFragment.
                holder.getConvertView().setOnClickListener(v -> {
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    businessOutputFragment.refreshChanged(getPresenter().getTimeType(), Integer.parseInt(getPresenter().stores.get(position).mID));
                });
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // Both controls only close the drawer; store and period changes apply as soon as they are
        // made.
        ClickView(btnConfirm).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });

        ClickView(tvReturn).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Keeps taps on the drawer's empty areas from reaching the report behind it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    /**
     * Only notifies the adapter, which already reads the presenter's list.
     */
    @Override
    public void showStoresDialog(List<Stores> mStores) {
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the drawer's store list, shows content, and builds the fragment from the
     * presenter's group id and time type, so the first report follows the intent extras.
     */
    @Override
    public void showContentData(Stores stores) {
        getPresenter().showStoreDialog();

        mLoadingAndRetryManager.showLoadingContent();

        businessOutputFragment = BusinessOutputFragment.newInstance(getPresenter().getGroupId(), getPresenter().getTimeType());
        switchFragment(businessOutputFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
        // NO_DATA shows the empty page; any other code shows the retry page with its code and
        // message.
        if (errorThrowable.code == Response.NO_DATA){
            mLoadingAndRetryManager.showLoadingEmpty();
        }else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.code, errorThrowable.msg);
        }
    }

    /**
     * Ignores changes while the store list is null or empty. Otherwise it saves the new time type
     * in the presenter and refreshes the fragment for the store at selectPosition; for example,
     * checking year with selectPosition 2 refreshes YEAR for stores.get(2).mID.
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if ((getPresenter().stores != null) && (getPresenter().stores.size() != 0)){
                if (checkedId == rbtnMonth.getId()) {
                    getPresenter().setTimeType(TimeType.MONTH);
                    businessOutputFragment.refreshChanged(TimeType.MONTH, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                } else if (checkedId == rbtnYear.getId()) {
                    getPresenter().setTimeType(TimeType.YEAR);
                    businessOutputFragment.refreshChanged(TimeType.YEAR, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                } else if (checkedId == rbtnHistory.getId()) {
                    getPresenter().setTimeType(TimeType.HISTORY);
                    businessOutputFragment.refreshChanged(TimeType.HISTORY, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                }
            }
        }
    };

    /**
     * Back closes an open right drawer first; only when it is closed does the activity go back.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps TimeType.value to a radio button: 2 checks month, 3 checks year, and 4 or any other
     * value checks history, so one button is always checked.
     */
    private void setChecked(TimeType timeType) {
        switch (timeType.value) {
            case 2:
                rbtnMonth.setChecked(true);
                break;
            case 3:
                rbtnYear.setChecked(true);
                break;
            case 4:
                rbtnHistory.setChecked(true);
                break;
            default:
                rbtnHistory.setChecked(true);
                break;
        }
    }
}
