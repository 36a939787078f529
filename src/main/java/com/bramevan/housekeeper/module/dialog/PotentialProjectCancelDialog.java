/*
 * Collects a cancellation reason for a potential project. onCreate inflates the layout, sets it as
 * the content and wires the controls. The close icon and the cancel button dismiss without
 * reporting anything, and submit sends the trimmed reason to the SubmitListener given to show.
 */
package com.bramevan.housekeeper.module.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;

/**
 * App潜在项目取消
 */
public class PotentialProjectCancelDialog extends AlertDialog {
    private SubmitListener submitListener;

    protected PotentialProjectCancelDialog(Context context) {
        super(context);
    }

    public static PotentialProjectCancelDialog show(Context context, SubmitListener listener){
        PotentialProjectCancelDialog potentialProjectCancelDialog=new PotentialProjectCancelDialog(context);
        potentialProjectCancelDialog.submitListener=listener;
        potentialProjectCancelDialog.show();
        return potentialProjectCancelDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_potential_project_cancel,null);
        setContentView(view);
        initView(view);
    }
    private void initView(View v){
        ImageView ivClose=(ImageView) v.findViewById(R.id.ivClose);
        EditText etCause=(EditText) v.findViewById(R.id.etCause);
        Button butCancel=(Button) v.findViewById(R.id.butCancel);
        Button butSubmit=(Button) v.findViewById(R.id.butSubmit);
        ivClose.setOnClickListener(o -> dismiss());
        butCancel.setOnClickListener(o -> dismiss());
        // The text is not checked, so an empty field reaches the listener as an empty string.
        // Surrounding spaces are removed first: for example, "  late  " becomes "late".
        butSubmit.setOnClickListener(o -> {
            // Without a listener, submit does nothing and the dialog stays open.
            if (submitListener==null){
                return;
            }
            submitListener.submit(etCause.getText().toString().trim());
            dismiss();
        });
    }

    public interface SubmitListener{
        void submit(String cause);
    }
}
