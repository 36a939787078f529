/*
 * Holds the key under which the login token travels in a bundle or intent.
 */
package com.module.huaxiang.base;

public interface Constant_hx {

    String KEY_TOKEN = "token";
}
