/*
 * Shows a horizontal bar of chat action buttons inflated from a layout, and forwards each button's
 * click to the listener set through setIFunctionItemClickListener.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.bramevan.housekeeper.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ChatFunctionView extends AutoLinearLayout {
    /**
     * May be null: each click handler checks it, so taps made before a listener is set, or after
     * null is set, are ignored.
     */
    private IFunctionItemClickListener mIFunctionItemClickListener;

    public ChatFunctionView(Context context) {
        this(context, null);
    }

    public ChatFunctionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setPadding(51, 51, 51, 51);
        LayoutInflater.from(context).inflate(R.layout.include_chat_function, this, true);
        findViewById(R.id.tvTakePhoto).setOnClickListener(v -> {
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.takePhoto();
            }
        });

        findViewById(R.id.tvGallery).setOnClickListener(v -> {
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.gallery();
            }
        });

        findViewById(R.id.tvVoice).setOnClickListener(v -> {
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.voice();
            }
        });

        findViewById(R.id.tvSendCoupon).setOnClickListener(v -> {
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.sendCoupon();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes the buttons do nothing.
     */
    public void setIFunctionItemClickListener(IFunctionItemClickListener functionItemClickListener) {
        mIFunctionItemClickListener = functionItemClickListener;
    }
}
