package com.module.huaxiang.data.model;

import java.util.List;

/**
 * What the login returns: the user's store and the menus the user may open.
 */
public class LoginData {
    public String storeId;
    public List<AppMenu> menuList;

    public String getStoreId() {
        return storeId;
    }
}
