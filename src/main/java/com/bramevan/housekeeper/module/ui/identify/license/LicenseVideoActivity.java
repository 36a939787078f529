/*
 * Full-screen host for the license video scanner. It places a LicenseFragment in its container,
 * and when the fragment reports a recognized license it opens LicenseVideoResultActivity with that
 * license and closes itself.
 */
package com.bramevan.housekeeper.module.ui.identify.license;

import android.view.Window;
import android.view.WindowManager;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

public class LicenseVideoActivity extends BaseActivity {
    /**
     * The fragment is public and static so that the fragment manager can recreate it. Its only
     * change to LicenseVideoFragment is where the result goes.
     */
    public static class LicenseFragment extends LicenseVideoFragment {

        @Override
        protected void setRecognizeResult(LicenseBaseInfo licenseBaseInfo) {
            LaunchUtil.launchActivity(getContext(), LicenseVideoResultActivity.class,
                    LicenseVideoResultActivity.buildBundle(licenseBaseInfo, true));
            // Finishing the host takes the scanner off the back stack, so pressing back on the
            // result screen does not return to it.
            getActivity().finish();
        }
    }

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // Android accepts window features only before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // when the container is empty avoids a second scanner.
        if (getSupportFragmentManager().findFragmentById(R.id.rlContent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rlContent, new LicenseFragment())
                    .commit();
        }
    }

    @Override
    protected void setListener() {

    }
}
