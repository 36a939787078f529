package com.zt.baseapp.module.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zt.baseapp.R;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;

/**
 * Base of the screens. It hosts the presenter named by {@code @RequiresPresenter} (the view is
 * attached while the screen is resumed), builds the title bar and status bar the screen asks for,
 * and runs the screen's steps in onCreate: getExtra, initTitleBar, getLayoutId, initView,
 * initData, setListener.
 */
public abstract class BaseActivity<P extends Presenter> extends BaseViewActivity implements IBaseView {
    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> mPresenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));
    private final BaseTitleBar mBaseTitleBar = new BaseTitleBar();
    private final LoadingDialogHolder mLoadingDialog = new LoadingDialogHolder();
    private TitleBarBuilder mTitleBarBuilder;
    private StatusBarValue mStatusBarValue;
    private View mBaseContentView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * A screen with @Subscribe methods receives EventBus events while it exists.
     */
    private static boolean hasSubscriber(Class<?> type) {
        for (; type != null && type != BaseActivity.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
        if (savedInstanceState != null) {
            mPresenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        initActivityInfo();
        getPresenter();
        getExtra();
        mStatusBarValue = getStatusBar();
        mTitleBarBuilder = new TitleBarBuilder(this);
        initTitleBar(mTitleBarBuilder);
        mBaseTitleBar.attach(this, mTitleBarBuilder);
        mBaseContentView = LayoutInflater.from(this)
                .inflate(getLayoutId(), (ViewGroup) findViewById(android.R.id.content), false);
        setContentView(mBaseContentView);
        applyStatusBar();
        initBaseView();
        initData();
        setListener();
    }

    /**
     * Runs before anything is put on the window (e.g. for requestWindowFeature).
     */
    protected void initActivityInfo() {
        // Nothing to prepare for a plain screen.
    }

    /**
     * Reads the launching intent; runs before the title bar is built.
     */
    public void getExtra() {
        // A plain screen takes no extras.
    }

    /**
     * Configure the builder (builder.config(...)) to get a title bar above the content.
     */
    protected void initTitleBar(TitleBarBuilder builder) {
        // Without configuration the screen has no title bar.
    }

    public StatusBarValue getStatusBar() {
        return new StatusBarValue();
    }

    void initBaseView() {
        initView();
    }

    /**
     * Puts the title bar, when there is one, above the content.
     */
    @Override
    public void setContentView(View view) {
        ViewGroup titleBarView = mBaseTitleBar.getTitleBarView();
        if (titleBarView == null) {
            super.setContentView(view);
            return;
        }
        // Unless the builder chose a background, the title bar takes the status bar's colour so
        // the two read as one strip.
        if (mTitleBarBuilder.background == -1) {
            titleBarView.setBackgroundColor(ContextCompat.getColor(this, mStatusBarValue.getStatusBarColor()));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.TitleBar_Height)));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /**
     * Paints the status bar in another colour.
     */
    public void setStatusBar(@ColorRes int colorRes) {
        mStatusBarValue.setStatusBarColor(colorRes);
        applyStatusBar();
    }

    private void applyStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (mStatusBarValue.getLayoutMode() == StatusBarValue.LayoutMode.FULLSCREEN) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // AppCompat's frame around the content would otherwise pad it below the status bar.
            ((View) findViewById(android.R.id.content).getParent()).setFitsSystemWindows(false);
        }
        window.setStatusBarColor(ContextCompat.getColor(this, mStatusBarValue.getStatusBarColor()));
    }

    public P getPresenter() {
        return mPresenterDelegate.getPresenter();
    }

    public BaseTitleBar getBaseTitleBar() {
        return mBaseTitleBar;
    }

    /**
     * The screen's own layout (getLayoutId), without the title bar.
     */
    public View getBaseContentView() {
        return mBaseContentView;
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.base_loading));
    }

    public void showLoadingDialog(String message) {
        mLoadingDialog.show(this, message);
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
    protected void onResume() {
        super.onResume();
        mPresenterDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        mPresenterDelegate.onDropView();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, mPresenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        closeLoadingDialog();
        mPresenterDelegate.onDestroy(!isChangingConfigurations());
        super.onDestroy();
    }
}
