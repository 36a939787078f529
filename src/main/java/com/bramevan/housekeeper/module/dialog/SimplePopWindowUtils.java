/*
 * Builds drop-down lists as PopupWindows. getSimpleSelector inflates a RecyclerView into a
 * SelectorPopupWindow and binds one row per text; a tap closes the window first and then reports
 * the row's index. getReceptionRightMenu reuses that selector over a fixed menu and turns each
 * index into a call on OnReceptionMenuClickListener. SelectorPopupWindow dims the whole activity
 * window while shown and sets it back to full opacity on every dismiss.
 */
package com.bramevan.housekeeper.module.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Drop-down lists shown under a view.
 */
public class SimplePopWindowUtils {

    /**
     * The order matters: getReceptionRightMenu maps indices 0 to 3 to the first four entries, and
     * any other index to home.
     */
    private static final List<String> RECEPTION_MENU = Arrays.asList("待结算工单", "已结算工单", "消费记录", "客户详情", "首页");

    /**
     * A list of texts, width pixels wide, with the selected index (or none for -1) highlighted. A
     * tap closes the list and reports the index.
     */
    public static SelectorPopupWindow getSimpleSelector(Activity activity, int width, List<String> items,
                                                        int selectedPosition, OnItemSelectListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ppw_simple, null);
        SelectorPopupWindow popupWindow = new SelectorPopupWindow(activity, view, width);
        RecyclerView rvSelector = (RecyclerView) view.findViewById(R.id.rvSelector);
        rvSelector.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvSelector.setAdapter(new CommonAdapter<String>(activity, R.layout.ppw_simple_item, items) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView tvTitle = holder.getView(R.id.tvTitle);
                tvTitle.setText(item);
                // Only the row whose index equals selectedPosition gets the highlight colour, so
                // -1 highlights none.
                holder.setTextColorRes(R.id.tvTitle, position == selectedPosition ? R.color.Color_2e76ec : R.color.TextColor_333);
                // Hides the divider under the last row of the adapter's data; with three texts,
                // rows 0 and 1 show it and row 2 does not.
                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                tvTitle.setOnClickListener(v -> {
                    // Dismissing first restores the window's opacity before the listener runs; a
                    // null listener just closes the list.
                    popupWindow.dismiss();
                    if (listener != null) listener.select(position);
                });
            }
        });
        return popupWindow;
    }

    /**
     * The reception screens' menu: pending and settled orders, the customer's records and page,
     * and the home page.
     */
    public static PopupWindow getReceptionRightMenu(Activity activity, OnReceptionMenuClickListener listener) {
        // Converts 140 dp to pixels, truncated by the cast; at density 3.0 the width is 420 px.
        int width = (int) (140 * activity.getResources().getDisplayMetrics().density);
        // Passing -1 leaves no entry highlighted.
        return getSimpleSelector(activity, width, RECEPTION_MENU, -1, position -> {
            switch (position) {
                case 0:
                    listener.pendingOrder();
                    break;
                case 1:
                    listener.settledOrder();
                    break;
                case 2:
                    listener.consumeRecord();
                    break;
                case 3:
                    listener.customerDetail();
                    break;
                // Covers index 4, the home entry, and any index outside 0 to 3.
                default:
                    listener.home();
                    break;
            }
        });
    }

    /**
     * Popup that dims the screen behind it while shown, unless turned off.
     */
    public static class SelectorPopupWindow extends PopupWindow {
        private final Activity mActivity;
        /**
         * Dimming is on unless setBackgroundAlpha(false) is called before the window is shown.
         */
        private boolean mDim = true;

        SelectorPopupWindow(Activity activity, View view, int width) {
            // The height wraps the list's content, and the window is created focusable.
            super(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mActivity = activity;
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // A touch outside the window now dismisses it.
            setOutsideTouchable(true);
        }

        /**
         * Despite its name, this only toggles the dimming; it returns this so it can be chained
         * after getSimpleSelector.
         */
        public SelectorPopupWindow setBackgroundAlpha(boolean dim) {
            mDim = dim;
            return this;
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
            // Only this four-argument overload dims; showAtLocation is not overridden, so showing
            // it that way leaves the window undimmed.
            if (mDim) setWindowAlpha(0.6f);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Reset to 1 unconditionally, so the window is fully opaque again even if dimming was
            // off.
            setWindowAlpha(1f);
        }

        /**
         * Alpha 0.6 darkens the whole activity window, not just the area behind the popup;
         * setAttributes is needed for the changed value to take effect.
         */
        private void setWindowAlpha(float alpha) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            params.alpha = alpha;
            mActivity.getWindow().setAttributes(params);
        }
    }

    /**
     * position is the tapped row's index in the item list.
     */
    public interface OnItemSelectListener {
        void select(int position);
    }

    /**
     * One method per entry of the reception menu, in the menu's order.
     */
    public interface OnReceptionMenuClickListener {
        void pendingOrder();

        void settledOrder();

        void consumeRecord();

        void customerDetail();

        void home();
    }
}
