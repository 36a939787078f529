/*
 * Computes three flags from a conversation map inside a task run by an executor and reports them
 * through one OnViewEnableListener. init must run before notifyChanged, since it sets the listener
 * and creates the executor that notifyChanged submits to; setViewEnableListener can swap the
 * listener later. The listener is invoked from that task, not on the thread that called
 * notifyChanged.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.text.TextUtils;

import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.utils.threadpool.ThreadPoolHelp;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 全局监听
 */
public class ViewEnableAdapter {
    private OnViewEnableListener viewEnableListener;
    private ExecutorService executorService;

    static volatile ViewEnableAdapter viewEnableAdapter;

    public static ViewEnableAdapter getInstance() {
        if (viewEnableAdapter == null) {
            viewEnableAdapter = new ViewEnableAdapter();
        }
        return viewEnableAdapter;
    }

    /**
     * 初始化监听
     *
     * @param viewEnableListener 监听器
     */
    public void init(OnViewEnableListener viewEnableListener) {
        this.viewEnableListener = viewEnableListener;
        executorService = ThreadPoolHelp.Builder.fixed(5).name("mapPool").builder();
    }

    public void notifyChanged(final Map<Integer, Conversation> maps) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty map reports false for all three flags; otherwise the first
                // argument is true.
                if (maps != null && maps.size() > 0) {
                    boolean isCouponEnable = false;
                    boolean isExitUntop = false;
                    for (Map.Entry<Integer, Conversation> item :
                            maps.entrySet()) {
                        Conversation map = item.getValue();
                        // Once a conversation with mIsTop false is seen the flag stays true, so it
                        // ends true only if at least one conversation is not topped.
                        if (!isExitUntop && map.mIsTop) {
                            isExitUntop = false;
                        } else {
                            isExitUntop = true;
                        }

                        // Likewise true only if at least one conversation has a non-empty mOpenId.
                        // Example: two conversations, both topped, one with an openId, report
                        // true, true, false.
                        if (!isCouponEnable && TextUtils.isEmpty(map.mOpenId)) {
                            isCouponEnable = false;
                        } else {
                            isCouponEnable = true;
                        }
                    }
                    viewEnableListener.onMapChanged(true, isCouponEnable, isExitUntop);
                } else {
                    viewEnableListener.onMapChanged(false, false, false);
                }
            }
        });
    }

    public void setViewEnableListener(OnViewEnableListener viewEnableListener) {
        this.viewEnableListener = viewEnableListener;
    }

    public interface OnViewEnableListener {
        void onMapChanged(boolean isConvEmpty, boolean isEntOpenId, boolean isExitUntop);
    }
}
