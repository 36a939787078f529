/*
 * Read-only variant of the exterior inspection screen: it keeps the title, hides the camera and
 * drawing tools, and opens the read-only photo list instead of the editable one.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.view.View;

import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionSurfacePreviewActivity extends ReceptionSurfaceActivity {

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // super.initTitleBar is not called; the title bar is configured only here.
        builder.config(SimpleTitleBar.class)
                .setTitle("外观检查");
    }

    @Override
    protected void initView() {
        super.initView();
        // These views are fields of ReceptionSurfaceActivity, found in super.initView, so they are
        // hidden only after it returns.
        ivCamera.setVisibility(View.INVISIBLE);
        ivPen.setVisibility(View.INVISIBLE);
        ivEraser.setVisibility(View.INVISIBLE);
        ivUndo.setVisibility(View.INVISIBLE);
        ivTodo.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The preview list gets the presenter's current photos. No request code is passed, so
        // nothing reads the list's finish result here.
        ClickView(ivPicture)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, ReceptionSurfacePhotoPreviewActivity.class,
                        ReceptionSurfacePhotoPreviewActivity.buildBundle(getPresenter().getFileBeen())));
    }

}
