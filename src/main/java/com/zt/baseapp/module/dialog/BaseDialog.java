package com.zt.baseapp.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zt.baseapp.R;

/**
 * Dialog whose body comes from getContentView and is wired in initView. Both run on the first
 * show(), so fields set between the constructor and show() are in place by then.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    /** Texts for dialogs that show a title, a message and two buttons. */
    protected DialogContent mDialogContent;
    protected OnDialogClickListener mOnDialogLeftListener;
    protected OnDialogClickListener mOnDialogRightListener;

    public BaseDialog(Context context) {
        this(context, R.style.DialogTransBackGround);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * cancelable false keeps the dialog open on the back key; only its own buttons close it.
     */
    public BaseDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getContentView(LayoutInflater.from(getContext()));
        setContentView(contentView);
        initWindow(getWindow());
        initView(contentView);
    }

    /**
     * Centred, 80% of the screen width.
     */
    protected void initWindow(Window window) {
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract View getContentView(LayoutInflater inflater);

    protected abstract void initView(View contentView);

    public BaseDialog setOnDialogLeftListener(OnDialogClickListener onDialogLeftListener) {
        mOnDialogLeftListener = onDialogLeftListener;
        return this;
    }

    public BaseDialog setOnDialogRightListener(OnDialogClickListener onDialogRightListener) {
        mOnDialogRightListener = onDialogRightListener;
        return this;
    }

    public interface OnDialogClickListener {
        void click();
    }

    /**
     * Title, message and the two button texts of a dialog. The no-argument form has the buttons
     * "取消" and "确定"; a null button text means that button is not shown.
     */
    public static class DialogContent {
        private String mTitle;
        private String mContent;
        private String mLeftText = "取消";
        private String mRightText = "确定";

        public DialogContent() {
        }

        public DialogContent(String leftText, String rightText) {
            mLeftText = leftText;
            mRightText = rightText;
        }

        public DialogContent setTitle(String title) {
            mTitle = title;
            return this;
        }

        public DialogContent setContent(String content) {
            mContent = content;
            return this;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getContent() {
            return mContent;
        }

        public String getLeftText() {
            return mLeftText;
        }

        public String getRightText() {
            return mRightText;
        }
    }
}
