/*
 * Shows the affairs of one customer: customer data, group id and manager id arrive through the
 * intent and go to the presenter, then initData asks the presenter for the visit types. A result
 * arrives through showContentData, which builds the content fragment, or through showErrorPage;
 * the type list in the right drawer is bound straight to the presenter's types list. Picking a day
 * limit or visit type in the drawer stores the choice on the presenter and pushes it to the
 * fragment. DyEvent scroll offsets switch the toolbar title between the screen name and the
 * customer's car code.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.DyEvent;
import com.bramevan.housekeeper.data.event.ScrollTopEvent;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.data.model.VisitType;
import com.bramevan.housekeeper.module.titlebar.ClickableTitleBar;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for one customer's affairs, driven by AffairCustomerPresenter and filtered from a
 * right-hand drawer.
 */
@RequiresPresenter(AffairCustomerPresenter.class)
public class AffairCustomerActivity extends BaseFragmentActivity<AffairCustomerPresenter> implements IShowTypeView {

    private LoadingAndRetryManager mLoadingAndRetryManager;
    private BaseTitleBar mBaseTitleBar;
    private DrawerLayout mDrawerLayout;

    private RecyclerView rvVisitType;
    private AffairCustomerWrapFragment affairCustomerWrapFragment;

    private RadioButton rbtnUnlimited;
    private RadioButton rbtn5Day;
    private RadioButton rbtn15Day;
    private CommonAdapter commonAdapter;
    /**
     * Customer row read from the intent; getExtra dereferences it at once, so the extra must be
     * present.
     */
    private VisitListItem.Rows mData;
    private RadioGroup mlimitDayRadioGroup;
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_MANAGE_ID = "manageId";
    private static final String KEY_CUSTOMER_DATA = "customerData";
    private LinearLayout llRight;
    private Button btnConfirm;
    private TextView tvReturn;

    private AutoToolbar atb;

    /**
     * Scroll offset, compared raw with DyEvent.data, past which the title shows the car code.
     */
    private int HEADVIEW_HEIGHT =  240;


    /**
     * Packs the extras that getExtra reads back under the same keys; groupId goes in as a
     * Serializable Integer, so a null group id survives the round trip.
     */
    public static Bundle buildBundle(VisitListItem.Rows data, Integer groupId, int manageId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_CUSTOMER_DATA, data);
        bundle.putInt(KEY_MANAGE_ID, manageId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing customer extra leaves mData null and the next setmCustomerId call throws; a
        // missing manage id falls back to 0.
        mData = (VisitListItem.Rows) getIntent().getSerializableExtra(KEY_CUSTOMER_DATA);
        getPresenter().setmGroupId((Integer) getIntent().getSerializableExtra(KEY_GROUP_ID));
        getPresenter().setmManagerId(getIntent().getIntExtra(KEY_MANAGE_ID, 0));
        getPresenter().setmCustomerId(mData.mCustomerID);
    }

    private void initToolBar() {
        // A tap on the centre posts ScrollTopEvent and a tap on the right icon opens the drawer;
        // mDrawerLayout is assigned later in initView, which is fine because it is read only when
        // clicked.
        TitleBarBuilder builder = new TitleBarBuilder(getApplicationContext());
        builder.config(ClickableTitleBar.class)
                .setTitle(R.string.affair_customer)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setRightImage(R.drawable.ic_drawer_right_black)
                .setOnCenterClickListener(v -> EventBus.getDefault().post(new ScrollTopEvent()))
                .setOnRightClickListener(v -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, builder);
        atb = (AutoToolbar) findView(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());
    }

    @Override
    protected void initView() {
        llRight = (LinearLayout) findView(R.id.llRight);
        WindowManager wm = this.getWindowManager();

        // drawer panel takes two thirds of the screen width
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        ViewGroup.LayoutParams params = llRight.getLayoutParams();
        // Integer division runs first, so a 1080 px wide display gives 1080 / 3 * 2 = 720, and
        // 1081 px also gives 720.
        params.width = outSize.x / 3 * 2;
        llRight.setLayoutParams(params);
        rbtnUnlimited = (RadioButton) findView(R.id.rbtnUnlimited);
        rbtn5Day = (RadioButton) findView(R.id.rbtn5Day);
        rbtn15Day = (RadioButton) findView(R.id.rbtn15Day);
        mlimitDayRadioGroup = (RadioGroup) findView(R.id.mlimitDayRadioGroup);
        // Each day-limit choice is saved on the presenter and, when the content fragment already
        // exists, forwarded to it; before showContentData runs, only the presenter keeps the
        // choice.
        mlimitDayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbtnUnlimited.getId()) {
                    getPresenter().setSelectedDate(AffairListActivity.LimitDate.UnLimit);
                    if (affairCustomerWrapFragment != null) affairCustomerWrapFragment.updateAllData(AffairListActivity.LimitDate.UnLimit);
                } else if (checkedId == rbtn5Day.getId()) {
                    getPresenter().setSelectedDate(AffairListActivity.LimitDate.Day5);
                    if (affairCustomerWrapFragment != null) affairCustomerWrapFragment.updateAllData(AffairListActivity.LimitDate.Day5);
                } else if (checkedId == rbtn15Day.getId()) {
                    getPresenter().setSelectedDate(AffairListActivity.LimitDate.Day15);
                    if (affairCustomerWrapFragment != null) affairCustomerWrapFragment.updateAllData(AffairListActivity.LimitDate.Day15);
                }
            }
        });
        // Retry repeats the initial load: loading page, then the same presenter request as
        // initData.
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
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        rvVisitType = (RecyclerView) findView(R.id.rvVisitType);

        rvVisitType.setLayoutManager(new LinearLayoutManager(this));
        rvVisitType.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap of 27 units, scaled by AutoUtils to the screen height, under
                // every type button.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter holds the presenter's types list itself, so showStoresDialog only has to
        // notify it; changes made to that same list appear after the notify.
        rvVisitType.setAdapter(commonAdapter = new CommonAdapter<VisitType>(this, R.layout.item_profit_button, getPresenter().types) {
            @Override
            protected void convert(ViewHolder holder, VisitType visitType, int position) {
                TextView tv = (TextView) holder.getView(R.id.tvStore);
                tv.setText(visitType.mName);
                // The row whose position matches presenter.selectPosition is drawn selected and
                // all others unselected.
                if (getPresenter().selectPosition == position) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
                // selectPosition is set before notifyDataSetChanged so the rebind highlights the
                // tapped row; then the fragment reloads with the new type value.
                holder.getConvertView().setOnClickListener(view -> {
                    getPresenter().setTypeValue(visitType.mValue);
                    getPresenter().selectPosition = position;
                    rvVisitType.getAdapter().notifyDataSetChanged();
                    affairCustomerWrapFragment.updateAllData(visitType.mValue);

                });
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the loading page until the presenter replies through showContentData or
        // showErrorPage.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        ClickView(btnConfirm).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(tvReturn).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });

        // Only onDrawerOpened acts; making the drawer clickable lets it consume taps on its empty
        // areas instead of passing them to the content beneath.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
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
    protected int getLayoutId() {
        return R.layout.activity_affair_customer;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR).setStatusBarColor(R.color.colorPrimary);
    }

    @Override
    public void showStoresDialog(List<VisitType> types) {
        // The types argument is not used; the adapter already reads the presenter's list.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(VisitType type) {
        // Each call builds a new wrap fragment from the manager id, customer row and group id, and
        // switches to it after the loading overlay gives way to content.
        getPresenter().showStoreDialog();
        getPresenter().setTypeValue(type.mValue);
        mLoadingAndRetryManager.showLoadingContent();
        affairCustomerWrapFragment = AffairCustomerWrapFragment.newInstance(getPresenter().getmManagerId(), mData, getPresenter().getmGroupId());
        switchFragment(affairCustomerWrapFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable error) {
        // Response.NO_DATA shows the empty page; any other code shows the retry page with the
        // error's code and message.
        if (error.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(error.code, error.msg);
        }
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it; otherwise the normal back handling runs.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }


    // swaps the title for the car code once the header has scrolled out of view
    @Subscribe
    public void getScrollStateEvent(DyEvent event) {
        // Comparing the current title with the screen name keeps repeated scroll events from
        // rebuilding the bar: with data 300 and the default title the car code is swapped in, and
        // with data 200 after that the default returns. Either swap removes the old title view,
        // re-attaches the builder and adds the new view.
        if (event.data > HEADVIEW_HEIGHT && mBaseTitleBar.getTitleBarBuild().title.equals(getString(R.string.affair_customer))) {
            atb.removeView(mBaseTitleBar.getTitleBarView());
            mBaseTitleBar.getTitleBarBuild().setTitle(mData.mCarCode);
            mBaseTitleBar.attach(this, mBaseTitleBar.getTitleBarBuild());
            atb.addView(mBaseTitleBar.getTitleBarView());
            // Raises the toolbar to z 10 so it sits above the scrolled content; translationZ
            // exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                atb.setTranslationZ(10);
            }
        } else if (event.data <= HEADVIEW_HEIGHT && !mBaseTitleBar.getTitleBarBuild().title.equals(getString(R.string.affair_customer))) {
            atb.removeView(mBaseTitleBar.getTitleBarView());
            mBaseTitleBar.getTitleBarBuild().setTitle(R.string.affair_customer);
            mBaseTitleBar.attach(this, mBaseTitleBar.getTitleBarBuild());
            atb.addView(mBaseTitleBar.getTitleBarView());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Drops the toolbar back to z 0 once the header is visible again.
                atb.setTranslationZ(0);
            }
        }
    }
}
