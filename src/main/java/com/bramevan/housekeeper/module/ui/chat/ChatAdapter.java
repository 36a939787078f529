/*
 * Binds a list of chat messages to RecyclerView rows, using a right-hand layout for the user's own
 * messages and a left-hand one for the other party. The constructor reads the current user's
 * avatar once from stored preferences. Each bind then sets the avatar, the send-status indicators
 * and a time header, and hands the message to MessageFactory, whose renderer draws the content.
 * Whether a row's time header shows depends on the gap to the previous row's time, so the order of
 * the list decides which headers appear.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.PersonalInfo;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Read on every bind and, by position, in setTime, so it has to stay in step with the change
     * notifications sent to the RecyclerView.
     */
    private List<Message> mMessageList;
    private final String mAvatarUrl;

    /**
     * The two row types only need to differ from each other: getItemViewType picks one and
     * onCreateViewHolder maps it to a layout.
     */
    private final int TYPE_LEFT = 0x111;
    private final int TYPE_RIGHT = 0x222;

    /**
     * Static, so one value is shared by every instance of this adapter, and a constructor that
     * finds no stored profile leaves whatever an earlier instance set.
     */
    private static String mMyAvatarUrl;

    public ChatAdapter(List<Message> messageList, String mAvatarUrl) {
        mMessageList = messageList;
        this.mAvatarUrl = mAvatarUrl;
        try {
            //获取当前用户头像
            String info = (String) SPHelp.getUserParam("SP_PERSON_INFO", "");
            // The stored profile is JSON, and any cast or parse failure falls to the catch, which
            // leaves the own avatar null.
            if (!TextUtils.isEmpty(info)) {
                PersonalInfo agent = new Gson().fromJson(info, PersonalInfo.class);
                mMyAvatarUrl = agent.mHandImg;
            }
        } catch (Exception e) {
            mMyAvatarUrl = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mMessageList.get(position).isSelf() ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LEFT) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the content container is emptied before the factory's renderer
        // runs for this message.
        holder.rlContainer.removeAllViews();
        final Message message = mMessageList.get(position);
        if (message.isSelf()) {
            // The spinner shows only while the status is CODE_LOADING and the error icon only on
            // CODE_FAIL; tapping the error icon passes this message to retrySend.
            holder.progress.setVisibility(message.getStatus() == Message.CODE_LOADING ? View.VISIBLE : View.GONE);
            holder.ivError.setVisibility(message.getStatus() == Message.CODE_FAIL ? View.VISIBLE : View.GONE);
            holder.ivError.setOnClickListener(v -> retrySend(message));
            UiUtil.setImage(holder.ivHead, mMyAvatarUrl, R.drawable.ic_chat_default);

        } else {
            UiUtil.setImage(holder.ivHead, mAvatarUrl, R.drawable.ic_chat_default);
        }

        // Only the other party's avatar opens the customer details screen, keyed by the message's
        // customer id; taps on the user's own avatar do nothing.
        holder.ivHead.setOnClickListener(v -> {
            if (message.isSelf()) {
                return;
            }
            Bundle data = CustomerShowInfoActivity.buildBundle(message.getCustomerId());
            LaunchUtil.launchActivity(holder.itemView.getContext(), CustomerShowInfoActivity.class, data);
        });

        setTime(holder, message, position);
        MessageFactory.getMessage(message).showMessage(holder, holder.itemView.getContext());
    }

    /**
     * The first row always shows its time. Later rows show it only when their stored times,
     * counted in seconds, are at least two minutes apart from the previous row's. Any failure,
     * such as a null or non-numeric time, hides the header.
     */
    private void setTime(ViewHolder holder, Message message, int position) {
        try {
            String time = message.getCreateTime();
            // Drops any fractional part so the rest parses as a long, e.g. "1500000000.25" becomes
            // "1500000000".
            if (time.contains(".")) {
                time = message.getCreateTime().substring(0, message.getCreateTime().indexOf("."));
            }
            if (position == 0) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(ChatUtils.getNewChatTime(Long.parseLong(time)));
                return;
            }

            String preTime = mMessageList.get(position - 1).getCreateTime();
            if (preTime.contains(".")) {
                preTime = preTime.substring(0, preTime.indexOf("."));
            }
            // Splits the gap into days, hours and minutes. Example: times 1000 and 1130 give 130,
            // which is 0 days, 0 hours and 2 minutes, so the header shows; a gap of 119 gives 1
            // minute and hides it.
            long interval = Long.parseLong(time) - Long.parseLong(preTime);
            long days = interval / 86400;
            interval = interval - days * 86400;
            long hours = interval / 3600;
            interval = interval - hours * 3600;
            long minutes = interval / 60;

            if (days == 0 && hours == 0 && minutes < 2) {
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(ChatUtils.getNewChatTime(Long.parseLong(time)));
            }
        } catch (Exception e) {
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public void deleteMessage(Message item) {

    }

    public void retrySend(Message msg) {

    }

    /**
     * Holds the views that both row layouts share; ChatHistoryAdapter reuses this holder, so both
     * item layouts need all five ids for the bind code to find them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public ImageView ivHead;
        public RelativeLayout rlContainer;
        public ImageView ivError;
        public ProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            ivError = (ImageView) itemView.findViewById(R.id.ivError);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
