/*
 * The presenter is created through the delegate in onCreate, after its saved bundle is restored.
 * The view is attached to it in onResume and dropped in onPause, and its state is saved under
 * "presenter_state". The layout is inflated in onCreateView into the inherited superView field.
 * The setup steps run in onViewCreated, so they repeat each time the view is recreated. onDestroy
 * closes any loading dialog and destroys the presenter unless the activity is only changing
 * configuration.
 */
package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.baseapp.R;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;

/**
 * Base of the fragments, with the presenter hosting and the steps of {@link BaseActivity}: the
 * view comes from getLayoutId, then getExtra (arguments), initView, initData and setListener run.
 */
public abstract class BaseFragment<P extends Presenter> extends BaseViewFragment implements IBaseView {
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> mPresenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));
    private final LoadingDialogHolder mLoadingDialog = new LoadingDialogHolder();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before getPresenter, so the presenter is created from its saved state.
            mPresenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        // Called for its side effect: the delegate creates the presenter now, before any view
        // exists.
        getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        superView = inflater.inflate(getLayoutId(), container, false);
        return superView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first, so initView and initData can use them.
        getExtra();
        initBaseView();
        initData();
        setListener();
    }

    /**
     * Reads the fragment's arguments.
     */
    public void getExtra() {
        // A plain fragment takes no arguments.
    }

    void initBaseView() {
        initView();
    }

    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.base_loading));
    }

    public void showLoadingDialog(String message) {
        // getActivity is null while the fragment is detached, and then no dialog is shown.
        if (getActivity() != null) {
            mLoadingDialog.show(getActivity(), message);
        }
    }

    @Override
    public void closeLoadingDialog() {
        mLoadingDialog.close();
    }

    @Override
    public void showError(Throwable throwable) {
        closeLoadingDialog();
        ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        // The view is dropped before super.onPause, so the presenter delivers nothing to this
        // fragment while it is paused.
        mPresenterDelegate.onDropView();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, mPresenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onDestroy() {
        closeLoadingDialog();
        // A null activity counts as final destruction. During a configuration change the presenter
        // is not destroyed, so the recreated fragment can use it.
        mPresenterDelegate.onDestroy(getActivity() == null || !getActivity().isChangingConfigurations());
        super.onDestroy();
    }
}
