package com.zt.baseapp.model;

/**
 * Posted when the session is ended from elsewhere (for example a login on another device); the
 * message tells the user why.
 */
public class ExistEvent {
    public final String message;

    public ExistEvent(String message) {
        this.message = message;
    }
}
