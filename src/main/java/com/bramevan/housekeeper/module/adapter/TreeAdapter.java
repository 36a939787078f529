/*
 * Drives a RecyclerView list of parents and children kept in one flat list, where each item's type
 * picks its row: 0 for a parent, 1 for a child. The constructor registers two view delegates on
 * the base multi-type adapter, and each delegate passes binding to an overridable hook. Children
 * are inserted after a parent through addChild and removed by position. For delete to remove the
 * right rows, a parent's children must sit directly after it. Each edit notifies the matching item
 * range so the list can animate the change.
 */
package com.bramevan.housekeeper.module.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TreeAdapter<T extends TreeData> extends MultiItemTypeAdapter<T>
{
    public TreeAdapter(Context context, List<T> mDatas, int parentLayoutId, int childLayoutId)
    {
        super(context, mDatas);
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return parentLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                // The parent delegate matches type 0 only; the child delegate below matches type
                // 1.
                return item.getType() == 0;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position)
            {
                convertParent(holder, item, position);
            }
        }).addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return childLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                return item.getType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position)
            {
                convertChild(holder, item, position);
            }
        });
    }

    /**
     * Empty hooks; override them to bind parent and child rows.
     */
    protected void convertParent(ViewHolder holder, T item, int position)
    {

    }

    protected void convertChild(ViewHolder holder, T item, int position)
    {

    }

    public int getCurrentPosition(T data)
    {
        // Linear scan using equals, so the first equal item wins; returns -1 when no item matches.
        for (int i = 0; i < mDatas.size(); i++)
        {
            if (data.equals(mDatas.get(i)))
            {
                return i;
            }
        }
        return -1;
    }

    public void removeAll()
    {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeAll(int pos, int count)
    {
        for (int i = 0; i < count; i++)
        {
            // Removes at the same index each time because the list shifts left after each removal;
            // pos 2 with count 3 drops the items that were at 2, 3 and 4.
            mDatas.remove(pos);
        }
        notifyItemRangeRemoved(pos, count);
    }

    public void add(T t, int pos)
    {
        mDatas.add(pos, t);
        notifyItemInserted(pos);
    }

    //首先将数据的type变为1，然后直接用addAll添加数据
    public void addChild(List<T> list, int pos)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }
        // Marks every item as a child, then inserts the whole batch on the main thread after the
        // io hop, so the rows appear only after this method has returned.
        Observable.from(list)
                .doOnNext(data -> data.setType(1))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(childList -> addAll(childList, pos));
    }

    public void addAll(List<T> datas, int pos)
    {
        mDatas.addAll(pos, datas);
        notifyItemRangeInserted(pos, datas.size());
    }

    public void delete(int pos)
    {
        if (pos < 0 || pos >= mDatas.size())
        {
            return;
        }
        // An expanded parent is followed by its children, so pos 2 with 3 children gives count 4
        // and removes indices 2 to 5.
        if (mDatas.get(pos).getType() == 0 && mDatas.get(pos).isExpand())
        {
            // the expanded parent and all of its children
            int count = mDatas.get(pos).mChildren.size() + 1;
            for (int i = 0; i < count; i++)
            {
                mDatas.remove(pos);
            }
            notifyItemRangeRemoved(pos, count);
        } else
        {
            mDatas.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void rotationExpandIcon(View view, float from, float to)
    {
        // Rotates the view from one angle to the other over 150 ms, slowing toward the end; below
        // API 11 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(150);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(
                    animation -> view.setRotation((Float) animation.getAnimatedValue()));
            valueAnimator.start();
        }
    }
}
