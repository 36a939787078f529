/*
 * BaseAdapter that turns each string of a shared list into a TextView styled in code, with no
 * layout file. getView reuses a recycled TextView when one is offered and changes only its text.
 */
package com.bramevan.housekeeper.module.adapter;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One rounded text tag per keyword for a TagLayout. The list is held, not copied, so callers
 * refill it in place and call notifyDataSetChanged.
 */
public class TagAdapter extends BaseAdapter {
    private final List<String> mTags;

    public TagAdapter(List<String> tags) {
        mTags = tags;
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public String getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its tag when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView already carries the tag style, so only its text is replaced.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTagView(parent);
        textView.setText(mTags.get(position));
        return textView;
    }

    private TextView createTagView(ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF333333);
        textView.setSingleLine(true);
        // Sizes are given in dp and scaled by density. At density 2.0 the padding is 24 px across
        // and 10 px down, and the corner radius is 28 px.
        int h = (int) (12 * density), v = (int) (5 * density);
        textView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF2F2F2);
        background.setCornerRadius(14 * density);
        textView.setBackground(background);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins sit only on the right and bottom, which spaces tags from their neighbours
        // without an offset before the first one.
        params.setMargins(0, 0, (int) (10 * density), (int) (10 * density));
        textView.setLayoutParams(params);
        return textView;
    }
}
