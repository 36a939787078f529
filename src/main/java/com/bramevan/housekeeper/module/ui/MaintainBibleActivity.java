package com.bramevan.housekeeper.module.ui;

/**
 * 维修宝典. The app holds no content of this module of its own; what the back office serves for it
 * is the video page under the module's code ("wxbd"), so the screen is that page.
 */
public class MaintainBibleActivity extends HelpVideoActivity {

    @Override
    public void getExtra() {
        getIntent().putExtra("menuEnum", MenuEnum.MAINTAIN_BIBLE);
        super.getExtra();
    }
}
