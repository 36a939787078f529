/*
 * Shows a splash screen with a welcome advertisement, then moves on to the guide or login screen.
 * initData asks LaunchPresenter to run its advertising request, and the presenter answers through
 * showAdvertising with either a result or a failure. showAdvertising sets the image and stores the
 * advertisement's link path as the image's tag, then starts the countdown. The screen is left in
 * one of two ways: tapping a tagged image opens the preview, while tapping the countdown or
 * letting it reach zero calls toTargetActivity.
 */
package com.bramevan.housekeeper.module.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.WelcomeAdvertising;
import com.bramevan.housekeeper.module.ui.recommend.RecommendPreviewActivity;
import com.bramevan.housekeeper.module.widge.CountDownProgressView;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LaunchPresenter.class)
public class LaunchActivity extends BaseActivity<LaunchPresenter> {
    private ImageView ivImage;
    private CountDownProgressView countDownProgressView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView() {
        ivImage = (ImageView) findView(R.id.ivImage);
        countDownProgressView = (CountDownProgressView) findView(R.id.countDownProgressView);
    }

    @Override
    protected void initData() {
        // The request ID must match the one LaunchPresenter registers in onCreate, or nothing is
        // fetched and showAdvertising is never called.
        getPresenter().start(LaunchPresenter.REQUEST_ADVERTISING);
    }

    @Override
    protected void setListener() {
        ClickView(ivImage).subscribe(o -> {
            // The tag is null after a failed load, so taps on the image are ignored then. The
            // countdown is stopped first because its listener would otherwise navigate to the
            // guide or login screen as well.
            if (ivImage.getTag() != null) {
                countDownProgressView.stop();
                RecommendPreviewActivity.actionStart(this, "详情"
                        , ivImage.getTag().toString(), true);
                finish();
            }
        });

        ClickView(countDownProgressView).subscribe(o -> {
            countDownProgressView.stop();
            toTargetActivity();
        });
    }

    public void showAdvertising(boolean isSuccess, WelcomeAdvertising welcomeAdvertising) {
        if (isSuccess) {
            // An advertisement counts as present if any one field is set. For example, ID 5 with
            // an empty path and URL takes this branch, shows the not-loaded background and tags
            // the empty path.
            if ((welcomeAdvertising != null)
                    && (!TextUtils.isEmpty(welcomeAdvertising.mChainingPath)
                    || !TextUtils.isEmpty(welcomeAdvertising.mWelcomeUrl)
                    || (welcomeAdvertising.mID != 0))) {
                // With no image URL, a local background is used but the link is still kept for the
                // click handler.
                if (TextUtils.isEmpty(welcomeAdvertising.mWelcomeUrl)) {
                    ivImage.setBackgroundResource(R.drawable.bg_welcome_load_not);
                    ivImage.setTag(welcomeAdvertising.mChainingPath);
                } else {

                    UiUtil.setImage(ivImage
                            , welcomeAdvertising.mWelcomeUrl
                            , R.drawable.bg_welcome
                            , R.drawable.bg_welcome_default_advertising);
                    ivImage.setTag(welcomeAdvertising.mChainingPath);
                }
            } else {
                // An empty response falls back to a default drawable and a fixed link, so the
                // image stays clickable.
                ivImage.setBackgroundResource(R.drawable.bg_welcome_default_advertising);
                ivImage.setTag("www.vendor.example");
            }
        } else {
            // No tag is set on failure, so the image click handler does nothing.
            ivImage.setBackgroundResource(R.drawable.bg_welcome_load_not);
        }

        // The countdown runs in every case, including failure, so the splash screen always moves
        // on.
        countDownProgressView.setVisibility(View.VISIBLE);
        countDownProgressView.start();
        countDownProgressView.setProgressListener(aLong -> {
            if (aLong <= 0) {
                toTargetActivity();
            }
        });
    }


    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    /**
     * 跳转
     */
    private void toTargetActivity() {

        // "SP_GUIDE" defaults to true, so when no value is stored the guide is shown; a stored
        // false goes straight to login.
        if ((boolean) SPHelp.getAppParam("SP_GUIDE", true)) {
            LaunchUtil.launchActivity(this, GuideActivity.class);
        } else {
            LaunchUtil.launchActivity(this, LoginActivity.class);
        }
        ActivityAnimation.AnimNone(this);

        // Finishing removes the splash screen from the back stack.
        finish();
    }
}
