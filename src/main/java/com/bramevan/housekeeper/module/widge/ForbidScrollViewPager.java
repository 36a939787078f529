/*
 * Both touch overrides short-circuit on mScroll. While it is false, the pager neither intercepts
 * its children's touches nor handles its own, and ViewPager's swipe code is never reached.
 */
package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be locked on its current page: with setScroll(false) swipes are ignored.
 */
public class ForbidScrollViewPager extends ViewPager {
    private boolean mScroll = true;

    public ForbidScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
