/*
 * Stand-in for the PopupMenuView library, not the original library: a popup row of the visible
 * items of a menu resource, shown above (or, without room, below) an anchor view. A tap passes
 * the item's position to the listener; the popup closes when the listener returns true.
 */
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.view.SupportMenuInflater;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupMenuView extends PopupWindow {

    public interface OnMenuClickListener {

        /** position counts the shown items from 0; return true to close the popup. */
        boolean onMenuClick(int position, OptionMenu menu);
    }

    private OnMenuClickListener mListener;

    /** menuRes is inflated into menu, which then supplies the items. */
    public PopupMenuView(Context context, int menuRes, Menu menu) {
        super(context);
        new SupportMenuInflater(context).inflate(menuRes, menu);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(230, 40, 40, 40));
        background.setCornerRadius(4 * density);
        row.setBackground(background);
        int padH = (int) (12 * density), padV = (int) (8 * density);
        int position = 0;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            OptionMenu option = new OptionMenu(item.getTitle());
            TextView view = new TextView(context);
            view.setText(option.getTitle());
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setPadding(padH, padV, padH, padV);
            int index = position++;
            view.setOnClickListener(v -> {
                if (mListener == null || mListener.onMenuClick(index, option)) dismiss();
            });
            row.addView(view);
        }
        setContentView(row);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    /** Centred over the anchor, above it when there is room on screen. */
    public void show(View anchor) {
        View content = getContentView();
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(spec, spec);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = location[1] - content.getMeasuredHeight();
        if (y < 0) y = location[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }
}
