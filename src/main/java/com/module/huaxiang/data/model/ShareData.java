package com.module.huaxiang.data.model;

import com.module.huaxiang.ui.MainActivity_hx;

/**
 * State the home screen shares with the screens it opens.
 */
public class ShareData {
    public static MainActivity_hx mainActivity;
    /**
     * Period picked on the home screen: 0 all, 1 today, 2 this month, 3 this year.
     */
    public static int status_main;
}
