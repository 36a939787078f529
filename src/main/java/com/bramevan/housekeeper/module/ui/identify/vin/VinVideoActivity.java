/*
 * Full-screen host for VinFragment, which recognizes a VIN. The window loses its title bar and is
 * set to fullscreen before the layout is built. Once the fragment reports a VIN and picture path,
 * VinResultFromCustomerActivity is opened with them and this screen finishes.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.view.Window;
import android.view.WindowManager;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

/**
 * 扫描车架号
 */
public class VinVideoActivity extends BaseActivity {
    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // The fragment manager restores fragments after recreation, so a new VinFragment is added
        // only when rlContent holds none, avoiding a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.rlContent) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rlContent, new VinFragment())
                    .commit();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void setListener() {

    }

    public static class VinFragment extends VinBaseFragment {
        @Override
        protected void recognizeResult(String vin, String path) {
            LaunchUtil.launchActivity(getActivity(), VinResultFromCustomerActivity.class,
                    VinResult1Activity.buildBundle(vin, path));
            getActivity().finish();
        }
    }

}
