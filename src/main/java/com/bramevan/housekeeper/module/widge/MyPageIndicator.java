package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page dots driven by pager callbacks: the page left is unselected, then the new page selected.
 */
public class MyPageIndicator extends IndicatorView {

    public MyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows count dots with none selected.
     */
    public void InitIndicatorItems(int count) {
        setCount(count);
        setCurrentPosition(-1);
    }

    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    public void onPageUnSelected(int position) {
        if (getCurrentPosition() == position) {
            setCurrentPosition(-1);
        }
    }
}
