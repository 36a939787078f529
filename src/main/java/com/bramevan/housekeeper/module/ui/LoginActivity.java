/*
 * Shows the login screen: an advertisement, saved credentials filled into the fields, and a login
 * button. Skips straight to MainActivity if a session already exists. Every edit to the fields is
 * copied into LoginPresenter's userName and password, which the presenter's login request reads.
 * Once both fields pass the empty checks, tapping login starts REQUEST_LOGIN. The presenter calls
 * back into showAdvertising with the advertisement result and into loginSuccess after a login. A
 * re-login intent clears the current session first, and on success the screen only finishes,
 * returning to the screen below it.
 */
package com.bramevan.housekeeper.module.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.LoginAdvertising;
import com.bramevan.housekeeper.data.model.LoginInfo;
import com.bramevan.housekeeper.module.dialog.BottomChoiceDialog;
import com.bramevan.housekeeper.module.ui.recommend.RecommendPreviewActivity;
import com.bramevan.housekeeper.receiver.GTReceiverService;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.bramevan.housekeeper.utils.MergeEditUtil;
import com.bramevan.housekeeper.utils.SoftKeyBoardListener;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ScreenUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.Arrays;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登陆页面
 */

@RequiresPresenter(LoginPresenter.class)
@Route("main.login")
public class LoginActivity extends BaseActivity<LoginPresenter> {
    private ImageView ivAdvertising;
    private TextView tvLogin;
    private EditText edtUserName;
    private EditText edtPassword;
    private LinearLayout llMain;
    private Subscription subscription;
    private boolean mIsReLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // When "isReLogin" is true, the existing session is logged out here, and loginSuccess
        // later skips opening MainActivity.
        mIsReLogin = getIntent().getBooleanExtra("isReLogin", false);
        if (mIsReLogin)
            UserManager.getInstance().logout();
    }

    @Override
    protected void initView() {
        ivAdvertising = (ImageView) findView(R.id.ivAdvertising);
        tvLogin = (TextView) findView(R.id.tvLogin);
        edtUserName = (EditText) findView(R.id.edtUserName);
        edtPassword = (EditText) findView(R.id.edtPassword);
        llMain = (LinearLayout) findView(R.id.llMain);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Keeps a 4:3 aspect ratio for the advertisement; a 1080-pixel-wide screen gives a height
        // of 810.
        int height = (int) ((width / 4F) * 3F);
        LinearLayout.LayoutParams linearLayoutParams =
                (LinearLayout.LayoutParams) ivAdvertising.getLayoutParams();
        linearLayoutParams.height = height;
        ivAdvertising.setLayoutParams(linearLayoutParams);
    }

    @Override
    protected void initData() {
        // Only a true login state passes the filter; it opens MainActivity directly without a
        // transition and closes this screen.
        UserManager.getInstance().hasLogin()
                .filter(isLogin -> isLogin)
                .subscribe(isLogin -> {
                    LaunchUtil.launchActivity(this, MainActivity.class);
                    ActivityAnimation.AnimNone(this);
                    finish();
                });

        // Fills in the saved name and password and puts the cursor after the name. These setText
        // calls also reach the presenter through the textChanges subscriptions set up in
        // setListener.
        UserManager.getInstance().getUserInfoObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    edtUserName.setText(userInfo.loginName);
                    edtPassword.setText(userInfo.loginPassword);
                    if (!TextUtils.isEmpty(userInfo.loginName))
                        edtUserName.setSelection(userInfo.loginName.length());
                }, throwable -> showError(throwable));

        // The returned subscription is kept so that onDestroy can unsubscribe it.
        subscription = MergeEditUtil.getEnableStateSubscription(tvLogin, edtUserName, edtPassword);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The navigation bar height is added to the keyboard height, and that total is
                // subtracted from the scaled 1920 height to give the visible area. For example, a
                // visible area of 1120 and a button bottom of 1300 scroll llMain by 180, so the
                // login button sits just above the keyboard.
                height += ScreenUtils.getNavigationBarHeight(LoginActivity.this);
                llMain.scrollTo(0, tvLogin.getBottom() - (AutoUtils.getPercentHeightSize(1920) - height));
            }

            @Override
            public void keyBoardHide(int height) {
                // Restores the layout to its unscrolled position when the keyboard closes.
                llMain.scrollTo(0, 0);
            }
        });
    }

    public void showAdvertising(boolean isSuccess,LoginAdvertising loginAdvertising) {
        if(isSuccess) {
            // Uses the same rules as the splash screen: any of path, URL or non-zero ID makes the
            // advertisement count as present.
            if ((loginAdvertising != null)
                    && (!TextUtils.isEmpty(loginAdvertising.mChainingPath)
                    || !TextUtils.isEmpty(loginAdvertising.mLoginUrl)
                    || (loginAdvertising.mID != 0))) {
                if (TextUtils.isEmpty(loginAdvertising.mLoginUrl)) {
                    ivAdvertising.setBackgroundResource(R.drawable.bg_load_not_4_3);
                    ivAdvertising.setTag(loginAdvertising.mChainingPath);
                } else {

                    UiUtil.setImage(ivAdvertising
                            , loginAdvertising.mLoginUrl
                            , R.drawable.bg_loading_4_3
                            , R.drawable.bg_load_not_4_3);
                    ivAdvertising.setTag(loginAdvertising.mChainingPath);
                }
            } else {
                ivAdvertising.setBackgroundResource(R.drawable.bg_login_home_default_advertisin);
                ivAdvertising.setTag("www.vendor.example");
            }
        }else{
            // No tag is set on failure, so clicks on the advertisement are ignored.
            ivAdvertising.setBackgroundResource(R.drawable.bg_load_not_4_3);
        }
    }

    @Override
    protected void setListener() {
        ClickView(ivAdvertising).subscribe(o -> {
            // This screen stays open under the preview, unlike the splash screen, so the user
            // returns here afterwards.
            if (ivAdvertising.getTag() != null) {
                RecommendPreviewActivity.actionStart(this, "详情"
                        , ivAdvertising.getTag().toString());
            }
        });

        // The filter checks the name before the password, shows a toast for the first empty field
        // and stops the click, so REQUEST_LOGIN starts only when both are filled.
        ClickView(tvLogin)
                .filter(o -> {
                    if (TextUtils.isEmpty(edtUserName.getText().toString())) {
                        ToastUtil.showToast(R.string.login_empty_username);
                        return false;
                    } else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                        ToastUtil.showToast(R.string.login_empty_password);
                        return false;
                    }
                    return true;
                })
                .subscribe(o -> getPresenter().start(LoginPresenter.REQUEST_LOGIN));

        ClickView(R.id.tvRegister)
                .subscribe(o -> {
                    LaunchUtil.launchActivity(this, RegisterActivity.class);
                });

        // Keeps the presenter's fields current on every change; REQUEST_LOGIN reads them when it
        // starts.
        RxTextView.textChanges(edtUserName).subscribe(charSequence -> getPresenter().setUserName(charSequence.toString()));
        RxTextView.textChanges(edtPassword).subscribe(charSequence -> getPresenter().setPassword(charSequence.toString()));

        RxView.longClicks(tvLogin)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .filter(o -> false)
                .subscribe(aVoid -> {
                    String[] urls = {"当前Host:" + Constant.BASE_URL
                            , "http://192.168.0.250:99/WebAPI/"
                            , "http://test.vendor.example/WebAPI/"
                            , "http://192.168.0.231/WebAPI/"
                            , "http://test.vendor.example/WebAPI/"
                            , "http://crm.vendor.example/WebAPI/"
                            , "http://192.168.0.88:1645/WebAPI/"};

                    BottomChoiceDialog.show(this)
                            .setData(Arrays.asList(urls), item -> item)
                            .setOnItemSelectListener(data -> {
                                if (!RegexUtils.isURL(data.toString())) return;

                                SPHelp.setAppParam("SP_URL", data.toString());
                                Constant.BASE_URL = data.toString();
                                DataManager.getInstance().changeBaseUrl(data.toString());
                            });
                });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    public void loginSuccess(LoginInfo loginInfo) {
        // Binds the push alias for the current user before the screen closes.
        GTReceiverService.bindAlias(this, UserManager.getInstance().getSimpleAlias());
        // In a re-login, finishing alone returns to the screen that asked for the new login.
        if (!mIsReLogin)
            LaunchUtil.launchActivity(this, MainActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays in
        // the task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unsubscribing when the subscription was never created or has already
        // ended.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
