/*
 * Wraps an error code and message in a Throwable, and turns any Throwable into this type so
 * callers can read code and msg the same way.
 */
package com.zt.baseapp.network.exception;

import com.zt.baseapp.utils.AppContext;

/**
 * Http异常
 */
public class ErrorThrowable extends Throwable{
      public  int code;
      public String msg; // 提示信息

    /**
     * 构造方法
     * @param code 错误码
     * @param msg 提示信息
     */
    public ErrorThrowable(int code,String msg){
        this.code=code;
        this.msg=msg;
    }

    /**
     * 构造方法
     * @param code 错误码
     * @param resId 提示信息的字符串资源ID
     */
    public ErrorThrowable(int code, int resId){
        this.code=code;
        this.msg= AppContext.getString(resId);
    }
    /**
     * Null gives code -1 with a fixed unknown-error text. An ErrorThrowable is returned as is. Any
     * other throwable becomes code -1 with its toString() as msg, without keeping it as the cause.
     */
    public static ErrorThrowable getErrorThrowable(Throwable e) {
        if (null ==e){
            return  new ErrorThrowable(-1,"未知错误");
        }else {
            if (e instanceof ErrorThrowable){
                return (ErrorThrowable)e;
            }else {
                return  new ErrorThrowable(-1,e.toString());
            }
        }

    }
}
