package com.module.huaxiang.data.model;

/**
 * A menu entry the user may open. sort picks its icon and screen; permission starts with
 * "zt:hx:" for this module.
 */
public class AppMenu {
    public String name;
    public String permission;
    public String sort;
}
