/*
 * Changes how the app bar treats a fling that comes from a nested scrolling child. If the child is
 * a ScrollingView, the fling counts as consumed when the child is already scrolled away from its
 * top or velocityY is positive; otherwise the incoming flag is kept. The result is then handed to
 * the standard AppBarLayout behaviour.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {
    public FlingBehavior() {
    }

    /**
     * The two-argument constructor lets a layout file name this behaviour in its attributes.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout,
                                 final AppBarLayout child,
                                 final View target,
                                 final float velocityX,
                                 final float velocityY,
                                 boolean consumed) {

        if (target instanceof ScrollingView) {
            // A non-positive velocityY with the child at offset 0 leaves consumed false.
            consumed = ((ScrollingView) target).computeVerticalScrollOffset() > 0
                    || velocityY > 0
                    ;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
