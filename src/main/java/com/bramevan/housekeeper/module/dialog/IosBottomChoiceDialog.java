/*
 * Shows a bottom sheet that lists the given titles in a vertical RecyclerView, with a cancel
 * control. The static show stores the titles before calling show(). A click on a row dismisses the
 * dialog and then reports that row's index to the OnItemChoseListener. The listener is read at
 * click time, so it may be set after show() returns.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.module.listgroup.DividerItemDecoration;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.Arrays;

/**
 * IOS类型底部显示选择Dialog
 */
public class IosBottomChoiceDialog extends BaseAnimDialog {
    /**
     * Starts empty, so a null titles argument yields an empty list instead of failing in
     * Arrays.asList.
     */
    private String[]             mTitles = new String[0];
    private OnItemChoseListener mOnItemChoseListener;

    protected IosBottomChoiceDialog(Context context) {
        super(context);
    }

    public static IosBottomChoiceDialog show(Context context, String... titles) {
        IosBottomChoiceDialog iosBottomChoiceDialog = new IosBottomChoiceDialog(context);
        if (titles != null) {
            iosBottomChoiceDialog.mTitles = titles;
        }

        iosBottomChoiceDialog.show();

        return iosBottomChoiceDialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_ios_bottom_choice, null);
    }

    @Override
    protected void initView(View contentView) {
        ((TextView) contentView.findViewById(R.id.tvCancel)).setOnClickListener(v -> dismiss());

        RecyclerView rvChoice = (RecyclerView) contentView.findViewById(R.id.rvChoice);
        rvChoice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 1: vertical divider orientation
        rvChoice.addItemDecoration(new DividerItemDecoration(mContext, 1));
        rvChoice.setAdapter(new CommonAdapter<String>(mContext, R.layout.dialog_item_choice, Arrays.asList(mTitles)) {
            @Override protected void convert(ViewHolder holder, String title, int pos) {
                // The row layout's root is used directly as the TextView, so dialog_item_choice
                // must have a TextView at its root or this cast fails.
                TextView tvTitle = (TextView) holder.getConvertView();
                tvTitle.setText(title);

                // Dismisses before notifying, and the index matches the position in the titles
                // array: after show(ctx, "A", "B"), tapping B gives chose(1).
                tvTitle.setOnClickListener(v -> {
                    dismiss();
                    if (mOnItemChoseListener == null) {
                        return;
                    }

                    mOnItemChoseListener.chose(pos);
                });
            }
        });
    }

    public void setOnItemChoseListener(OnItemChoseListener onItemChoseListener) {
        this.mOnItemChoseListener = onItemChoseListener;
    }

    public interface OnItemChoseListener {
        void chose(int pos);
    }
}
