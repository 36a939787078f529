/*
 * Chat message of type COUPON that draws a coupon card inside a chat row. showMessage takes the
 * card view from getWelfareView and writes the price, name and validity text into it from the
 * coupon getters. The validity text depends on getValidType: 1 shows a day count, 2 shows a
 * start–stop range.
 */
package com.bramevan.housekeeper.data.model;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.chat.ChatAdapter;

public class CouponMessage extends AbsMessage {

    /**
     * A new coupon message sets its own type; the Message-based constructor leaves that to the
     * parent class.
     */
    public CouponMessage() {
        setMsgType(MessageType.COUPON);
    }

    public CouponMessage(Message msg) {
        super(msg);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder holder, Context context) {
        LinearLayout llCoupon = getWelfareView(context, holder.rlContainer);
        TextView tvPrice = (TextView) llCoupon.findViewById(R.id.tvPrice);
        TextView tvName = (TextView) llCoupon.findViewById(R.id.tvCouponName);
        TextView tvTime = (TextView) llCoupon.findViewById(R.id.tvValidTime);

        // The price string gets a ¥ prefix, so "50" is shown as ¥50.
        tvPrice.setText(new StringBuffer("¥").append(getCouponPrice()).toString());
        tvName.setText(getCouponName());

        StringBuffer stringBuffer = new StringBuffer("有效期:");
        // With validType 1 and Valid 30 the text becomes 有效期:30天.
        if (this.getValidType() == 1) {
            tvTime.setText(stringBuffer.append(String.valueOf(this.getValid())).append("天").toString());
        } else if (this.getValidType() == 2) {
            // Hyphens in the dates become slashes, and a null date becomes an empty string, so the
            // range still shows with one side blank.
            String startTime = this.getStartTime() == null ? "" : this.getStartTime().replaceAll("-", "/");
            String stopTime = this.getStopTime() == null ? "" : this.getStopTime().replaceAll("-", "/");
            tvTime.setText(stringBuffer.append(startTime).append("-").append(stopTime).toString());
        }
    }


}
