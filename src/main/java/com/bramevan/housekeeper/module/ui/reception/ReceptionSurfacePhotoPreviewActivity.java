/*
 * Read-only variant of the photo screen: it starts in edit mode so the add slot is hidden, then
 * hides the bottom bar, the divider and the title bar's edit toggle.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;

public class ReceptionSurfacePhotoPreviewActivity extends ReceptionSurfacePhotoActivity {

    private RelativeLayout rlBottom;
    private View divider;

    @Override
    protected void initView() {
        // Set before super.initView because resetMode, called there, reads it to set the bars.
        mIsEditMode = true;
        super.initView();
        rlBottom = (RelativeLayout) findView(R.id.rlBottom);
        divider = findView(R.id.divider);
        divider.setVisibility(View.INVISIBLE);
        rlBottom.setVisibility(View.INVISIBLE);
        ViewGroup titleBarView = getBaseTitleBar().getTitleBarView();
        View viewRight = titleBarView.findViewById(R.id.tvRight);
        viewRight.setVisibility(View.GONE);
    }
}
