/*
 * Stand-in for the Getui push SDK's GTTransmitMessage, not the original library: the payload of
 * one transmitted message.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
