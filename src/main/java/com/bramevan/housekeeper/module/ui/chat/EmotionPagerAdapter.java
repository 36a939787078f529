/*
 * Serves ready-made GridViews to a ViewPager. Each page's view is added when the page is
 * instantiated and removed when it is destroyed, so the same GridView objects are reused whenever
 * a page comes back.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of the emotion picker, one GridView per page.
 */
public class EmotionPagerAdapter extends PagerAdapter {

    private final List<GridView> mGridViews;

    public EmotionPagerAdapter(List<GridView> gridViews) {
        mGridViews = gridViews;
    }

    @Override
    public int getCount() {
        return mGridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds only because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = mGridViews.get(position);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
