/*
 * Lists pending orders in a vertical RecyclerView and adds a final entry for creating a new order.
 * The static show appends an empty PendingOrder to the caller's list to serve as that entry. The
 * adapter therefore treats the last index as the new-order row and every earlier row as an
 * existing order. A click reports newOne or cover(orderId) to the listener and then dismisses the
 * dialog.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.PendingOrder;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

/**
 * 待处理订单列表Dialog
 */
public class PendingOrderDialog extends BaseDialog {

    private List<PendingOrder>    mPendingOrders;
    private OnPendingOrderListener mOnPendingOrderListener;

    public static PendingOrderDialog show(Context context, List<PendingOrder> pendingOrders) {
        PendingOrderDialog pendingOrderDialog = new PendingOrderDialog(context);

        pendingOrderDialog.mPendingOrders = pendingOrders;
        // Adds to the caller's own list, so the list must accept add and grows by one on each
        // call. With two orders passed, the list has three rows and index 2 is the new-order row.
        pendingOrderDialog.mPendingOrders.add(new PendingOrder());
        // Touching outside the dialog does not close it.
        pendingOrderDialog.setCanceledOnTouchOutside(false);

        pendingOrderDialog.show();
        return pendingOrderDialog;
    }

    protected PendingOrderDialog(Context context) {
        super(context, false);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_pending_order, null);
    }

    @Override
    protected void initView(View contentView) {
        RecyclerView rvOrder = (RecyclerView) contentView.findViewById(R.id.rvOrder);

        rvOrder.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvOrder.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Every row gets a bottom gap of 43 design units, scaled by AutoUtils to the
                // screen height.
                outRect.bottom = AutoUtils.getPercentHeightSize(43);
            }
        });

        rvOrder.setAdapter(new CommonAdapter<PendingOrder>(mContext, R.layout.item_dialog_pending_order, mPendingOrders) {
            @Override
            protected void convert(ViewHolder holder, PendingOrder pendingOrder, int pos) {
                // The last index shows the label 新增 with the white background and grey text; other
                // rows show their order ID highlighted in blue.
                holder.setText(R.id.tvName, pos == mDatas.size() - 1 ? "新增" : pendingOrder.mOrderID);
                holder.setBackgroundRes(R.id.tvName, pos == mDatas.size() - 1 ? R.drawable.shape_white_c144 : R.drawable.shape_2e76ec_c144_alpha10);
                holder.setTextColorRes(R.id.tvName, pos == mDatas.size() - 1 ? R.color.TextColor_676767 : R.color.Color_2e76ec);

                holder.getConvertView().setOnClickListener(v -> {
                    // Without a listener, the click is ignored and the dialog stays open;
                    // otherwise the dialog is dismissed after the callback returns.
                    if (mOnPendingOrderListener == null) {
                        return;
                    }

                    if (pos == mDatas.size() - 1) {
                        mOnPendingOrderListener.newOne();
                    } else {
                        mOnPendingOrderListener.cover(pendingOrder.mOrderID);
                    }

                    dismiss();
                });
            }
        });
    }

    public PendingOrderDialog setOnPendingOrderListener(OnPendingOrderListener onPendingOrderListener) {
        this.mOnPendingOrderListener = onPendingOrderListener;
        return this;
    }

    public interface OnPendingOrderListener {
        void newOne();
        void cover(String orderId);
    }
}
