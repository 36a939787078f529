/*
 * Hosts the recommendation home page: a status-bar spacer, a search button and a tab strip bound
 * to a ViewPager. The tab list is requested from the presenter in initData, and the presenter
 * answers by calling showRecommendType, which builds one page fragment per type. showRecommendType
 * uses the views found in initView, so it relies on initView having run before the result arrives.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.RecommendType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 推荐主页
 *
 */
@RequiresPresenter(RecommendMainPresenter.class)
public class RecommendMainFragment extends BaseFragment<RecommendMainPresenter> {

    private RelativeLayout rlStatusBar;
    private TabLayout tabLayout;
    private ViewPager viewpager;

    /**
     * Stays null until showRecommendType runs, and is replaced with a fresh list on every call.
     */
    private List<BaseListFragment> fragments = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_main;
    }

    @Override
    protected void initView() {
        rlStatusBar = (RelativeLayout) findView(R.id.rlStatusBar);
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewpager = (ViewPager) findView(R.id.viewpager);

        // The cast assumes the spacer's parent is a LinearLayout; with any other parent it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        int statusBarHeight = BarUtils.getStatusBarHeight(getContext());
        // The spacer is made exactly as tall as the status bar, so the tab strip starts just below
        // it.
        params.height = statusBarHeight;
        rlStatusBar.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        // Starts the request that the presenter registered under this id in its onCreate; the
        // result comes back through showRecommendType.
        getPresenter().start(RecommendMainPresenter.REQUEST_TAB_LIST);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivSearch).subscribe(aVoid -> {
            //直接打开搜索Activity
            LaunchUtil.launchActivity(getContext(), RecommendSearchActivity.class);
        });
    }

    /**
     * Titles and fragments are built in step, so index i of both lists always describes the same
     * type.
     */
    public void showRecommendType(List<RecommendType> data) {
        List<String> listTitle = new ArrayList<>();
        fragments = new ArrayList<>();
        for (RecommendType type : data) {
            listTitle.add(type.mName);
            // Id 0 is the "all" entry that the presenter puts at the head of the list, and it gets
            // its own fragment class; every other type uses RecommendClassifyFragment2.
            if (type.mID == 0) {
                fragments.add(RecommendClassifyFragment.newInstance(type.mID));
            } else {
                fragments.add(RecommendClassifyFragment2.newInstance(type.mID));
            }
        }

        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), listTitle, fragments);
        viewpager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewpager);
    }

    /**
     * Serves pages from two index-aligned lists; the count comes from the fragment list, so the
     * title list must be at least as long.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        private List<String> listTitle;
        private List<BaseListFragment> listFragment;

        public TabAdapter(FragmentManager fm, List<String> listTitle, List<BaseListFragment> listFragment) {
            super(fm);
            this.listTitle = listTitle;
            this.listFragment = listFragment;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }

}
