/*
 * Runs the first-launch guide. initData records the first-launch time, clears the guide flag and
 * pages through three GuideFragments; the indicator follows the page but stays hidden. Swiping
 * past the last page, or pressing the last page's enter button, opens LoginActivity and closes the
 * guide.
 */
package com.bramevan.housekeeper.module.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.IndicatorView;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;

import rx.Subscription;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private IndicatorView indicator;

    private Fragment[] fragments;

    private boolean misScrolled;
    private Subscription mSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        vp = (ViewPager) findView(R.id.vp);
        indicator = (IndicatorView) findView(R.id.indicator);
    }

    @Override
    protected void initData() {
        // Stores the time in seconds as a string, so 12345678 ms gives "12345".
        SPHelp.setAppParam("SP_FIRST_TIME", System.currentTimeMillis() / 1000 + "");
        SPHelp.setAppParam("SP_GUIDE", false);
        // The three fragments are created once, and the adapter hands out these same instances by
        // position.
        fragments = new Fragment[]{GuideFragment.newInstance(GuideFragment.GuideType.GUIDE1),
                GuideFragment.newInstance(GuideFragment.GuideType.GUIDE2),
                GuideFragment.newInstance(GuideFragment.GuideType.GUIDE3)};
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        indicator.setCount(fragments.length);
        indicator.setCurrentPosition(0);
        indicator.setVisibility(View.GONE);
        vp.addOnPageChangeListener(this);
    }

    @Override
    protected void setListener() {

    }


    @Override
    public StatusBarValue getStatusBar() {
        return (new StatusBarValue()).setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // misScrolled tells a plain drag from one that animated afterwards: dragging sets it false
        // and settling sets it true. A drag that ends with settling, such as a swipe onto the last
        // page, leaves it true, so nothing launches. A drag on the last page that goes straight to
        // idle, as when pushing past the end, leaves it false and opens login. Idle then sets it
        // back to true, so a later idle without a drag does not launch.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                misScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                misScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // 在最后一页继续向后滑动时进入登录页
                if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1 && !misScrolled) {
                    LaunchUtil.launchActivity(this, LoginActivity.class);
                    ActivityAnimation.AnimNone(this);
                    finish();
                }
                misScrolled = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }
}
