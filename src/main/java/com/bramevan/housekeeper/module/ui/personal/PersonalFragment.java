package com.bramevan.housekeeper.module.ui.personal;

import android.content.Intent;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.module.ui.LoginActivity;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;

/**
 * 我的: the system and bonus notices, the version notes, and logging out.
 */
public class PersonalFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvNotifySystem).subscribe(v -> LaunchUtil.launchActivity(getActivity(), PersonalNotifySystemActivity.class));
        ClickView(R.id.tvNotifyEmp).subscribe(v -> LaunchUtil.launchActivity(getActivity(), PersonalNotifyEmpActivity.class));
        ClickView(R.id.tvVerExplain).subscribe(v -> LaunchUtil.launchActivity(getActivity(), PersonalVerExplainActivity.class));
        // As for an account used elsewhere (HomeFragment): the login screen replaces the main one.
        ClickView(R.id.tvLogout).subscribe(v -> {
            UserManager.getInstance().logout();
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        });
    }
}
