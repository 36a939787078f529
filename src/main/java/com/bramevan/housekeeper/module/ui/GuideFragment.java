/*
 * Shows one page of the guide. newInstance stores a GuideType in the arguments, getExtra reads it
 * back, and initData shows that type's background image. Only the GUIDE3 page makes the enter
 * button visible here, and that button opens LoginActivity and finishes the hosting activity.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;

public class GuideFragment extends BaseFragment {
    private ImageView ivBackground;
    private ImageView ivEnter;

    private GuideType guideType;

    /**
     * Pages must be created through here, because getExtra expects the "type" argument to exist.
     */
    public static GuideFragment newInstance(GuideType guideType) {
        GuideFragment mBaseGuide = new GuideFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", guideType);
        mBaseGuide.setArguments(args);
        return mBaseGuide;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void getExtra() {
        guideType = (GuideType) getArguments().getSerializable("type");
    }

    @Override
    protected void initView() {
        ivBackground = (ImageView) findView(R.id.ivBackground);
        ivEnter = (ImageView) findView(R.id.ivEnter);
    }

    @Override
    protected void initData() {
        if (guideType == GuideType.GUIDE3) {
            ivEnter.setVisibility(View.VISIBLE);
        }
        ivBackground.setImageResource(guideType.mBackgroundRes);
    }

    @Override
    protected void setListener() {
        // Finishes the hosting activity after launching login, so the guide is not left behind it
        // in the back stack.
        ClickView(ivEnter).subscribe(o -> {
            LaunchUtil.launchActivity(getActivity(), LoginActivity.class);
            ActivityAnimation.AnimNone(getActivity());
            getActivity().finish();
        });
    }

    /**
     * Each constant bundles one drawable and two string resources for a guide page; GUIDE1 to
     * GUIDE3 match the three pages GuideActivity builds.
     */
    public enum GuideType {
        GUIDE1(R.drawable.guide1, R.string.guide1_title, R.string.guide1_describe),
        GUIDE2(R.drawable.guide2, R.string.guide2_title, R.string.guide2_describe),
        GUIDE3(R.drawable.guide3, R.string.guide3_title, R.string.guide3_describe);

        int mBackgroundRes;
        int mTitleRes;
        int mDescribeRes;

        GuideType(int backgroundRes, int titleRes, int describeRes) {
            mBackgroundRes = backgroundRes;
            mTitleRes = titleRes;
            mDescribeRes = describeRes;
        }
    }
}
