/*
 * Shows transaction data for one store at a time, with a right-hand drawer that lists the stores
 * and a radio group that picks the month, year or history range. On start it shows a loading page
 * and asks the presenter for stores. The presenter answers through IShowStoreView: showContentData
 * builds an AffairWrapFragment for a store, and showErrorPage shows the empty or retry page.
 * Picking a store or switching the range calls refreshChanged on that fragment. The presenter
 * holds the store list, the selected position and the current range, and this activity reads and
 * writes them directly.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.StringRes;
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
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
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
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairPresenter.class)
public class AffairActivity extends BaseFragmentActivity<AffairPresenter> implements IShowStoreView {

    private Button btnConfirm;
    private TextView tvReturn;

    private LinearLayout llRight;

    private AffairWrapFragment affairWrapFragment;

    private LoadingAndRetryManager mLoadingAndRetryManager;

    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    private RadioGroup mRadioGroup;

    private int mGroupId;

    private RecyclerView rvStore;

    private CommonAdapter commonAdapter;

    private DrawerLayout mDrawerLayout;

    /**
     * Serializable so a range can travel in a Bundle. Titles are resolved once, when the enum
     * class is first loaded, so AppContext must be ready by then.
     */
    public enum TimeType implements Serializable {

        MONTH(0, R.string.time_type_month),
        YEAR(1, R.string.time_type_year),
        HISTORY(2, R.string.time_type_history);

        public int value;

        public String title;

        TimeType(int value, @StringRes int titleId) {
            this.value = value;
            this.title = AppContext.getString(titleId);
        }
    }

    /**
     * 切换时间类型后按当前选中门店刷新数据
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Without stores there is no id to refresh with, so a range change made before stores
            // load is ignored.
            if (getPresenter().stores == null || getPresenter().stores.size() == 0) {
                return;
            }
            if (checkedId == rbtnMonth.getId()) {
                // The range is saved on the presenter first, so a later store click reuses it. For
                // example, if selectPosition is 1 and that store's mID is "42", the fragment gets
                // refreshChanged(MONTH, 42).
                getPresenter().setmShowTimeType(TimeType.MONTH);
                affairWrapFragment.refreshChanged(TimeType.MONTH, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
            } else if (checkedId == rbtnYear.getId()) {
                getPresenter().setmShowTimeType(TimeType.YEAR);
                affairWrapFragment.refreshChanged(TimeType.YEAR, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
            } else if (checkedId == rbtnHistory.getId()) {
                getPresenter().setmShowTimeType(TimeType.HISTORY);
                affairWrapFragment.refreshChanged(TimeType.HISTORY, Integer.parseInt(getPresenter().stores.get(getPresenter().selectPosition).mID));
            }
        }
    };

    /**
     * Builds an image title bar whose right icon opens the store drawer from the right edge, then
     * adds the bar's view to the layout's toolbar.
     */
    private void initToolBar() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(getApplicationContext());
        titleBarBuilder.config(ImageTitleBar.class)
                .setTitle(R.string.affair_title)
                .setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(v -> mDrawerLayout.openDrawer(Gravity.RIGHT));
        BaseTitleBar titleBar = new BaseTitleBar();
        titleBar.attach(this, titleBarBuilder);
        ((AutoToolbar) findView(R.id.toolBar)).addView(titleBar.getTitleBarView());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair;
    }

    @Override
    protected void initView() {
        llRight = (LinearLayout) findView(R.id.llRight);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams layoutParams = llRight.getLayoutParams();
        // The drawer panel takes two thirds of the screen width. Integer division runs first, so a
        // 1000 px screen gives 333 * 2 = 666 px.
        layoutParams.width = size.x / 3 * 2;
        llRight.setLayoutParams(layoutParams);

        rbtnMonth = (RadioButton) findView(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findView(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findView(R.id.rbtnHistory);
        mRadioGroup = (RadioGroup) findView(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(checkedListener);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry shows the loading page again and requests the store list anew.
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });

        initToolBar();


        btnConfirm = (Button) findView(R.id.btnConfirm);
        tvReturn = (TextView) findView(R.id.tvReturn);

        /* 初始化DrawerLayout */
        mDrawerLayout = (DrawerLayout) findView(R.id.mDrawerLayout);
        // Unlocked, so the drawer can be opened by a swipe as well as by the title bar icon.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        /* 设置门店列表 */
        rvStore = (RecyclerView) findView(R.id.rvStore);
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap below each store row, sized by AutoUtils from 27 design units.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        // The adapter is given the presenter's stores list, which is why showStoresDialog only
        // calls notifyDataSetChanged and does not pass a list.
        rvStore.setAdapter(commonAdapter = new CommonAdapter<Stores>(this, R.layout.item_profit_button, getPresenter().stores) {
            @Override
            protected void convert(ViewHolder holder, Stores stores, final int position) {
                TextView view = (TextView) holder.getView(R.id.tvStore);
                view.setText(stores.mName);
                // Only the row at the presenter's selectPosition is shown as selected.
                if (getPresenter().selectPosition == position) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
                // A tap records the store id and position, redraws every row so the old highlight
                // clears, and refreshes the fragment with the current range. mID must be a decimal
                // integer string, or Integer.parseInt throws.
                holder.getConvertView().setOnClickListener(v -> {
                    mGroupId = Integer.parseInt(getPresenter().stores.get(position).mID);
                    getPresenter().selectPosition = position;
                    rvStore.getAdapter().notifyDataSetChanged();
                    affairWrapFragment.refreshChanged(getPresenter().getmShowTimeType(), Integer.parseInt(getPresenter().stores.get(position).mID));
                });

            }
        });
    }

    @Override
    protected void initData() {
        // The loading page stays up until the presenter answers through showContentData or
        // showErrorPage.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // Confirm and return both only close the drawer, because a store tap has already applied
        // the selection.
        ClickView(btnConfirm).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(tvReturn).subscribe(aVoid -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(R.id.tvHelp).subscribe(aVoid -> {
            HelpVideoActivity.start(this, MenuEnum.TRANSACTION);
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                // Making the open drawer clickable lets it consume touches, so they do not reach
                // the content behind it.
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
                .setStatusBarColor(R.color.color_white);
    }

    @Override
    public void showStoresDialog(List<Stores> stores) {
        // The list argument is unused; the adapter redraws from the list it already holds.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentData(Stores stores) {
        // The store dialog is requested first. The page then switches to content, and a new
        // fragment for this store opens on the history range.
        getPresenter().showStoreDialog();
        mGroupId = Integer.parseInt(stores.mID);
        mLoadingAndRetryManager.showLoadingContent();
        affairWrapFragment = AffairWrapFragment.newInstance(TimeType.HISTORY, mGroupId);
        switchFragment(affairWrapFragment);
    }

    @Override
    public void showErrorPage(ErrorThrowable throwable) {
        // A NO_DATA code shows the empty page. Any other code shows the retry page with the
        // server's code and message.
        if (throwable.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(throwable.code, throwable.msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open right drawer first and leaves the screen only when the drawer is
        // already closed. If mDrawerLayout is null, back does nothing.
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }
}
