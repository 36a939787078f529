/*
 * Car search results screen with three tabs: brand, series and model. Each tab is a
 * CustomerCarResultListFragment in a ViewPager. The keyword arrives as an intent extra and is kept
 * in the presenter. Once the port-permission request answers, showContent builds the pages. A new
 * search from the title bar goes out as an EventBus SearchEvent. CarSearchNum events from the list
 * presenters update the tab counts.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.CarSearchNum;
import com.bramevan.housekeeper.data.event.SearchEvent;
import com.bramevan.housekeeper.module.titlebar.SearchTitleBar;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 车辆搜索页面
 */
@RequiresPresenter(CustomerCarResultPresenter.class)
public class CustomerCarResultActivity extends BaseActivity<CustomerCarResultPresenter> {

    private static final String KEY_WORD = "keyword";

    private ViewPager vpContent;
    private View llBrand;
    private View llSeries;
    private View llMode;
    private TextView tvBrandNum;
    private TextView tvSeriesNum;
    private TextView tvModelNum;

    /**
     * Builds the extras that getExtra reads; the keyword must be set here for the title and the
     * pages to have one.
     */
    public static Bundle buildBundle(String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, keyWord);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        String keyword = getIntent().getStringExtra(KEY_WORD);
        getPresenter().setKeyword(keyword);

    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SearchTitleBar.class)
                .setTitle(getPresenter().getKeyword())
                .setOnRightClickListener(v -> {
                    // The search title bar is expected to put the typed text in the clicked view's
                    // tag; an empty keyword shows a toast asking for input and sends nothing.
                    String keyword = v.getTag().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast("请输入关键字搜索");
                        return;
                    }
                    // Each list fragment subscribes to SearchEvent and refreshes with the new
                    // keyword, so the pages are not rebuilt.
                    EventBus.getDefault().post(new SearchEvent(keyword));
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_carresult;
    }

    @Override
    protected void initView() {
        vpContent = findView(R.id.vpContent);
        llBrand = findView(R.id.llBrand);
        llSeries = findView(R.id.llSeries);
        llMode = findView(R.id.llMode);

        tvBrandNum = findView(R.id.tvBrandNum);
        tvSeriesNum = findView(R.id.tvSeriesNum);
        tvModelNum = findView(R.id.tvModelNum);

        // The brand tab is marked as selected here, matching ViewPager's initial page 0.
        llBrand.setSelected(true);
    }

    @Override
    protected void setListener() {
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps exactly one tab selected to match the visible page, including swipes.
                llBrand.setSelected(position == 0);
                llSeries.setSelected(position == 1);
                llMode.setSelected(position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ClickView(llBrand).subscribe(view -> vpContent.setCurrentItem(0));
        ClickView(llSeries).subscribe(view -> vpContent.setCurrentItem(1));
        ClickView(llMode).subscribe(view -> vpContent.setCurrentItem(2));
    }

    @Override
    protected void initData() {
        // The pages do not exist until this request succeeds and calls showContent.
        getPresenter().requestPortPermission();

    }

    /**
     * When isNewCarDb is false, the model tab is hidden and getCount returns 2, so the model page
     * is never shown. The offscreen limit keeps every page alive in both cases: 2 covers three
     * pages from any position, and 3 covers two pages.
     */
    public void showContent(boolean isNewCarDb) {
        llMode.setVisibility(isNewCarDb ? View.VISIBLE : View.GONE);
        CustomerCarResultListFragment[] fragments = {
                CustomerCarResultListFragment.newInstance(CustomerCarResultListFragment.SearchType.BRAND, getPresenter().getKeyword()),
                CustomerCarResultListFragment.newInstance(CustomerCarResultListFragment.SearchType.SERIES, getPresenter().getKeyword()),
                CustomerCarResultListFragment.newInstance(CustomerCarResultListFragment.SearchType.MODEL, getPresenter().getKeyword())
        };
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length - (isNewCarDb ? 0 : 1);
            }
        });
        vpContent.setOffscreenPageLimit(isNewCarDb ? 2 : 3);
    }

    /**
     * Fires after every list page load, with the brand list size and the series and model totals.
     * The checks run in order and later ones win. For brand 0, series 5 and model 3, the pager
     * ends on page 1. For brand 0, series 5 and model 0, it ends on page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNum(CarSearchNum carSearchNum) {
        tvBrandNum.setText("(" + carSearchNum.data.mBrandNum + ")");
        tvSeriesNum.setText("(" + carSearchNum.data.mSeriesNum + ")");
        tvModelNum.setText("(" + carSearchNum.data.mModelNum + ")");
        if (carSearchNum.data.mBrandNum == 0)
            vpContent.setCurrentItem(1);
        if (carSearchNum.data.mSeriesNum == 0)
            vpContent.setCurrentItem(2);
        if (carSearchNum.data.mModelNum == 0)
            vpContent.setCurrentItem(0);
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setStatusBarColor(R.color.white)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

    /**
     * Any child returning RESULT_OK closes this screen with RESULT_OK as well. This passes a
     * completed car choice back to the screen that opened the search; requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
