/*
 * Shows the logged-in user's profile and the unread counts of two kinds of notice. initData asks
 * PersonalPresenter for the profile, which comes back through showPersonalInfo. The counts are not
 * fetched; they are read from preferences keyed by the user id on every onResume and on each
 * RefreshEvent posted on the bus. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, so it gets events for its whole lifetime, including while stopped. Taps open the
 * notice and version screens or log out.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.event.RefreshEvent;
import com.bramevan.housekeeper.data.model.PersonalInfo;
import com.bramevan.housekeeper.module.ui.LoginActivity;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: the person's details, the system and bonus notices with their unread counts, the version
 * notes, and logging out.
 */
@RequiresPresenter(PersonalPresenter.class)
public class PersonalFragment extends BaseFragment<PersonalPresenter> {

    private ImageView ivHead;
    private TextView tvName, tvStaffNo, tvMobile, tvGongZhongName, tvNotifySystemNum, tvNotifyEmpNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; without it the bus would keep holding and calling
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        ivHead = (ImageView) findView(R.id.ivHead);
        tvName = (TextView) findView(R.id.tvName);
        tvStaffNo = (TextView) findView(R.id.tvStaffNo);
        tvMobile = (TextView) findView(R.id.tvMobile);
        tvGongZhongName = (TextView) findView(R.id.tvGongZhongName);
        tvNotifySystemNum = (TextView) findView(R.id.tvNotifySystemNum);
        tvNotifyEmpNum = (TextView) findView(R.id.tvNotifyEmpNum);
    }

    @Override
    protected void initData() {
        // This only starts the presenter's restartable request; the data arrives later through
        // showPersonalInfo.
        getPresenter().requestPersonalInfo();
    }

    /**
     * The notice screens clear their count when opened: it is read again when this page is back.
     */
    @Override
    public void onResume() {
        super.onResume();
        showNotifyNum();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvNotifySystem).subscribe(v -> LaunchUtil.launchActivity(getActivity(), PersonalNotifySystemActivity.class));
        ClickView(R.id.tvNotifyEmp).subscribe(v -> LaunchUtil.launchActivity(getActivity(), PersonalNotifyEmpActivity.class));
        ClickView(R.id.tvVerExplain).subscribe(v -> LaunchUtil.launchActivity(getActivity(), PersonalVerExplainActivity.class));
        // As for an account used elsewhere (HomeFragment): the login screen replaces the main one.
        ClickView(R.id.tvLogout).subscribe(v -> {
            // The session is cleared before the login screen starts, and finishing the host
            // activity keeps the back key from returning to it.
            UserManager.getInstance().logout();
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        });
    }

    public void showPersonalInfo(PersonalInfo info) {
        UiUtil.setImage(ivHead, info.mHandImg, R.drawable.ic_chat_default);
        tvName.setText(info.mName);
        tvStaffNo.setText("工号：" + info.mStaffNo);
        tvMobile.setText("手机：" + info.mMobile);
        tvGongZhongName.setText("公众号：" + info.mGongZhongName);
    }

    //推送改变了未读数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the TextViews can be set directly;
        // the event is only a signal that the stored counts changed.
        showNotifyNum();
    }

    private void showNotifyNum() {
        // Each key is a prefix plus the decrypted user id, so every account on the device keeps
        // its own counts; PersonalNotifyEmpActivity resets the sp_notify_emp key to 0 when it
        // opens.
        String userId = UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
        // The cast relies on the stored value being an Integer, like the default 0.
        showNum(tvNotifySystemNum, (int) SPHelp.getAppParam("sp_notify_system" + userId, 0));
        showNum(tvNotifyEmpNum, (int) SPHelp.getAppParam("sp_notify_emp" + userId, 0));
    }

    private static void showNum(TextView tvNum, int num) {
        tvNum.setText(String.valueOf(num));
        // A count of 0 or below hides the badge instead of showing "0".
        tvNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }
}
