/*
 * Binds saved history messages to the same row layouts and ChatAdapter.ViewHolder that the live
 * chat adapter uses, with the user's own messages on the right and the other party's on the left.
 * Binding follows ChatAdapter: the avatar, the send-status indicators and the avatar tap to
 * customer details come first, then MessageFactory renders the content. Unlike ChatAdapter, every
 * row shows its own timestamp instead of grouping rows by time gap.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.PersonalInfo;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<Message> mMessageList;
    private final String mAvatarUrl;

    private final int TYPE_LEFT = 0x111;
    private final int TYPE_RIGHT = 0x222;

    /**
     * Static and separate from ChatAdapter's field of the same name; shared by all instances of
     * this adapter and left unchanged when no profile is stored.
     */
    private static String mMyAvatarUrl;

    public ChatHistoryAdapter(List<Message> messageList, String avatarUrl) {
        mMessageList = messageList;
        mAvatarUrl = avatarUrl;
        // Reads the user's profile JSON from preferences; a failed cast or parse leaves the own
        // avatar null.
        try {
            //获取当前用户头像
            String info = (String) SPHelp.getUserParam("SP_PERSON_INFO", "");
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
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LEFT) {
            return new ChatAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false));
        } else {
            return new ChatAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ChatAdapter.ViewHolder holder, int position) {
        // Clears the content left from the recycled holder's previous message before the renderer
        // draws this one.
        holder.rlContainer.removeAllViews();
        final Message message = mMessageList.get(position);
        if (message.isSelf()) {
            holder.progress.setVisibility(message.getStatus() == Message.CODE_LOADING ? View.VISIBLE : View.GONE);
            holder.ivError.setVisibility(message.getStatus() == Message.CODE_FAIL ? View.VISIBLE : View.GONE);
            holder.ivError.setOnClickListener(v -> retrySend(message));
            UiUtil.setImage(holder.ivHead, mMyAvatarUrl, R.drawable.ic_chat_default);

        } else {
            UiUtil.setImage(holder.ivHead, mAvatarUrl, R.drawable.ic_chat_default);
        }

        // Avatar taps open customer details only for the other party's messages, keyed by the
        // message's customer id.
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
     * Makes the label visible first, because a recycled holder may have had it hidden by an
     * earlier failure; a null or non-numeric time hides it again. Any fractional part is cut off,
     * so "1500000000.25" parses as 1500000000.
     */
    private void setTime(ChatAdapter.ViewHolder holder, Message message, int position) {
        try {
            holder.tvTime.setVisibility(View.VISIBLE);
            String time = message.getCreateTime();
            if (time.contains(".")) {
                time = message.getCreateTime().substring(0, message.getCreateTime().indexOf("."));
            }
            holder.tvTime.setText(ChatUtils.getNewChatTime(Long.parseLong(time)));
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
}
