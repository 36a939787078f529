/*
 * Expandable checklist adapter: each group is a CheckItem whose mChildren are items marked as
 * passing or failing. A group row shows its title, an arrow turned 180 degrees when expanded, and
 * counts of children with mYes == 1 and with mNo == 1. Tapping a child's pass or fail icon toggles
 * it, clears the other icon, writes both flags into the shared CheckItem, emits the whole list on
 * resultSubject and redraws so the counts update. With canClick false, taps on a child's icons and
 * potential area do nothing, so the list is read-only.
 */
package com.bramevan.housekeeper.module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CheckItem;
import com.bramevan.housekeeper.module.ui.reception.ProjectRegisterDialogActivity;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ReceptionReportAdapter extends BaseExpandableListAdapter {


    private List<CheckItem> mCheckItems;
    /**
     * Only subscribers present at the moment of a tap receive the list, and each emission is the
     * same mutable list the adapter edits.
     */
    private PublishSubject<List<CheckItem>> resultSubject = PublishSubject.create();
    private boolean mCanClick = true;//默认可点击


    public ReceptionReportAdapter(List<CheckItem> checkItems, boolean canClick) {
        // The list is kept rather than copied, so flag changes from the toggles are visible
        // through the caller's list as well.
        this.mCheckItems = checkItems;
        mCanClick = canClick;

    }

    public PublishSubject<List<CheckItem>> getResultSubject() {
        return resultSubject;
    }

    @Override
    public int getGroupCount() {
        return mCheckItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children.
        return mCheckItems.get(groupPosition).mChildren == null ? 0 : mCheckItems.get(groupPosition).mChildren.size();
    }

    @Override
    public CheckItem getGroup(int groupPosition) {
        return mCheckItems.get(groupPosition);
    }

    @Override
    public CheckItem getChild(int groupPosition, int childPosition) {
        // Callers must only ask for children of groups whose mChildren is non-null, which holds
        // whenever getChildrenCount reports more than zero.
        return mCheckItems.get(groupPosition).mChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so child ids repeat across groups and are not stable,
        // consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A recycled row brings its holder in its tag, so the findViewById lookups run only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reception_treeparent, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        //调整指示按钮的方向
        groupViewHolder.ivNarrow.setRotation(isExpanded ? 180f : 0f);
        //设置标题
        groupViewHolder.tvTitle.setText(getGroup(groupPosition).mText);

        // The counts are recomputed from the current child flags on every group bind, which is how
        // a toggle followed by notifyDataSetChanged refreshes the totals.
        setStatisticalData(groupViewHolder.tvFineCount, groupViewHolder.tvUnQualifyCount, getGroup(groupPosition).mChildren);
        return convertView;
    }

    private void setStatisticalData(TextView fineCount, TextView unQualifyCount, List<CheckItem> children) {
        // Each count runs on the io scheduler and is written on the main thread, so the text fills
        // in just after the row is returned. E.g. children flagged yes, yes, no and unset show 2
        // passing and 1 failing.
        Observable.from(children)
                .filter(checkItem -> checkItem.mYes == 1)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkItems -> {
                    fineCount.setText(Integer.toString(checkItems.size()));
                });
        Observable.from(children)
                .filter(checkItem -> checkItem.mNo == 1)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkItems -> {
                    unQualifyCount.setText(Integer.toString(checkItems.size()));
                });
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reception_treechild, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        CheckItem checkItem = getChild(groupPosition, childPosition);
        //设置标题
        childViewHolder.tvTitle.setText(checkItem.mText);
        // Tapping the potential area opens ProjectRegisterDialogActivity with the group position,
        // the child position and this item.
        childViewHolder.llPotential.setOnClickListener((view) -> {
            if (!mCanClick)
                return;
            //点击查看提报内容
            LaunchUtil.launchActivity(parent.getContext(),
                    ProjectRegisterDialogActivity.class,
                    ProjectRegisterDialogActivity.buildBundle(groupPosition, childPosition, checkItem),
                    4);
        });

        //有商机且登记状态不为2，或登记状态为1时显示状态
        childViewHolder.tvStatus.setVisibility((checkItem.mPotentialId <= 0 || checkItem.mIsRegister == 2) && checkItem.mIsRegister != 1 ? View.GONE : View.VISIBLE);

        //合格不合格与登录状态分开
        childViewHolder.ivUnQualified.setSelected(checkItem.mNo == 1);
        // Icon selection is rebuilt from the flags on every bind, e.g. mYes 1 and mNo 0 selects
        // only the pass icon.
        childViewHolder.ivFine.setSelected(checkItem.mYes == 1);
        childViewHolder.ivUnQualified.setOnClickListener((view) -> {
            if (!mCanClick)
                return;
            // Fail toggles while pass is always cleared, so at most one flag is 1 after a tap:
            // tapping fail on an unset item gives mNo 1 and mYes 0, and tapping it again gives
            // both 0.
            childViewHolder.ivUnQualified.setSelected(!childViewHolder.ivUnQualified.isSelected());
            childViewHolder.ivFine.setSelected(false);
            checkItem.mNo = (childViewHolder.ivUnQualified.isSelected() ? 1 : 0);
            checkItem.mYes = (childViewHolder.ivFine.isSelected() ? 1 : 0);
            // The full list is emitted after each change, and notifyDataSetChanged redraws the
            // group rows so their counts follow.
            resultSubject.onNext(mCheckItems);
            this.notifyDataSetChanged();
        });
        childViewHolder.ivFine.setOnClickListener((view) -> {
            if (!mCanClick)
                return;
            childViewHolder.ivUnQualified.setSelected(false);
            childViewHolder.ivFine.setSelected(!childViewHolder.ivFine.isSelected());
            // Mirrors the fail handler but looks the item up again by position instead of using
            // the captured checkItem; both refer to the same object.
            getChild(groupPosition, childPosition).mNo = (childViewHolder.ivUnQualified.isSelected() ? 1 : 0);
            getChild(groupPosition, childPosition).mYes = (childViewHolder.ivFine.isSelected() ? 1 : 0);
            resultSubject.onNext(mCheckItems);
            this.notifyDataSetChanged();
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must report selectable for the expandable list to deliver child clicks.
        return true;
    }

    /**
     * Holds a group row's views and is stored as that row's tag.
     */
    public class GroupViewHolder {
        public TextView tvTitle;
        public TextView tvUnQualifyCount;
        public TextView tvFineCount;
        public ImageView ivNarrow;

        public GroupViewHolder(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvUnQualifyCount = (TextView) itemView.findViewById(R.id.tvUnQualifyCount);
            tvFineCount = (TextView) itemView.findViewById(R.id.tvFineCount);
            ivNarrow = (ImageView) itemView.findViewById(R.id.ivNarrow);
        }
    }

    /**
     * Holds a child row's views and is stored as that row's tag.
     */
    public class ChildViewHolder {
        public LinearLayout llPotential;
        public TextView tvTitle;
        public ImageView ivUnQualified;
        public ImageView ivFine;
        public TextView tvStatus;

        public ChildViewHolder(View itemView) {
            llPotential = (LinearLayout) itemView.findViewById(R.id.llPotential);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ivUnQualified = (ImageView) itemView.findViewById(R.id.ivUnQualified);
            ivFine = (ImageView) itemView.findViewById(R.id.ivFine);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        }
    }
}
