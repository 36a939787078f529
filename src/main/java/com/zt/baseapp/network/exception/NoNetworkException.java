package com.zt.baseapp.network.exception;

/**
 * Raised before a request is sent when the device has no usable network connection.
 */
public class NoNetworkException extends Exception {
    public NoNetworkException() {
        super("No network connection");
    }
}
