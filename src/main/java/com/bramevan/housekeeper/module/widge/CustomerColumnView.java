package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.data.model.Column;
import com.bramevan.housekeeper.data.model.CustomerDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the shop's custom customer or car fields, one "name: value" row per field. The edit
 * forms return their EditTexts, each tagged with its Integer column id, so the caller can read
 * the values back. Every call replaces the rows shown before.
 */
public class CustomerColumnView extends LinearLayout {

    public CustomerColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Empty inputs for the fields of one kind: type "0" customer fields, "1" car fields. Fields
     * that carry no type are kept.
     */
    public List<EditText> setCreateInfo(List<Column> columns, String type) {
        removeAllViews();
        List<EditText> editTexts = new ArrayList<>();
        if (columns == null) return editTexts;
        for (Column column : columns) {
            if (column.mType != null && !column.mType.equals(type)) continue;
            editTexts.add(addEditRow(column.mColumnName, column.mID, null));
        }
        return editTexts;
    }

    /**
     * Inputs for every field in columns, filled with the saved value whose column id matches.
     */
    public List<EditText> setEditInfo(List<CustomerDetail.Column> values, List<Column> columns) {
        removeAllViews();
        List<EditText> editTexts = new ArrayList<>();
        if (columns == null) return editTexts;
        for (Column column : columns) {
            String value = null;
            if (values != null) {
                for (CustomerDetail.Column saved : values) {
                    if (saved.mColumnID == column.mID) {
                        value = saved.mColumnValue;
                        break;
                    }
                }
            }
            editTexts.add(addEditRow(column.mColumnName, column.mID, value));
        }
        return editTexts;
    }

    /**
     * Read-only rows of saved values.
     */
    public void setInfoData(List<CustomerDetail.Column> values) {
        removeAllViews();
        if (values == null) return;
        for (CustomerDetail.Column value : values) {
            LinearLayout row = newRow(value.mColumnName);
            TextView tvValue = newText(value.mColumnValue, 0xFF333333);
            row.addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private EditText addEditRow(String name, int columnId, String value) {
        LinearLayout row = newRow(name);
        EditText editText = new EditText(getContext());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setHint("请输入" + (name == null ? "" : name));
        editText.setText(value);
        editText.setTag(columnId);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return editText;
    }

    private LinearLayout newRow(String name) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        TextView tvName = newText(name, 0xFF676767);
        row.addView(tvName, new LayoutParams((int) (100 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newText(String text, int color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(color);
        textView.setText(text);
        return textView;
    }
}
