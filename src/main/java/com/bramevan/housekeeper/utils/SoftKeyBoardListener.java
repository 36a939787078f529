package com.bramevan.housekeeper.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing, judged from changes of the window's visible
 * height, for as long as the activity's window lives.
 */
public class SoftKeyBoardListener {
    /**
     * Smaller changes (status or navigation bar) are not taken for the keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    private int mVisibleHeight;
    private final OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        mRootView = activity.getWindow().getDecorView();
        mListener = listener;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }

    private void onLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if (mVisibleHeight == 0) {
            mVisibleHeight = visibleHeight;
        } else if (mVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
            mListener.keyBoardShow(mVisibleHeight - visibleHeight);
            mVisibleHeight = visibleHeight;
        } else if (visibleHeight - mVisibleHeight > MIN_KEYBOARD_HEIGHT) {
            mListener.keyBoardHide(visibleHeight - mVisibleHeight);
            mVisibleHeight = visibleHeight;
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
