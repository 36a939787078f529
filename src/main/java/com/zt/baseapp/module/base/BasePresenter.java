package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import icepick.Icepick;
import nucleus.presenter.RxPresenter;
import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * Presenter of the screens. Its {@code @State} fields are saved and restored with the screen, and
 * the "Pro" restartables show the view's loading dialog while their request runs.
 */
public class BasePresenter<V extends IBaseView> extends RxPresenter<V> {
    /** "Pro" requests subscribed and not yet answered. */
    private final AtomicInteger mProRunning = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Icepick.restoreInstanceState(this, savedState);
    }

    /**
     * A view taken while a "Pro" request runs (e.g. one started from the screen's onCreate, before
     * it is resumed) shows the loading dialog too.
     */
    @Override
    protected void onTakeView(V view) {
        super.onTakeView(view);
        if (mProRunning.get() > 0) {
            view.showLoadingDialog();
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        Icepick.saveInstanceState(this, state);
    }

    /**
     * Like restartableFirst, with the loading dialog shown from the start of the request until
     * its result or error; an error goes to {@link IBaseView#showError}.
     */
    public <T> void restartableFirstPro(int restartableId, Func0<Observable<T>> observableFactory,
                                        Action2<V, T> onNext) {
        restartableFirst(restartableId, handlePrepare(observableFactory), handleNext(onNext), handleError());
    }

    /**
     * Like restartableReplay, with the loading dialog and error handling of
     * {@link #restartableFirstPro}.
     */
    public <T> void restartableReplayPro(int restartableId, Func0<Observable<T>> observableFactory,
                                         Action2<V, T> onNext) {
        restartableReplay(restartableId, handlePrepare(observableFactory), handleNext(onNext), handleError());
    }

    /**
     * Closes the view's loading dialog before handing the result on.
     */
    protected <T> Action2<V, T> handleNext(Action2<V, T> onNext) {
        return (view, data) -> {
            view.closeLoadingDialog();
            onNext.call(view, data);
        };
    }

    /**
     * The common error handling: the view closes its loading dialog and shows the error.
     */
    protected Action2<V, Throwable> handleError() {
        return (view, throwable) -> view.showError(throwable);
    }

    /**
     * Wraps a request factory so the view's loading dialog opens when the request is subscribed;
     * the dialog is opened on the main thread, whatever thread subscribes.
     */
    protected <T> Func0<Observable<T>> handlePrepare(Func0<Observable<T>> observableFactory) {
        // The request is unsubscribed once its first result or error has come.
        return () -> observableFactory.call().doOnSubscribe(() -> {
            mProRunning.incrementAndGet();
            onMainThread(() -> {
                V view = getView();
                if (view != null) {
                    view.showLoadingDialog();
                }
            });
        }).doOnUnsubscribe(mProRunning::decrementAndGet);
    }

    /**
     * Runs the action at once on the main thread, else posts it there (ahead of the result,
     * which the request posts later).
     */
    private static void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
