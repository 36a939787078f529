/*
 * Turns clicks on an emotion grid into edits of one bound EditText: the last cell deletes a
 * character, any other inserts that cell's text at the cursor. One shared instance is kept; each
 * getInstance call replaces the static context used for rendering, and attachToEditText must be
 * called before a click reaches the listener.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

public class GlobalOnItemClickManagerUtils {

    private static Context mContext;
    private static GlobalOnItemClickManagerUtils instance;
    private EditText mEditText;

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                // Checked again inside the lock so two threads can't both create an instance.
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils();
                }
            }
        }

        return instance;
    }

    /**
     * 绑定输入框
     */
    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 对表情添加点击事件（删除按钮，表情类型，具体表情）
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return (parent, view, position, id) -> {
            Adapter adapter = parent.getAdapter();
            // Clicks from any other adapter are ignored.
            if (adapter instanceof EmotionGridViewAdapter) {
                EmotionGridViewAdapter expressionAdapter = (EmotionGridViewAdapter) adapter;
                // 最后一项为删除按钮
                if (position == expressionAdapter.getCount() - 1) {
                    // Sends only a key-down of KEYCODE_DEL, which the EditText handles as a
                    // backspace.
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL));
                } else {
                    String emotionName = expressionAdapter.getItem(position);

                    int curPosition = mEditText.getSelectionStart();
                    StringBuilder sb = new StringBuilder(mEditText.getText()
                            .toString());
                    // Example: text "ab" with the cursor at 1 and a four-character name gives "a",
                    // the name, then "b", with the cursor then set to 5.
                    sb.insert(curPosition, emotionName);

                    // 特殊文字处理,将表情等转换一下
                    mEditText.setText(ChatUtils.getEmotionContent(
                            mContext, mEditText, sb.toString()));

                    // 将光标设置到新增完表情的右侧
                    mEditText.setSelection(curPosition + emotionName.length());
                }
            }
        };
    }
}
