/*
 * Screen shown while the employee lacks permission for the QR feature. The refresh button asks the
 * presenter to fetch the user's permissions again. When the result has mIsDividend set, the screen
 * opens the QR activity and finishes itself; otherwise it stays open.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.widget.Button;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.UserPermission;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpNopermissionPresenter.class)
public class EmpNoPermissionActivity extends BaseActivity<EmpNopermissionPresenter> {


    private Button btnRefresh;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // The base title-bar setup runs first, and then the simple title bar is applied.
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class);
    }

    /**
     * Nothing is loaded on entry; permissions are fetched only when the refresh button is tapped.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_nopermission;
    }

    @Override
    protected void initView() {
        btnRefresh = findView(R.id.btnRefresh);
    }

    @Override
    protected void setListener() {
        ClickView(btnRefresh).subscribe(v -> {
            // Starts the permission request that the presenter registered under this id.
            getPresenter().start(EmpNopermissionPresenter.REQUEST_USERFENHONG_PERMISSION);
        });
    }


    /**
     * Called by the presenter with the fetched permissions. If mIsDividend is false, nothing
     * happens and the screen stays.
     */
    public void gotoQrCode(UserPermission permission) {
        if (permission.mIsDividend) {
            LaunchUtil.launchActivity(this, EmpMyQrcodeActivity.class);
            // Finishing means Back from the QR screen does not return here.
            finish();
        }

    }
}
