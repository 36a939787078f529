package com.bramevan.housekeeper.module.ui.video;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A course served by the Mudu live platform (source type 0): its page is played in the
 * full-screen web player, upright, and the screen stays on while the broadcast is open.
 */
public class MuduActivity extends FullScreenVideoActivity {

    public static Bundle buildBundle(String url) {
        return buildBundle(url, false);
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
