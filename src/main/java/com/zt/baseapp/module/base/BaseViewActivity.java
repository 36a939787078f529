package com.zt.baseapp.module.base;

import android.support.annotation.IdRes;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The view helpers of {@link BaseActivity}. They sit in this class without type parameters so
 * screens that extend the raw BaseActivity keep their generic signatures.
 */
public abstract class BaseViewActivity extends RxAppCompatActivity {
    private static final long CLICK_INTERVAL_MS = 500;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * Clicks on the view; clicks within half a second of the last one are dropped.
     */
    public Observable<Void> ClickView(View view) {
        return RxView.clicks(view).throttleFirst(CLICK_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public Observable<Void> ClickView(@IdRes int id) {
        return ClickView(findView(id));
    }
}
