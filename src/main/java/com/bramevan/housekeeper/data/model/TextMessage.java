/*
 * Chat message carrying text. showMessage places a GifTextView inside the bubble layout from
 * AbsMessage.getBubbleView and styles it by whether the message is the user's own. Widths and
 * heights pass through AutoUtils percent scaling.
 */
package com.bramevan.housekeeper.data.model;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.chat.ChatAdapter;
import com.bramevan.housekeeper.module.widge.GifTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.SizeUtils;

/**
 * 文字模型
 */

public class TextMessage extends AbsMessage {

    /**
     * A newly built message sets its type to TEXT; the Message constructor passes the message to
     * AbsMessage and sets no type here.
     */
    public TextMessage() {
        setMsgType(MessageType.TEXT);
    }

    public TextMessage(Message message) {
        super(message);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {

        // The bubble layout is built against holder.rlContainer, and the text view is added inside
        // it.
        LinearLayout layout = getBubbleView(context, holder.rlContainer);

        GifTextView textView = new GifTextView(context);
        textView.setMaxWidth(AutoUtils.getPercentWidthSize(700));// 设置最大的宽度
        textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // Own messages get white text, and others get the 0E0E0E color.
        textView.setTextColor(isSelf() ? AppContext.getContext().getResources().getColor(R.color.white)
                : AppContext.getContext().getResources().getColor(R.color.TextColor_0E0E0E));// 字体颜色
        // The 40-unit height is scaled to pixels by AutoUtils and then converted to sp, because
        // setTextSize(float) takes sp.
        textView.setTextSize(SizeUtils.px2sp(context,AutoUtils.getPercentHeightSize(40)));
        textView.setSpanText(getContent(),false);
        textView.setPadding(0, AutoUtils.getPercentHeightSize(20),0, AutoUtils.getPercentHeightSize(20));
        layout.addView(textView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal margins swap by sender before scaling: own messages get 40 on the left and 60
        // on the right, and others get 60 and 40.
        params.setMargins(isSelf()? AutoUtils.getPercentWidthSize(40): AutoUtils.getPercentWidthSize(60),0,isSelf()?AutoUtils.getPercentWidthSize(60): AutoUtils.getPercentWidthSize(40),0);
        textView.setLayoutParams(params);
    }
}
