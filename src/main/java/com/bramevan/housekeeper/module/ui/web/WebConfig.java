package com.bramevan.housekeeper.module.ui.web;

import java.io.Serializable;

/**
 * What SimpleWebActivity opens: the page, the title bar text, and whether the title follows the
 * page's own title once it is loaded (used when the caller has no title, e.g. a push notice).
 */
public class WebConfig implements Serializable {
    public String mUrl;
    public String mTitle;
    public boolean mUseWebTitle;

    public WebConfig(String url, String title, boolean useWebTitle) {
        mUrl = url;
        mTitle = title;
        mUseWebTitle = useWebTitle;
    }
}
