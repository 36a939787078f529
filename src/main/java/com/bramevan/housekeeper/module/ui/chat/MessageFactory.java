/*
 * Builds the typed message wrapper for a raw Message model by its type, and can build one from a
 * fresh copy of selected fields of another model.
 */
package com.bramevan.housekeeper.module.ui.chat;

import com.bramevan.housekeeper.data.model.AbsMessage;
import com.bramevan.housekeeper.data.model.CouponMessage;
import com.bramevan.housekeeper.data.model.ImageMessage;
import com.bramevan.housekeeper.data.model.Message;
import com.bramevan.housekeeper.data.model.MessageType;
import com.bramevan.housekeeper.data.model.TextMessage;
import com.bramevan.housekeeper.data.model.VideoMessage;
import com.bramevan.housekeeper.data.model.VoiceMessage;

public class MessageFactory {

    public static AbsMessage getMessage(Message messageModel) {
        AbsMessage returnmsg;
        // Each known type maps to one AbsMessage subclass built around the given model; any other
        // type yields null, so callers must check the result.
        switch (MessageType.getMessageType(messageModel.getMsgType())) {
            case TEXT:
                returnmsg = new TextMessage(messageModel);
                break;
            case IMAGE:
                returnmsg = new ImageMessage(messageModel);
                break;
            case VOICE:
                returnmsg = new VoiceMessage(messageModel);
                break;
            case VIDEO:
                returnmsg = new VideoMessage(messageModel);
                break;
            case COUPON:
                returnmsg = new CouponMessage(messageModel);
                break;
            default:
                return null;
        }
        return returnmsg;
    }

    public static AbsMessage createNewMessage(Message messageModel) {
        // Only content, media paths, type, times, validity and coupon fields are copied; every
        // other field keeps what a new Message holds, and the wrapper is built from this copy, not
        // the passed model.
        Message message = new Message();
        message.setContent(messageModel.getContent());
        message.setMediaPath(messageModel.getMediaPath());
        message.setThumbMediaPath(messageModel.getThumbMediaPath());
        message.setMsgType(messageModel.getMsgType());
        message.setStopTime(messageModel.getStopTime());
        message.setStartTime(messageModel.getStartTime());
        message.setValid(messageModel.getValid());
        message.setValidType(messageModel.getValidType());
        message.setCouponName(messageModel.getCouponName());
        message.setCouponPrice(messageModel.getCouponPrice());
        return getMessage(message);
    }

}
