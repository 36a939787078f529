package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bramevan.housekeeper.module.ui.chat.ChatUtils;

/**
 * Chat text view that shows "[name]" emotion codes as images sized to the text.
 */
public class GifTextView extends AppCompatTextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * animated asks for moving emotions; the app ships only still emotion images, so both values
     * show the still ones. Null text shows nothing.
     */
    public void setSpanText(String text, boolean animated) {
        setText(text == null ? "" : ChatUtils.getEmotionContent(getContext(), this, text));
    }
}
