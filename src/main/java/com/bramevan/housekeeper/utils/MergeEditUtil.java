/*
 * Keeps a view's enabled state in step with the text of several input fields. Each field's text
 * changes feed one combined stream, a rule turns the latest texts into a boolean, and the
 * subscriber applies it to the view on the main thread. The caller owns the returned subscription
 * and must unsubscribe it to stop the updates.
 */
package com.bramevan.housekeeper.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;

/**
 * description: 合并用户输入
 */
public class MergeEditUtil {

    /**
     * 判断多个输入框的输入情况,设置点击按钮状态.
     * (如: 所有的框都有输入,按钮才可点击)
     */
    public static Subscription getEnableStateSubscription(final View view, EditText... editTexts) {
        return getLimitEnableStateSubscription(view,e -> {
            for (int i = 0; i < e.length; i++) {
                // Trimming means a field holding only spaces counts as empty: for "abc" and "  "
                // the second trims to "", so the rule returns false and the view is disabled.
                if(TextUtils.isEmpty(e[i].toString().trim())){
                    return false;
                }
            }
            return true;
        }, editTexts);
    }


    /**
     * 多个输入框传入规则,来设置按钮可点击状态.
     */
    public static Subscription getLimitEnableStateSubscription(final View view, FuncN<Boolean> func, EditText... editTexts){
        List<Observable<CharSequence>> observables = new ArrayList<>();
        for (EditText editText : editTexts) {
            observables.add(RxTextView.textChanges(editText));
        }
        // combineLatest emits only once every field has emitted; text-change streams emit the
        // current text on subscription, so the rule runs at once with the initial contents.
        return Observable.combineLatest(observables, func)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    view.setEnabled(aBoolean);
                }, throwable -> {
                    // Any error in the rule or stream disables the view, and the subscription then
                    // stops updating it.
                    view.setEnabled(false);
                });
    }
}
