/*
 * A store as returned by the store list: its id and display name.
 */
package com.module.huaxiang.data.model;

public class Store {
    public String id;
    public String storeName;
}
