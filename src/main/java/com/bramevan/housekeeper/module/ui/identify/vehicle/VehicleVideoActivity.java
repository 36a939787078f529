/*
 * Full-screen, untitled host activity for vehicle licence scanning. It puts a VehicleFragment into
 * its container. Once that fragment recognises a licence, it opens the result screen with the flag
 * true and closes this activity.
 */
package com.bramevan.housekeeper.module.ui.identify.vehicle;

import android.view.Window;
import android.view.WindowManager;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

public class VehicleVideoActivity extends BaseActivity {
    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView() {
        // After a recreation the fragment manager restores the earlier fragment into rlContent, so
        // adding only when none is found avoids stacking a second camera fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.rlContent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rlContent, new VehicleFragment()).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    public static class VehicleFragment extends VehicleVideoFragment {
        @Override
        protected void recognizeResult(VehicleBaseInfo vehicleBaseInfo) {
            LaunchUtil.launchActivity(getActivity(), VehicleVideoResultActivity.class,
                    VehicleVideoResultActivity.buildBundle(vehicleBaseInfo, true));
            getActivity().finish();
        }
    }
}
