/*
 * Hosts a filterable affair list. The intent extras from buildBundle are copied into the
 * presenter. A right-side drawer holds radio groups for time range, customer kind and date limit,
 * plus a list of visit types, and each change there is pushed into the embedded
 * AffairListFragment. Startup shows a loading page and asks the presenter for store data, after
 * which showStoresDialog, showContentData or showErrorPage update the screen. The fragment exists
 * only once showContentData has built it from the presenter's current filter values, so the
 * radio-group listeners check it for null before forwarding.
 */
package com.bramevan.housekeeper.module.ui.affair;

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
import com.bramevan.housekeeper.data.model.VisitType;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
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

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus supplies the AffairListPresenter instance that getPresenter returns throughout this
 * activity.
 */
@RequiresPresenter(AffairListPresenter.class)
public class AffairListActivity extends BaseFragmentActivity<AffairListPresenter> implements IShowTypeView {

    /**
     * Date-limit choices offered in the drawer, each pairing a numeric code 0 to 2 with its label
     * text; the chosen constant is handed whole to AffairListFragment.newInstance.
     */
    public enum LimitDate implements Serializable{
        UnLimit(0,"不限"),Day5(1,"5天内"),Day15(2,"15天内");
        public int value;
        public String title;
        LimitDate(int value,String title){
            this.value = value;
            this.title = title;
        }
    }
    /**
     * Extra keys shared by buildBundle, which writes them, and getExtra, which reads them;
     * renaming one side silently loses the value.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_AFFAIR_TYPE = "affairType";
    public static final String KEY_MANAGE_ID = "manageId";
    public static final String KEY_TYPE_VALUE = "type_value";

    public static final String KEY_CANTOUCH = "iscan_touch";

    /**
     * Null until showContentData creates it, and replaced by a new instance each time that method
     * runs.
     */
    private AffairListFragment affairListFragment;

    // 月、年、全部
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;


    private RadioGroup monthRadioGroup;

    private RadioGroup kehuRadioGroup;

    private RadioButton rbtGudong;
    private RadioButton rbtnNotGudong;
    private RadioButton rbtNoLimit;

    private RadioGroup mlimitDayRadioGroup;  // 日期限制

    private RadioButton rbtnUnlimited;
    private RadioButton rbtn5Day;
    private RadioButton rbtn15Day;


    private RecyclerView rvVisitType;
    /**
     * Built over getPresenter().types, so redrawing it shows whatever that list holds at the time.
     */
    private CommonAdapter commonAdapter;

    private DrawerLayout mDrawerLayout;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private LinearLayout llRight;
    private Button btnConfirm;
    private TextView tvReturn;

    /**
     * typeValue is optional: when it is null no KEY_TYPE_VALUE extra is written and getExtra falls
     * back to -1. groupId goes in as a Serializable so it can be null, while manageId is a plain
     * int that reads back as 0 if missing.
     */
    public static Bundle buildBundle(Integer groupId, AffairActivity.TimeType timeType, AffairType affairType, int manageId,Integer typeValue,boolean canTouch) {

        Bundle bundle = new Bundle();
        if (typeValue!=null) {
            bundle.putInt(KEY_TYPE_VALUE, typeValue);
        }
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        bundle.putSerializable(KEY_AFFAIR_TYPE, affairType);
        bundle.putInt(KEY_MANAGE_ID, manageId);
        bundle.putBoolean(KEY_CANTOUCH,canTouch);
        return bundle;
    }

    /**
     * Static, so its value is shared by every instance and overwritten by whichever activity last
     * ran getExtra.
     */
    public static boolean sCanTouch;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair_list;
    }

    @Override
    public void getExtra() {
        // -1 is what the presenter gets when buildBundle was given a null typeValue.
        getPresenter().setTypeValue(getIntent().getIntExtra(KEY_TYPE_VALUE,-1));
        // The cast yields null when no group id was supplied.
        getPresenter().setmGroupId((Integer) getIntent().getSerializableExtra(KEY_GROUP_ID));
        getPresenter().setmTimeType((AffairActivity.TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE));
        getPresenter().setmManagerId(getIntent().getIntExtra(KEY_MANAGE_ID, 0));
        getPresenter().setAffairType((AffairType) getIntent().getSerializableExtra(KEY_AFFAIR_TYPE));
        sCanTouch = getIntent().getBooleanExtra(KEY_CANTOUCH,false);
    }

    private void initToolBar() {
        TitleBarBuilder builder = new TitleBarBuilder(getApplicationContext());
        // The right-hand image is the only toolbar control that opens the filter drawer.
        builder.config(ImageTitleBar.class)
                .setTitle(R.string.affair_list)
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(v -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        BaseTitleBar titleBar = new BaseTitleBar();
        titleBar.attach(this, builder);
        ((AutoToolbar) findView(R.id.toolBar)).addView(titleBar.getTitleBarView());
    }

    @Override
    protected void initView() {

        llRight = (LinearLayout) findView(R.id.llRight);
        // Makes the drawer panel two-thirds of the screen width; the division happens first, so a
        // 1000 px wide screen gives 333 * 2 = 666 px.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();

        defaultDisplay.getSize(outPoint);

        ViewGroup.LayoutParams params = llRight.getLayoutParams();
        params.width = (outPoint.x / 3) * 2;
        llRight.setLayoutParams(params);

        rbtnMonth = (RadioButton) findView(R.id.rbtnMonth);           // 当月
        rbtnYear = (RadioButton) findView(R.id.rbtnYear);             // 当年
        rbtnHistory = (RadioButton) findView(R.id.rbtnHistory);         // 全部

        rbtGudong = (RadioButton) findView(R.id.rbtGudong);
        rbtnNotGudong = (RadioButton) findView(R.id.rbtnNotGudong);
        rbtNoLimit = (RadioButton) findView(R.id.rbtNoLimit);

        kehuRadioGroup = (RadioGroup) findView(R.id.kehuRadioGroup);
        // Maps the customer radio buttons to codes 1, 2 and 0 for
        // AffairListFragment.updateCustomer; this code is kept only in the fragment, not in the
        // presenter.
        kehuRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbtGudong.getId()) {
                if (affairListFragment != null) {
                    affairListFragment.updateCustomer(1);
                }
            } else if (checkedId == rbtnNotGudong.getId()) {
                if (affairListFragment != null) {
                    affairListFragment.updateCustomer(2);
                }
            } else if (checkedId == rbtNoLimit.getId()) {
                if (affairListFragment != null) {
                    affairListFragment.updateCustomer(0);
                }
            }
        });

        monthRadioGroup = (RadioGroup) findView(R.id.monthRadioGroup);
        // The presenter is updated first because showContentData reads its time type when it
        // builds a fresh fragment; the live fragment, if any, is then told to reload.
        monthRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {


            if (checkedId == rbtnMonth.getId()) {
                getPresenter().setmTimeType(AffairActivity.TimeType.MONTH);
                if (affairListFragment != null) {
                    affairListFragment.updateAllData(AffairActivity.TimeType.MONTH);
                }
            } else if (checkedId == rbtnYear.getId()) {
                getPresenter().setmTimeType(AffairActivity.TimeType.YEAR);
                if (affairListFragment != null) {
                    affairListFragment.updateAllData(AffairActivity.TimeType.YEAR);
                }
            } else if (checkedId == rbtnHistory.getId()) {
                getPresenter().setmTimeType(AffairActivity.TimeType.HISTORY);
                if (affairListFragment != null) {
                    affairListFragment.updateAllData(AffairActivity.TimeType.HISTORY);
                }
            }
        });

        // Runs after the listener is attached, so if it changes the checked button the listener
        // fires; affairListFragment is still null then, so only the presenter is updated. getExtra
        // must have supplied a non-null time type, because setChecked reads its value.
        setChecked(getPresenter().getmTimeType());

        rbtnUnlimited = (RadioButton) findView(R.id.rbtnUnlimited);
        rbtn5Day = (RadioButton) findView(R.id.rbtn5Day);
        rbtn15Day = (RadioButton) findView(R.id.rbtn15Day);


        mlimitDayRadioGroup = (RadioGroup) findView(R.id.mlimitDayRadioGroup);
        // Same pattern as the time group: store the date limit in the presenter for later fragment
        // creation, then forward it to any existing fragment.
        mlimitDayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == rbtnUnlimited.getId()) {
                    getPresenter().setSelectedDate(LimitDate.UnLimit);
                    if (affairListFragment != null) {
                        affairListFragment.updateAllData(LimitDate.UnLimit);
                    }
                } else if (checkedId == rbtn5Day.getId()) {
                    getPresenter().setSelectedDate(LimitDate.Day5);
                    if (affairListFragment != null) {
                        affairListFragment.updateAllData(LimitDate.Day5);
                    }
                } else if (checkedId == rbtn15Day.getId()) {
                    getPresenter().setSelectedDate(LimitDate.Day15);
                    if (affairListFragment != null) {
                        affairListFragment.updateAllData(LimitDate.Day15);
                    }
                }
            }
        });

        // Retry goes back to the loading page and repeats the same store-data request that
        // initData makes.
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
        // Adds a bottom gap under each visit-type row, 27 design units scaled to the screen by
        // AutoUtils.
        rvVisitType.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // Each row is highlighted when its mValue equals the presenter's typeValue.
        rvVisitType.setAdapter(commonAdapter = new CommonAdapter<VisitType>(this, R.layout.item_profit_button, getPresenter().types) {
            @Override
            protected void convert(ViewHolder holder, VisitType s, int position) {

                TextView button = holder.getView(R.id.tvStore);
                button.setText(s.mName);
                if (s.mValue == getPresenter().typeValue) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
                // A tap stores the new type in the presenter, then redraws every row so only the
                // tapped one stays selected, then reloads the fragment's lists for that type.
                holder.getConvertView().setOnClickListener(v -> {
                    getPresenter().setTypeValue(s.mValue);
                    rvVisitType.getAdapter().notifyDataSetChanged();

                    affairListFragment.updateAllData(s.mValue);
                });
            }
        });

    }


    @Override
    protected void initData() {
        // The loading page stays up until showContentData or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {

        // Both buttons only close the drawer; each filter is already applied the moment its radio
        // button or row changes.
        ClickView(btnConfirm)
                .subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));

        ClickView(tvReturn).subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // A clickable drawer panel consumes touches, so taps on its empty areas do not
                // reach the list underneath.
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

    @Override
    public void showStoresDialog(List<VisitType> list) {
        // Redraws the visit-type rows from the presenter's types list.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(VisitType s) {

        getPresenter().showStoreDialog();

        // Swaps the loading page for the real content before the list fragment is attached.
        mLoadingAndRetryManager.showLoadingContent();

        // Builds a new list fragment from the presenter's current filters, so choices made in the
        // drawer before data arrived are carried into it.
        affairListFragment = AffairListFragment.newInstance(getPresenter().getmGroupId(), getPresenter().getmTimeType(), getPresenter().getAffairType(), getPresenter().getmManagerId(), getPresenter().getTypeValue(), getPresenter().getSelectedDate());
        switchFragment(affairListFragment);

    }

    @Override
    public void showErrorPage(ErrorThrowable throwable) {

        // A NO_DATA code shows the empty page; any other error shows the retry page with the
        // error's code and message.
        if (throwable.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(throwable.code, throwable.msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * TimeType.value 0 checks month, 1 checks year, and 2 or any other value checks history.
     */
    private void setChecked(AffairActivity.TimeType mTimeType) {

        switch (mTimeType.value) {
            case 0:
                rbtnMonth.setChecked(true);
                break;
            case 1:
                rbtnYear.setChecked(true);
                break;
            case 2:
                rbtnHistory.setChecked(true);
                break;
            default:
                rbtnHistory.setChecked(true);
                break;
        }
    }
}
