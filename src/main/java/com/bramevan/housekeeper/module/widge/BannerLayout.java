/*
 * Keeps its own copy of the image list, feeds it to a ViewPager through BannerAdapter and mirrors
 * the selected page on an IndicatorView. Auto-scroll works as a chain: the posted runnable moves
 * to the next page, and the resulting onPageSelected updates the dots and posts the runnable
 * again. A manual swipe therefore also restarts the 4 second wait. Steps are posted only while the
 * view is attached to a window, and detaching cancels the pending step.
 */
package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel with page dots. Each entry is an image URL or, when all digits, a drawable
 * resource id. With more than one image the pages advance every 4 seconds and wrap around.
 */
public class BannerLayout extends RelativeLayout {
    private static final long INTERVAL = 4000;

    private final ViewPager mViewPager;
    private final IndicatorView mIndicatorView;
    private final List<String> mImages = new ArrayList<>();
    /**
     * The runnable only moves the pager and never reposts itself; onPageSelected posts the next
     * step. With 3 images on page 2, (2 + 1) % 3 gives page 0, so the carousel wraps to the start.
     */
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
            }
        }
    };
    private OnBannerItemClickListener mOnBannerItemClickListener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorView = new IndicatorView(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicatorView, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setCurrentPosition(position);
                scheduleNext();
            }
        });
    }

    public void setViewResAndUrl(List<String> images) {
        mImages.clear();
        // The entries are copied, so later changes to the caller's list do not reach the adapter.
        mImages.addAll(images);
        mViewPager.setAdapter(new BannerAdapter());
        mIndicatorView.setCount(mImages.size());
        mIndicatorView.setCurrentPosition(0);
        mIndicatorView.setVisibility(mImages.size() > 1 ? VISIBLE : GONE);
        scheduleNext();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        mOnBannerItemClickListener = onBannerItemClickListener;
    }

    private void scheduleNext() {
        // Any pending step is cleared first, so at most one auto-scroll is queued at a time.
        removeCallbacks(mAutoScroll);
        // A null window token means the view is detached; onAttachedToWindow calls this again once
        // the view is attached.
        if (mImages.size() > 1 && getWindowToken() != null) {
            postDelayed(mAutoScroll, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String image = mImages.get(position);
            // An all-digit entry is parsed and set as a resource directly, while every other
            // entry, empty ones included, is loaded through Glide.
            if (!TextUtils.isEmpty(image) && TextUtils.isDigitsOnly(image)) {
                imageView.setImageResource(Integer.parseInt(image));
            } else {
                Glide.with(container.getContext()).load(image).into(imageView);
            }
            // The listener is read on each click, so one set after the pages were built still
            // receives clicks, along with the page position.
            imageView.setOnClickListener(v -> {
                if (mOnBannerItemClickListener != null) mOnBannerItemClickListener.onItemClick(position);
            });
            container.addView(imageView);
            // The ImageView itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem removes the object as a View.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
