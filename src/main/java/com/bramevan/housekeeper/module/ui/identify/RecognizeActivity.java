/*
 * Hosts a full-screen scanner with four tab views, where tapping a tab swaps the content area for
 * that tab's camera fragment. initView gathers the tabs in index order 0 to 3, initData opens tab
 * 0, and setListener binds each tab's click to selectTab with its index, so the case numbers in
 * createFragment must follow the order of mTabs. selectTab keeps mCurrentTab so that a repeated
 * tap neither reselects the tab nor recreates the fragment.
 */
package com.bramevan.housekeeper.module.ui.identify;

import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeFragment;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseVideoFragment;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleVideoFragment;
import com.bramevan.housekeeper.module.ui.identify.vin.VinBaseFragment;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;

/**
 * The scan screen: tabs for plate, VIN, driving licence and vehicle licence, each a camera
 * fragment. Only the chosen tab's fragment exists, since they share the camera. Starts on the
 * plate.
 */
public class RecognizeActivity extends BaseActivity {

    private TextView[] mTabs;
    /**
     * Starts at -1, an index no tab has, so the first selectTab(0) from initData is not skipped as
     * a repeat.
     */
    private int mCurrentTab = -1;

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // Must run before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognize;
    }

    @Override
    protected void initView() {
        mTabs = new TextView[]{findView(R.id.tvCarCode), findView(R.id.tvVin),
                findView(R.id.tvLicense), findView(R.id.tvVehicle)};
    }

    @Override
    protected void initData() {
        selectTab(0);
    }

    @Override
    protected void setListener() {
        for (int i = 0; i < mTabs.length; i++) {
            // Java lambdas capture only effectively final locals, so i is copied on each pass, and
            // each click then passes its own index.
            int tab = i;
            ClickView(mTabs[i]).subscribe(aVoid -> selectTab(tab));
        }
    }

    private void selectTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        mCurrentTab = tab;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == tab);
        }
        // replace drops the fragment now in rlContent and adds a freshly built one, so returning
        // to a tab builds a new instance rather than restoring the old one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rlContent, createFragment(tab))
                .commit();
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case 1:
                return VinBaseFragment.newInstance();
            case 2:
                return LicenseVideoFragment.newInstance();
            case 3:
                return VehicleVideoFragment.newInstance();
            // Index 0, and any index outside 1 to 3, falls through to the plate fragment.
            default:
                return new CarCodeFragment();
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
