/*
 * BaseQuickAdapter base that keeps the library's three constructors and changes one thing: each
 * item view is passed through AutoUtils.auto before its holder is built, so subclasses get
 * AutoLayout-scaled rows without doing it themselves.
 */
package com.bramevan.housekeeper.module.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * description: 通用RecyclerView适配器，创建ViewHolder时按AutoLayout适配尺寸
 */

public abstract class CommonQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public CommonQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public CommonQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    public CommonQuickAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Runs when a holder is created rather than on each bind, so a recycled view is scaled only
     * once.
     */
    @Override
    protected K createBaseViewHolder(View view) {
        //AutoLayout
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}
