package com.zt.baseapp.module.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zt.baseapp.R;

import nucleus.presenter.Presenter;

/**
 * Base of the screens that show one of several pages (fragments) in the view with id
 * {@code base_fragment_container} of their layout.
 */
public abstract class BaseFragmentActivity<P extends Presenter> extends BaseActivity<P> {
    private Fragment mCurrentFragment;

    /**
     * Shows the fragment in the container and hides the one shown before; a hidden fragment keeps
     * its state and is shown again when switched back to.
     */
    protected void switchFragment(Fragment fragment) {
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.base_fragment_container, fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }
}
