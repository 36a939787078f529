/*
 * Lists the chat message kinds, each pairing the numeric code stored on a message with a lowercase
 * text label; getMessageType turns a stored code back into its constant.
 */
package com.bramevan.housekeeper.data.model;

import java.io.Serializable;

public enum  MessageType implements Serializable {
    TEXT(0,"text"),IMAGE(1,"image"),VOICE(2,"voice"),
    VIDEO(3,"video"),COUPON(4,"coupon");
    public int value;
    public String type;
    MessageType(int value, String type){
        this.value = value;
        this.type = type;
    }
    /**
     * Codes 0 to 4 map to constants; any other code, such as 5 or -1, returns null, so callers
     * must check the result.
     */
    public static MessageType getMessageType(int value) {
        switch (value) {
            case 0:
                return TEXT;
            case 1:
                return IMAGE;
            case 2:
                return VOICE;
            case 3:
                return VIDEO;
            case 4:
                return COUPON;
            default:
                return null;
        }
    }
}
