package com.zt.baseapp.module;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * Toolbar that holds a title bar view (BaseTitleBar) across its full width: the start and end
 * content insets of the Toolbar style are removed.
 */
public class AutoToolbar extends Toolbar {

    public AutoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentInsetsAbsolute(0, 0);
    }
}
