/*
 * Bottom dialog that lists customers, each row showing the car code, name and mobile number.
 * Tapping a row closes the dialog and hands that customer to OnItemSelect. show() stores the list
 * and the callback before showing, and initView builds the adapter over that same list.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CustomerInfo;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

public class ChooseCustomerDialog extends BaseAnimDialog
{
    /**
     * The same list the adapter shows; the row click handler indexes into it.
     */
    private List<CustomerInfo> customerInfos;
    private OnItemSelect onItemSelect;

    public static ChooseCustomerDialog show(Context context, List<CustomerInfo> customerInfos, OnItemSelect onItemSelect)
    {
        ChooseCustomerDialog dialog = new ChooseCustomerDialog(context);
        dialog.customerInfos = customerInfos;
        dialog.onItemSelect = onItemSelect;
        dialog.show();
        return dialog;
    }

    protected ChooseCustomerDialog(Context context)
    {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_customer_choose, null);
    }

    @Override
    protected void initView(View rootView)
    {
        RecyclerView rvCustomer = (RecyclerView) rootView.findViewById(R.id.rvCustomer);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        // Cancel only closes the dialog; the callback is not called.
        tvCancel.setOnClickListener((view) -> {
            dismiss();
        });
        rvCustomer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvCustomer.setAdapter(new CommonAdapter<CustomerInfo>(getContext(), R.layout.item_choose_customer, customerInfos)
        {
            @Override
            protected void convert(ViewHolder viewHolder, CustomerInfo item, int position)
            {
                viewHolder.setText(R.id.tvCarNum, item.mCarCode);
                viewHolder.setText(R.id.tvCustomerName, item.mName);
                viewHolder.setText(R.id.tvStaffName, item.mMobile);
                // The click listener is replaced on each bind and looks up the customer by the
                // bound position in the list given to show().
                viewHolder.getConvertView().setOnClickListener((view) -> {
                    // Dismisses before the callback, so the callback runs with the dialog already
                    // closed.
                    dismiss();
                    onItemSelect.customer(customerInfos.get(position));
                });
            }
        });
    }

    public interface OnItemSelect
    {
        void customer(CustomerInfo customerInfo);
    }
}
