/*
 * Shows the customer plus menu as a BaseAnimDialog inflated from dialog_customer_plusmenu. The
 * static show builds and displays it in one call, and initView only wires the two close controls.
 */
package com.bramevan.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

/**
 * 客户"+"菜单Dialog
 */
public class CustomerPlusMenuDialog extends BaseAnimDialog {

    protected CustomerPlusMenuDialog(Context context) {
        super(context);
    }

    public static CustomerPlusMenuDialog show(Context context) {
        CustomerPlusMenuDialog customerPlusMenuDialog = new CustomerPlusMenuDialog(context);

        customerPlusMenuDialog.show();
        return customerPlusMenuDialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_customer_plusmenu, null) ;
    }

    @Override
    protected void initView(View contentView) {
        // Both the vCancel view and the ivClose image dismiss the dialog; nothing else in the
        // layout gets a listener here.
        contentView.findViewById(R.id.vCancel).setOnClickListener(v -> dismiss());
        ((ImageView) contentView.findViewById(R.id.ivClose)).setOnClickListener(v -> dismiss());
    }
}
