/*
 * Keeps the image title bar's view setup but inflates the clickable title-bar layout.
 */
package com.bramevan.housekeeper.module.titlebar;

import com.bramevan.housekeeper.R;

public class ClickableTitleBar extends ImageTitleBar {

    @Override
    public int getTitleLayout() {
        super.getTitleLayout();
        return R.layout.titlebar_clickable;
    }

}
