/*
 * Offers a pick from a list of texts on a single wheel. A static show stores the title, texts,
 * starting index and listener on a new dialog before calling show(), so they are in place when
 * initView reads them. initView fills the title and wheel and wires the two buttons: cancel only
 * closes, while confirm closes and passes the wheel's current index to the listener.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.List;

/**
 * Bottom dialog with a title and one wheel of texts. Confirming closes it and reports the index
 * the wheel rests on, 0 for an empty list.
 */
public class WheelDialog extends BaseAnimDialog {
    private String mTitle;
    private List<String> mData;
    private int mSelectPosition;
    /**
     * May be null; confirming then only closes the dialog.
     */
    private OnItemSelectListener mOnItemSelectListener;

    protected WheelDialog(Context context) {
        super(context);
    }

    public static WheelDialog show(Context context, String title, List<String> data, OnItemSelectListener listener) {
        // Starts the wheel on the first text.
        return show(context, title, data, 0, listener);
    }

    /**
     * @param selectPosition index the wheel starts on
     */
    public static WheelDialog show(Context context, String title, List<String> data, int selectPosition, OnItemSelectListener listener) {
        WheelDialog dialog = new WheelDialog(context);
        dialog.mTitle = title;
        dialog.mData = data;
        dialog.mSelectPosition = selectPosition;
        dialog.mOnItemSelectListener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_wheel, null);
    }

    @Override
    protected void initView(View contentView) {
        ((TextView) contentView.findViewById(R.id.tvTitle)).setText(mTitle);
        WheelPicker wpWheel = (WheelPicker) contentView.findViewById(R.id.wpWheel);
        wpWheel.setData(mData);
        // Set after setData so the index refers to the new list.
        wpWheel.setSelectedItemPosition(mSelectPosition);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        tvCancel.setText("取消");
        tvSure.setText("确定");
        // Cancelling reports nothing to the listener.
        tvCancel.setOnClickListener(view -> dismiss());
        tvSure.setOnClickListener(view -> {
            // Dismisses before calling the listener, which gets the index the wheel rests on now,
            // not the one it started on.
            dismiss();
            if (mOnItemSelectListener != null) mOnItemSelectListener.select(wpWheel.getCurrentItemPosition());
        });
    }

    public interface OnItemSelectListener {
        void select(int position);
    }
}
