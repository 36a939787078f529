package com.module.huaxiang.network;

/**
 * Envelope of every marketing-module reply: a status code, a message for the user and the
 * payload.
 */
public class Response<T> {

    /**
     * Code of a successful reply, the same as the main app's server uses.
     */
    public static final int CODE_SUCCESS = 1;

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
