/*
 * Shows a full-width dialog where the user names a custom project and enters its price, then hands
 * both back through SaveListener. show() stores the context, the preset name and the listener
 * before showing, so they are already set when onCreate builds the view. The price field is held
 * to two decimal places as the user types. On save the input is checked and reformatted, passed
 * on, and the dialog closes.
 */
package com.bramevan.housekeeper.module.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.text.NumberFormat;

public class AddCustomProjectDialog extends AlertDialog
{
    private Context context;
    private String name;
    private SaveListener saveListener;

    public static AddCustomProjectDialog show(Context context, String name, SaveListener saveListener)
    {
        AddCustomProjectDialog dialog = new AddCustomProjectDialog(context);
        dialog.context = context;
        dialog.name = name;
        dialog.saveListener = saveListener;
        dialog.show();
        return dialog;
    }

    protected AddCustomProjectDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_custom_project, null);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Keeps the soft keyboard open and dims the screen behind the dialog by half.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        initView(rootView);
    }

    private void initView(View rootView)
    {
        ImageView ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
        EditText etName = (EditText) rootView.findViewById(R.id.etName);
        EditText etPrice = (EditText) rootView.findViewById(R.id.etPrice);
        Button butSave = (Button) rootView.findViewById(R.id.butSave);

        etName.setText(name);
        // The name is prefilled from show(), and the keyboard opens on the price field.
        KeyboardUtils.showSoftInput(context, etPrice);

        ivClose.setOnClickListener((view) -> dismiss());

        etPrice.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // Text with no dot, or with a dot in front, is left alone.
                if (posDot <= 0)
                    return;
                // More than two digits after the dot removes the third one: in 12.345 posDot is 2
                // and there are three decimals, so the 5 at index 5 is deleted, giving 12.34. The
                // deletion fires this watcher again, which trims any further extra digits.
                if (temp.length() - posDot - 1 > 2)
                {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        butSave.setOnClickListener(v -> {
            // With no listener set, the button does nothing and the dialog stays open.
            if (saveListener == null)
                return;
            String name = etName.getText().toString();
            String price = etPrice.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(price))
            {
                ToastUtil.showToast("名称和价格必填");
                return;
            }
            // A price that starts or ends with a dot, such as .5 or 5., is rejected.
            if (price.substring(0, 1).equals(".") || price.substring(price.length() - 1).equals("."))
            {
                ToastUtil.showToast("价格输入有误");
                return;
            }
            double value = Double.parseDouble(price);
            if (value >= 100000000)
            {
                ToastUtil.showToast("价格只能小于100000000");
                return;
            }
            // Formats with the default locale's number format and no grouping separators, so
            // 1234.50 reaches the listener as 1234.5.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(false);
            String valueStr = numberFormat.format(value);
            saveListener.save(name, valueStr);
            dismiss();
        });
    }

    public interface SaveListener
    {
        void save(String name, String price);
    }
}
