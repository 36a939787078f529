/*
 * Shows menu entries from the login data as tiles that each take a quarter of the screen width.
 * The entry's sort string picks both the tile icon in onBindViewHolder and the target screen in
 * the click listener. Both chains handle the same eight codes, so a new code must be added in both
 * places. MainActivity_hx creates one instance per menu row.
 */
package com.module.huaxiang.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AppMenu;
import com.module.huaxiang.data.model.LoginData;
import com.module.huaxiang.ui.activityreport.ActivityReportActivity_hx;
import com.module.huaxiang.ui.activityreport.IntentionCustomerActivity_hx;
import com.module.huaxiang.ui.activityreport.ReturnVisitCustomerActivity_hx;
import com.module.huaxiang.ui.activitysetting.ActivityListActivity_hx;
import com.module.huaxiang.ui.exchangeaward.ExchangeAwardActivity_hx;
import com.module.huaxiang.ui.staffranking.StaffRankingActivity_hx;
import com.module.huaxiang.ui.staffsend.StaffSendActivity_hx;
import com.module.huaxiang.ui.withdrawsetting.WithdrawSettingActivity_hx;
import com.module.huaxiang.utils.DisplayMetricsUtil;

import java.util.ArrayList;

public class AppMenuAdapter extends RecyclerView.Adapter<AppMenuAdapter.ItemViewHolder> {

    /**
     * The list is held by reference, so the caller's list is what getItemCount and
     * onBindViewHolder read.
     */
    private ArrayList<AppMenu> mAppMenus;
    private Context mContext;
    private LoginData mLoginData;

    public AppMenuAdapter(Context context, ArrayList<AppMenu> appMenus, LoginData loginData) {
        mAppMenus = appMenus;
        mContext = context;
        this.mLoginData = loginData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_app_menu, parent, false);
        // Overrides the inflated width so four tiles fit across, for example 1080 px / 4 = 270 px
        // each; integer division drops any remainder.
        view.getLayoutParams().width = DisplayMetricsUtil.getScreenWidth(mContext) / 4;
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final AppMenu appMenu = mAppMenus.get(position);
        holder.tv_menu.setText(appMenu.name);
        // sort must be non-null here because equals is called on it; a code outside these eight
        // sets no icon in this call.
        if (appMenu.sort.equals("10")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_activity_list);
        } else if (appMenu.sort.equals("20")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_member_list);
        } else if (appMenu.sort.equals("30")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_intent_customer);
        } else if (appMenu.sort.equals("40")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_reback);
        } else if (appMenu.sort.equals("110")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_ac_setting);
        } else if (appMenu.sort.equals("120")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_setting_tc);
        } else if (appMenu.sort.equals("130")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_member_send);
        } else if (appMenu.sort.equals("140")) {
            holder.iv_menu.setImageResource(R.mipmap.icon_user_get);
        }

        // The listener is reattached on every bind, so the captured appMenu always matches the
        // position now shown by this recycled view.
        holder.itemView.setOnClickListener(v -> {
            // Matching on a String uses equals, and a code with no case falls through without
            // starting anything.
            switch (appMenu.sort) {
                case "10"://活动列表
                    mContext.startActivity(new Intent(mContext, ActivityReportActivity_hx.class));
                    break;
                case "20"://人员排行
                    mContext.startActivity(new Intent(mContext, StaffRankingActivity_hx.class));
                    break;
                case "30"://意向客户
                    mContext.startActivity(new Intent(mContext, IntentionCustomerActivity_hx.class));
                    break;
                case "40"://回访客户
                    // The return-visit tile passes type "1", the same value as the home screen's
                    // return-visit link; the ll_4 stat link passes "2" instead.
                    mContext.startActivity(new Intent(mContext, ReturnVisitCustomerActivity_hx.class).putExtra("type", "1"));
                    break;
                case "110"://活动设置
                    mContext.startActivity(new Intent(mContext, ActivityListActivity_hx.class));
                    break;
                case "120"://提成设置
                    mContext.startActivity(new Intent(mContext, WithdrawSettingActivity_hx.class));
                    break;
                case "130"://人员派发
                    mContext.startActivity(new Intent(mContext, StaffSendActivity_hx.class));
                    break;
                case "140"://奖励兑换
                    mContext.startActivity(new Intent(mContext, ExchangeAwardActivity_hx.class));
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        // mAppMenus must be non-null, or the RecyclerView fails when it first asks for the count.
        return mAppMenus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every tile shares one view type and one layout.
        return super.getItemViewType(position);
    }

    /**
     * Looks up the icon and label views once per holder, so binding only sets their content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_menu;
        TextView tv_menu;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_menu = (ImageView) itemView.findViewById(R.id.iv_menu);
            tv_menu = (TextView) itemView.findViewById(R.id.tv_menu);
        }
    }
}
