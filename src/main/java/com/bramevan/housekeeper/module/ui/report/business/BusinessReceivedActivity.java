/*
 * Shows a store's business-received report: a right-side drawer lists the stores the user may
 * view, radio buttons pick a month, year or history period, and a BusinessReceivedFragment below
 * draws the figures. At start-up, getExtra passes the intent's group id and period to the
 * presenter, and initData starts the store request. When the presenter finds that group it calls
 * showContentData, which loads the drawer list and creates the fragment. The presenter's stores
 * list and selectPosition are shared state read by the drawer adapter and the radio listener, and
 * both push the chosen store id and period into the fragment through refreshChanged.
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
 * 营业款
 *
 */
@RequiresPresenter(BusinessReceivedPresenter.class)
public class BusinessReceivedActivity extends BaseFragmentActivity<BusinessReceivedPresenter> implements IShowStoreView {

    /**
     * Extra keys written by buildBundle and read back in getExtra, so both sides must use the same
     * names.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    /**
     * Created only in showContentData; the store clicks and the radio listener call into it, so it
     * stays null until the first group lookup succeeds.
     */
    private BusinessReceivedFragment businessReceivedFragment;

    private RadioGroup mRadioGroup;

    private RadioButton rbtnHistory;
    private DrawerLayout mDrawerLayout;
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    private Button btnConfirm;
    private TextView tvReturn;

    private CommonAdapter commonAdapter;
    private RecyclerView rvStore;

    private LinearLayout llRight;

    /**
     * Builds the extras for launching this screen; the period is stored as a Serializable so that
     * getExtra can cast it back to TimeType.
     */
    public static Bundle buildBundle(int groupId, TimeType mTimeType){

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, mTimeType);

        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();

        // A missing group id reads as 0, which the presenter later compares, as the string "0",
        // against each store's mID.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType)getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    /**
     * Adds a title bar whose right image opens the store drawer; the bar is built through
     * TitleBarBuilder and then inserted into the layout's AutoToolbar.
     */
    private void initToolBar(){

        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(getApplicationContext());
        titleBarBuilder.config(ImageTitleBar.class).setTitle(R.string.business_title_receive_money)
            .setRightImage(R.drawable.ic_drawer_right)
            .setOnRightClickListener((view) -> {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            });

        BaseTitleBar baseTitleBar = new BaseTitleBar();
        baseTitleBar.attach(this,titleBarBuilder);
        AutoToolbar autoToolbar = findView(R.id.toolBar);
        autoToolbar.addView(baseTitleBar.getTitleBarView());
    }

    @Override
    protected void initView() {

        llRight = findView(R.id.llRight);
        // Sizes the drawer panel to two thirds of the screen width; the integer division runs
        // first, so a 1080-pixel screen gives 1080 / 3 * 2 = 720, and a 1081-pixel screen also
        // gives 720.
        Display display2 = getWindowManager().getDefaultDisplay();
        Point size2 = new Point();
        display2.getSize(size2);
        int screenWidth2 = size2.x;

        ViewGroup.LayoutParams layoutParams2 = llRight.getLayoutParams();
        layoutParams2.width = screenWidth2 / 3 * 2;
        llRight.setLayoutParams(layoutParams2);

        rbtnMonth = findView(R.id.rbtnMonth);
        rbtnYear = findView(R.id.rbtnYear);
        rbtnHistory = findView(R.id.rbtnHistory);

        // The starting button is checked before the listener is attached, so setting the initial
        // period does not trigger a fragment refresh while the fragment does not yet exist.
        setChecked(getPresenter().getTimeType());

        mRadioGroup = findView(R.id.mRadioGroup);

        mRadioGroup.setOnCheckedChangeListener(checkedListener);

        // The retry button repeats the same path as initData: it shows the loading page, then
        // restarts the store request.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {

                mLoadingAndRetryManager.showLoadingPage();

                getPresenter().getStoreData();
            }
        });

        initToolBar();

        btnConfirm = findView(R.id.btnConfirm);
        tvReturn = findView(R.id.tvReturn);

        mDrawerLayout = findView(R.id.mDrawerLayout);
        // While unlocked, the drawer opens by swipe as well as through the title bar image.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        rvStore = findView(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap under each store row, sized by AutoUtils as a share of the screen
                // height.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });

        // The adapter wraps the presenter's stores list itself, so the presenter must refill that
        // list in place for notifyDataSetChanged to show new stores.
        commonAdapter = new CommonAdapter<Stores>(this,R.layout.item_profit_button,getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, Stores stores, int position) {

                TextView tvStore = holder.getView(R.id.tvStore);
                tvStore.setText(stores.mName);

                // Only the row at selectPosition is drawn as selected; every other row is cleared,
                // because rows are reused.
                if (getPresenter().selectPosition == position){
                    tvStore.setSelected(true);

                } else {
                    tvStore.setSelected(false);
                }

                holder.getConvertView().setOnClickListener((view)->{

                    // The clicked position becomes the shared selection, which the radio listener
                    // also reads. The whole list is redrawn to move the highlight, and the
                    // fragment reloads for that store. Each mID must be a numeric string, because
                    // Integer.parseInt throws otherwise.
                    getPresenter().selectPosition = position;

                    rvStore.getAdapter().notifyDataSetChanged();
                    businessReceivedFragment.refreshChanged(getPresenter().getTimeType(),
                        Integer.parseInt(getPresenter().stores.get(position).mID));


                });
            }
        };

        rvStore.setAdapter(commonAdapter);
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();

        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {

        // Both buttons only close the drawer; the fragment has already been refreshed on each
        // store click.
        ClickView(btnConfirm).subscribe((v)->{mDrawerLayout.closeDrawer(Gravity.RIGHT);});
        ClickView(tvReturn).subscribe((v)->{mDrawerLayout.closeDrawer(Gravity.RIGHT);});

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {

                // A clickable drawer panel consumes touches on its empty areas, so they do not
                // reach the content behind it.
                view.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
            .setStatusBarColor(R.color.colorPrimary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair;
    }

    /**
     * 选择收款单位
     */
    @Override
    public void showStoresDialog(List<Stores> mStores) {

        // The presenter has already refilled the list this adapter wraps, so only a redraw is
        // needed; the argument is not read.
        commonAdapter.notifyDataSetChanged();

    }

    @Override
    public void showContentData(Stores mStores) {
        // Starts the second group-list request, which fills the drawer list. The passed store is
        // not read here; the fragment is built from the group id and period the presenter already
        // holds.
        getPresenter().showStoreDialog();

        mLoadingAndRetryManager.showLoadingContent();
        businessReceivedFragment = BusinessReceivedFragment.newInstance(getPresenter().getGroupId(), getPresenter().getTimeType());
        switchFragment(businessReceivedFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable e) {

        // A NO_DATA code shows the empty page. Any other code shows the retry page with its code
        // and message, and its button restarts the store request.
        if (e.code == Response.NO_DATA){
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(e.code, e.msg);
        }
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the first back press; only a press with the drawer closed leaves
        // the screen.
        if (mDrawerLayout != null){
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Period changes are ignored until the drawer's store list is loaded, because the refresh
     * needs the selected store's id. Each branch stores the new period in the presenter and
     * reloads the fragment with it and the store at selectPosition.
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {

            if (getPresenter().stores != null && getPresenter().stores.size() != 0){
                if ( id == rbtnMonth.getId()) {
                    getPresenter().setTimeType(TimeType.MONTH);
                    businessReceivedFragment.refreshChanged(TimeType.MONTH,
                        Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                } else if ( id == rbtnYear.getId()){
                    getPresenter().setTimeType(TimeType.YEAR);

                    businessReceivedFragment.refreshChanged(TimeType.YEAR,
                        Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                }  else if ( id == rbtnHistory.getId()){
                    getPresenter().setTimeType(TimeType.HISTORY);
                    businessReceivedFragment.refreshChanged(TimeType.HISTORY,
                        Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
                }
            }
        }
    };

    /**
     * Maps the period's value to its button: 3 checks year, 2 checks month, 4 checks history, and
     * any other value falls back to history.
     */
    private void setChecked(TimeType mTimeType){

        switch (mTimeType.value){
            case 3:
                rbtnYear.setChecked(true);
                break;
            case 2:
                rbtnMonth.setChecked(true);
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
