/*
 * Full-screen host for the car code camera scan: it removes the title and status bars and places
 * one CarCodeFragment1 in the rlContent container. It reads an isFinish flag from the launch
 * extras. That flag decides what the fragment does with a recognition: return the path and code to
 * the caller as a result, or open CarCodeResultActivity with them. In both cases the host then
 * finishes.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CarCodePresenter.class)
public class CarCodeActivity extends BaseActivity<CarCodePresenter> {


    /**
     * Static so the static nested fragment class can read it; whatever the most recent getExtra
     * stored applies to every instance.
     */
    private static boolean mIsFinish = false;

    /**
     * Pass true when the caller wants the path and code returned through setResult rather than
     * shown on a result screen.
     */
    public static Bundle buildBundle(boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFinish", isFinish);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Defaults to false, so a launch without the extra opens the result screen.
        mIsFinish = getIntent().getBooleanExtra("isFinish", false);
    }

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // requestWindowFeature only works before the content view is set, so this hook must run
        // before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window myWindow = getWindow();
        myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void initView() {
        // Adds a scan fragment only when the container does not already hold a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.rlContent) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rlContent, getFragment()).commit();
        }
    }

    /**
     * Override point that decides which scanning fragment the container gets on first creation.
     */
    public Fragment getFragment() {
        return new CarCodeFragment1();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }


    public static class CarCodeFragment1 extends CarCodeBaseFragment {
        @Override
        protected void recognizeResult(String path, String code) {
            // With isFinish set, the path and code go back to the caller under "path" and "code".
            // Otherwise they are forwarded to CarCodeResultActivity.
            if (mIsFinish) {
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", path).putExtra("code", code));
                getActivity().finish();
            } else {
                LaunchUtil.launchActivity(getActivity(), CarCodeResultActivity.class, CarCodeResultActivity.buildBundle(path, code));
                getActivity().finish();
            }
        }
    }
}
