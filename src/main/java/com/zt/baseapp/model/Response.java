package com.zt.baseapp.model;

import java.util.Collection;

/**
 * The back office's answer envelope: {"code":..,"msg":..,"data":..}. Code 1 is success and code
 * 1000 means the query found nothing.
 */
public class Response<T> {
    public static final int SUCCESS = 1;
    public static final int NO_DATA = 1000;

    public int code;
    public String msg;
    public T data;

    public Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    /**
     * True when there is no data, or the data is an empty collection.
     */
    public boolean isListEmpty() {
        return data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty());
    }
}
