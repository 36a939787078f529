/*
 * Scanning fragment that opens CarCodeResultActivity with the image path and code on each
 * recognition, leaving its own activity open.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import com.zt.baseapp.utils.LaunchUtil;

public class CarCodeFragment extends CarCodeBaseFragment {

    @Override
    protected void recognizeResult(String key, String num) {
        LaunchUtil.launchActivity(getActivity(), CarCodeResultActivity.class, CarCodeResultActivity.buildBundle(key, num));
    }
}
