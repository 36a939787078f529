package com.zt.baseapp.model;

/**
 * An EventBus message carrying one piece of data and an optional label naming the event.
 */
public class Event<T> {
    public T data;
    public String label;

    public Event(T data) {
        this.data = data;
    }

    public Event(T data, String label) {
        this.data = data;
        this.label = label;
    }
}
