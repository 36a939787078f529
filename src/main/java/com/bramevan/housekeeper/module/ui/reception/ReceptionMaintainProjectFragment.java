/*
 * Lists a car's maintenance projects with the distance and time left until each falls due, and
 * lets the user pick projects to save as a maintenance record. Arguments go into the presenter,
 * which loads the list and keeps the picked projects as BillDescribe entries. The adapter treats
 * that presenter list as the selection, together with its own checked state. Confirming calls the
 * presenter's saveMaintain only when something is picked. The list reloads on every resume.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.MaintainRecordProject;
import com.bramevan.housekeeper.module.adapter.MultiSelectAdapter;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 保养项目Fragment
 */
@RequiresPresenter(ReceptionMaintainProjectPresenter.class)
public class ReceptionMaintainProjectFragment extends BaseListFragment<MaintainRecordProject, ReceptionMaintainProjectPresenter>{

    /**
     * Kept so the confirm button can check the current selection; it is assigned when the list
     * adapter is built.
     */
    private MultiSelectAdapter<MaintainRecordProject> mAdapter;

    /**
     * Arguments are stored in a Bundle so they survive the fragment being recreated; getExtra
     * reads them back with 0 as the default.
     */
    public static ReceptionMaintainProjectFragment newInstance(int customerId, int curMileage, int carModelId, int onlyShowRemind){
        ReceptionMaintainProjectFragment fragment = new ReceptionMaintainProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("curMileage", curMileage);
        bundle.putInt("carModelId", carModelId);
        bundle.putInt("onlyShowRemind", onlyShowRemind);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        int customerId = getArguments().getInt("customerId", 0);
        int curMileage = getArguments().getInt("curMileage", 0);
        int carModelId = getArguments().getInt("carModelId", 0);
        int onlyShowRemind = getArguments().getInt("onlyShowRemind", 0);

        getPresenter().setCustomerId(customerId);
        getPresenter().setCurMileage(curMileage);
        getPresenter().setCarModelId(carModelId);
        getPresenter().setOnlyShowRemind(onlyShowRemind);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reception_maintainproject;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The filter shows a toast and drops the click when nothing is selected, so saveMaintain
        // never runs with an empty selection.
        ClickView(R.id.tvSure)
                .filter(o -> {
                    if(mAdapter.getSelectData().size() == 0){
                        ToastUtil.showToast("请选择保养项目！");
                    }
                    return mAdapter.getSelectData().size() != 0;
                })
                .subscribe(o -> {
                    // The loading dialog is shown before the save request starts.
                    showLoadingDialog();
                    getPresenter().saveMaintain();
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, for example on returning from the project
        // history screen.
        requestRefreshData(false);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<MaintainRecordProject> datas) {
       return mAdapter = new MultiSelectAdapter<MaintainRecordProject>(getContext(), R.layout.item_maintain_project, datas) {
           @Override
           protected void convert(ViewHolder holder, MaintainRecordProject maintainRecordProject, int position) {
               // The row's selected state follows isItemChecked, so the layout can style picked
               // rows.
               holder.getConvertView().setSelected(isItemChecked(position));
               holder.setOnClickListener(R.id.ivCheck, v -> {
                   // Flips the current state and then rebinds every row, because one toggle can
                   // change the presenter list that every row's checked state reads from.
                   setItemChecked(position, !isItemChecked(position));
                   getRecyclerView().getAdapter().notifyDataSetChanged();
               });
               // Tapping the row body, and not the check icon, opens that project's history with
               // its id, name and done count.
               holder.getConvertView().setOnClickListener(v -> {
                   LaunchUtil.launchActivity(getContext(), ReceptionMaintainProjectHistoryActivity.class, ReceptionMaintainProjectHistoryActivity.buildBundle(getPresenter().getCustomerId(),
                   getPresenter().getCarModelId(), maintainRecordProject.mProjectID, maintainRecordProject.mProjectName, maintainRecordProject.mCount));
               });
               holder.setText(R.id.tvTitle, maintainRecordProject.mProjectName);

               // When mLastTime is empty, both the date and the "(n km)" part are left out,
               // leaving only the label.
               holder.setText(R.id.tvLastTime, "上次保养:" + (TextUtils.isEmpty(maintainRecordProject.mLastTime) ? "" : TimeUtils.millis2String(TimeUtils.string2Millis(maintainRecordProject.mLastTime),
                       "yyyy-MM-dd")) + (TextUtils.isEmpty(maintainRecordProject.mLastTime) ? "" : "(" + maintainRecordProject.mLastMileage + "km)"));
               holder.setText(R.id.tvCycle, "保养周期:" + maintainRecordProject.mCycle);
               holder.setText(R.id.tvCount, "已保养" + maintainRecordProject.mCount + "次");

               int mileageValue = maintainRecordProject.mNextMileageInterval;
               // Remaining distance as a percentage of the mileage cycle, truncated: 1500 left of
               // a 5000 cycle gives 30. A zero cycle or a zero remainder gives 0, which avoids
               // dividing by zero and hides the bar.
               int mileageProgress = maintainRecordProject.mMileageCycle == 0 || maintainRecordProject.mNextMileageInterval == 0 ? 0 : (int) ((double)maintainRecordProject.mNextMileageInterval / maintainRecordProject.mMileageCycle * 100);

               TextView tvSurplusMileage = (TextView) holder.getView(R.id.tvSurplusMileage);
               // Negative remainders, meaning overdue, are shown as 0 KM.
               tvSurplusMileage.setText("剩余" + (mileageValue < 0 ? 0 : mileageValue) + "KM");
               // At or under mRemindMileage the text, icon and bar switch to orange. With a
               // threshold of 500, 300 left is orange and 800 left uses the normal color.
               tvSurplusMileage.setTextColor(ContextCompat.getColor(getContext(),
                       mileageValue <= (maintainRecordProject.mRemindMileage) ? R.color.Color_FF6607 : R.color.TextColor_333336));
               tvSurplusMileage.setCompoundDrawablesWithIntrinsicBounds(
                       ContextCompat.getDrawable(getContext(), mileageValue <= (maintainRecordProject.mRemindMileage) ? R.drawable.ic_maintain_hint_mileage_orange :
                               R.drawable.ic_maintain_hint_mileage), null, null, null);
               ProgressBar pbSurplusMileage = (ProgressBar)holder.getView(R.id.pbSurplusMileage);
               pbSurplusMileage.setProgress(mileageProgress);
               pbSurplusMileage.setProgressDrawable(ContextCompat.getDrawable(getContext(), mileageValue <= (maintainRecordProject.mRemindMileage) ? R.drawable.progress_orange :
                       R.drawable.progress_blue));
               pbSurplusMileage.setVisibility(mileageProgress == 0 ? View.GONE : View.VISIBLE);
               int dayValue = maintainRecordProject.mDayInterval;
               // Same rule as the mileage bar, applied to days: 30 days left of a 180-day cycle
               // gives 16.
               int dayProgress = (maintainRecordProject.mDayCycle == 0 || maintainRecordProject.mDayInterval == 0 ? 0 : (int) ((double)maintainRecordProject.mDayInterval / maintainRecordProject.mDayCycle * 100));
               TextView tvSurplusDay = (TextView)holder.getView(R.id.tvSurplusDay);
               tvSurplusDay.setText("剩余" + (dayValue < 0 ? 0 : dayValue) + "天");
               tvSurplusDay.setTextColor(ContextCompat.getColor(getContext(),
                       dayValue <= (maintainRecordProject.mRemindDay) ? R.color.Color_FF6607 : R.color.TextColor_333336));
               tvSurplusDay.setCompoundDrawablesWithIntrinsicBounds(
                       ContextCompat.getDrawable(getContext(), dayValue <= (maintainRecordProject.mRemindDay) ? R.drawable.ic_maintain_hint_time_orange :
                               R.drawable.ic_maintain_hint_time), null, null, null);
               ProgressBar pbSurplusDay = (ProgressBar)holder.getView(R.id.pbSurplusDay);

               pbSurplusDay.setProgress(dayProgress);
               pbSurplusDay.setProgressDrawable(ContextCompat.getDrawable(getContext(), dayValue <= (maintainRecordProject.mRemindDay) ? R.drawable.progress_orange :
                       R.drawable.progress_blue));
               pbSurplusDay.setVisibility(dayProgress == 0 ? View.GONE : View.VISIBLE);
           }

           @Override
           public boolean isItemChecked(int position) {
               // A row counts as checked if the adapter's own state says so or if the presenter's
               // BillDescribe list already holds its project id. Entries held by the presenter
               // therefore show as selected even after the list reloads.
               List<BillDescribe> billDescribes = getPresenter().getBillDescribes();
               String temp = mDatas.get(position).mProjectID;
               boolean isCheck = false;
               for (BillDescribe billDescribe:billDescribes) {
                   if(temp.equals(billDescribe.mMaintenanceID)){
                       isCheck = true;
                       break;
                   }
               }
               return super.isItemChecked(position) || isCheck;
           }

           @Override
           public void setItemChecked(int position, boolean isChecked) {
               // The adapter's own state and the presenter's list are updated together, so the
               // list sent by saveMaintain matches what is shown.
               super.setItemChecked(position, isChecked);
               if(!isChecked){
                   String temp = mDatas.get(position).mProjectID;
                   for (BillDescribe billDescribe : getPresenter().getBillDescribes()) {
                       if(temp.equals(billDescribe.mMaintenanceID)){
                           // Removes only the first matching entry. Returning right after the
                           // removal ends the for-each before it touches the changed list again,
                           // which would otherwise throw ConcurrentModificationException.
                           getPresenter().getBillDescribes().remove(billDescribe);
                           return;
                       }
                   }
               }
               else{
                   // Checking adds a new entry holding the project name as its content and the
                   // project id as its maintenance id.
                   MaintainRecordProject maintainRecordProject = mDatas.get(position);
                   BillDescribe billDescribe = new BillDescribe();
                   billDescribe.mContent = maintainRecordProject.mProjectName;
                   billDescribe.mMaintenanceID = maintainRecordProject.mProjectID;
                   getPresenter().getBillDescribes().add(billDescribe);
               }
           }

       };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a gap of 28 design units below it, scaled to the screen height.
                outRect.bottom = AutoUtils.getPercentHeightSize(28);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
