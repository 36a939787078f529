/*
 * Four callbacks, one per chat action: photo, gallery, voice, coupon.
 */
package com.bramevan.housekeeper.module.ui.chat;

public interface IFunctionItemClickListener {

    //拍照
    void takePhoto();

    //从相册选择
    void gallery();

    //发送语音
    void voice();

    //发送优惠劵
    void sendCoupon();

}
