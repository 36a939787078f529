/*
 * Pull-to-refresh frame whose classic header is created in code, so layouts need not declare one.
 * The header is both set as the header view and registered as a UI handler, which gives it the
 * pull and refresh callbacks that drive its display.
 */
package com.zt.baseapp.module.listgroup.head;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh layout with ultra-ptr's classic header (arrow, state text and last update
 * time).
 */
public class CommonRefreshLayout extends PtrFrameLayout {

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
