/*
 * Builds a search title bar: the edit box starts with builder.title and the cursor at its end, the
 * left text closes the activity, and tapping the search area opens the keyboard. Submitting with
 * the search button or the keyboard's Enter key hides the keyboard, stores the typed text as
 * tvSearch's tag and calls onRightClickListener with tvSearch. That listener therefore reads the
 * query from the view's tag.
 */
package com.bramevan.housekeeper.module.titlebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.titlebar.ITitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;

/**
<br/><======================================><br/>
 *
 *【输入框】
 *
<======================================><br/>*/

public class SearchTitleBar implements ITitleBar {


    @Override
    public int getTitleLayout() {
        return R.layout.titlebar_search;
    }

    @Override
    public void initTitleView(final Activity activity, ViewGroup view, TitleBarBuilder builder) {
        EditText edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        TextView tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        edtSearch.setText(builder.title);
        // Puts the cursor after the preset text, so title "tea" gives position 3; an empty or null
        // title gives 0.
        edtSearch.setSelection(TextUtils.isEmpty(builder.title) ? 0 : builder.title.length());
        view.findViewById(R.id.tvLeft).setOnClickListener(v -> activity.finish());
        view.findViewById(R.id.rlSearch).setOnClickListener(v -> KeyboardUtils.showSoftInput(activity, edtSearch));
        tvSearch.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(activity, edtSearch);
            if (builder.onRightClickListener != null) {
                tvSearch.setTag(edtSearch.getText().toString());
                builder.onRightClickListener.onClick(tvSearch);
            }
        });
        // 点击键盘上的查询
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down event counts, so one Enter press submits once; returning false
            // lets the edit box still handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                KeyboardUtils.hideSoftInput(activity, edtSearch);
                if (builder.onRightClickListener != null) {
                    tvSearch.setTag(edtSearch.getText().toString());
                    builder.onRightClickListener.onClick(tvSearch);
                }
            }
            return false;
        });
    }
}
