package com.bramevan.housekeeper.module.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.utils.EmotionUtils;

import java.util.List;

/**
 * One page of emotions: the emotion images in order, then a delete button as the last cell.
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mEmotionNames;
    private final int mItemWidth;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth) {
        mContext = context;
        mEmotionNames = emotionNames;
        mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // One more than the emotions, for the delete button.
        return mEmotionNames.size() + 1;
    }

    /**
     * The emotion's name, e.g. "[微笑]"; null for the delete button.
     */
    @Override
    public String getItem(int position) {
        return position < mEmotionNames.size() ? mEmotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
        }
        String name = getItem(position);
        imageView.setImageResource(name == null ? R.drawable.ic_emotion_delete
                : EmotionUtils.EMOTION_STATIC_MAP.get(name));
        return imageView;
    }
}
