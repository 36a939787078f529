package com.bramevan.housekeeper.app;

import android.Manifest;

import com.zt.baseapp.utils.SPHelp;

/**
 * 全局常量
 */
public class Constant {
    /**
     * The back office's address used until another one is saved under "SP_URL".
     */
    public static final String DEFAULT_URL = "http://crm.service.example/WebAPI/";

    /**
     * Read once, when this class is first used; DataManager.changeBaseUrl replaces it later.
     */
    public static String BASE_URL = (String) SPHelp.getAppParam("SP_URL", DEFAULT_URL);

    /**
     * Prefix for server-relative file and image paths, e.g. "img/a.jpg".
     */
    public static String RELATIVE_URL = "http://crm.service.example/";

    public static final int PAGE_SIZE = 20;

    public static final String[] EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
