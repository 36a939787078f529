package com.bramevan.housekeeper.data;

import com.bramevan.housekeeper.data.model.Module;
import com.bramevan.housekeeper.module.ui.MenuEnum;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The shop's module permissions as last received from the back office. Before the first answer
 * no module is permitted.
 */
public class PermissionManager {

    private volatile List<MenuEnum> mModules = new ArrayList<>();
    private volatile List<MenuEnum> mSubMenus = new ArrayList<>();

    public static PermissionManager getInstance() {
        return PermissionManagerHolder.INSTANCE;
    }

    /**
     * Requests the permitted modules, keeps them, and emits a new modifiable list of the known
     * ones. Modules with a parent (FatherID other than 0) are also kept as sub-menus.
     */
    public Observable<List<MenuEnum>> getModulePermission() {
        return DataManager.getInstance().getPermissions()
                .map(modules -> {
                    List<MenuEnum> menus = new ArrayList<>();
                    List<MenuEnum> subMenus = new ArrayList<>();
                    if (modules != null) {
                        for (Module module : modules) {
                            MenuEnum menu = MenuEnum.getMenuById(module.mID);
                            if (menu == null || menus.contains(menu)) continue;
                            menus.add(menu);
                            if (module.mFatherID != 0) subMenus.add(menu);
                        }
                    }
                    mModules = menus;
                    mSubMenus = subMenus;
                    return new ArrayList<>(menus);
                });
    }

    public boolean hasModulePermission(MenuEnum menu) {
        return mModules.contains(menu);
    }

    /**
     * The permitted modules that sit under another module, not on the home grid.
     */
    public List<MenuEnum> getSubMenu() {
        return new ArrayList<>(mSubMenus);
    }

    private static class PermissionManagerHolder {
        private static final PermissionManager INSTANCE = new PermissionManager();
    }
}
