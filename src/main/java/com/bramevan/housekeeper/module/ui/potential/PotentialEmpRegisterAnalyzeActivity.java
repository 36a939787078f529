/*
 * Shows a ranked list of employees with their potential-project count and amount. The list can be
 * sorted by either column, filtered by intention through a dropdown, and filtered by time range,
 * status and store through a right-side drawer. All filter and sort values live in the presenter,
 * and the activity keeps only views and the dropdown index. Drawer buttons show selection by their
 * text colour, and confirm reads that colour back into the presenter before reloading the list.
 * Open the activity through startActivity so that getExtra finds its bundle.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.EmpRegisterAnalyze;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates the paired presenter. The list and store requests run there, and the base list
 * calls its getListData when a refresh is requested.
 */
@RequiresPresenter(PotentialEmpRegisterAnalyzePresenter.class)
public class PotentialEmpRegisterAnalyzeActivity extends BaseListActivity<EmpRegisterAnalyze.DataEntity,
        PotentialEmpRegisterAnalyzePresenter>{
    private DrawerLayout drawerLayout;
    private TextView tvProjectCi,tvMoney;
    private TextView tvStatistics;
    private TextView tvIntentionSelect;
    /**
     * The selector returns an index into this list, and the switch in setListener maps that index
     * to an intention. The order must stay all, high, medium, low.
     */
    private List<String> intentionList=new ArrayList<>();
    /**
     * Starts at 0, so the first opening highlights the all entry, which matches the intention set
     * in getExtra.
     */
    private int curSelectIntentionPosition=0;//当前选择的项的位置

    private LinearLayout layoutTimeType;
    private LinearLayout layoutStatus;
    private LinearLayout layoutStores;
    private Button butCurrentMonth,butCurrentYear,butHistory;
    private Button butStateAll,butStateUnderway,butStateHasColse;

    /**
     * These colours double as selection state: confirm counts a drawer button as chosen only when
     * its current text colour equals selectTextColor.
     */
    private final String notSelectTextColor="#676767";
    private final String selectTextColor="#ffffff";

    @Override
    public void getExtra() {
        // The bundle must be built as startActivity builds it, and a missing bundle fails here.
        // Status and group id come from the caller, while intention, time range and sort start at
        // all, current month and Price descending.
        Bundle bundle=getIntent().getBundleExtra("bundle");
        getPresenter().setStatus((EnumPotentialProjectStatus)bundle.getSerializable("status"));
        getPresenter().setGroupId(bundle.getString("groupId"));
        getPresenter().setIntention(EnumPotentialProjectIntention.all);
        getPresenter().setTimeType(EnumTimeType.curMonth);
        getPresenter().setSort("Price");
        getPresenter().setOrder("DESC");

        intentionList.add("全部意向");
        intentionList.add("高意向");
        intentionList.add("中意向");
        intentionList.add("低意向");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_register_analyze;
    }

    @Override
    protected void initView() {
        drawerLayout=(DrawerLayout)findView(R.id.drawerLayout);

        tvProjectCi=(TextView)findView(R.id.tvProjectCi);
        tvMoney=(TextView)findView(R.id.tvMoney);
        tvStatistics=(TextView)findView(R.id.tvStatistics);
        tvIntentionSelect=(TextView)findView(R.id.tvIntentionSelect);

        layoutTimeType=(LinearLayout)findView(R.id.layoutTimeType);
        layoutStatus=(LinearLayout)findView(R.id.layoutStatus);
        layoutStores=(LinearLayout)findView(R.id.layoutStores);

        butCurrentMonth=(Button)findView(R.id.butCurrentMonth);
        butCurrentYear=(Button)findView(R.id.butCurrentYear);
        butHistory=(Button)findView(R.id.butHistory);
        butStateAll=(Button)findView(R.id.butStateAll);
        butStateUnderway=(Button)findView(R.id.butStateUnderway);
        butStateHasColse=(Button)findView(R.id.butStateHasColse);

        // Each tag carries the enum its button stands for. Confirm reads the tag back, and
        // selectTimeType and selectStatus match on it by identity.
        butCurrentMonth.setTag(EnumTimeType.curMonth);
        butCurrentYear.setTag(EnumTimeType.curYear);
        butHistory.setTag(EnumTimeType.history);
        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);
    }

    @Override
    protected void initData() {
        // Starts the store-list request. Its result arrives in showStores, which builds the store
        // buttons in the drawer.
        getPresenter().start(PotentialEmpRegisterAnalyzePresenter.REQUEST_STORE);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(avoid->{
            finish();
        });
        ClickView(R.id.ivRight).subscribe(avoid->{
            drawerLayout.openDrawer(Gravity.RIGHT);
        });
        // A header tap picks the sort key sent to the server: total for the count column, Price
        // for the amount column.
        ClickView(R.id.rlProjectCi).subscribe(avoid->{
            sortClick("total",tvProjectCi);
        });
        ClickView(R.id.rlMoney).subscribe(avoid->{
            sortClick("Price",tvMoney);
        });
        ClickView(R.id.rlIntentionSelect).subscribe(avoid->{

            // 400 is passed to the selector unchanged. The lambda parameter shadows the field,
            // which is why the assignment uses this. The dropdown's vertical offset is -500 on one
            // device brand and 50 elsewhere, scaled by AutoUtils.
            SimplePopWindowUtils.getSimpleSelector(this
                    , 400
                    ,intentionList
                    , curSelectIntentionPosition
                    , curSelectIntentionPosition->{
                this.curSelectIntentionPosition=curSelectIntentionPosition;
                tvIntentionSelect.setText(intentionList.get(this.curSelectIntentionPosition));
                // Positions 1 to 3 map to high, medium and low. Any other position, including 0,
                // keeps all.
                EnumPotentialProjectIntention intention=EnumPotentialProjectIntention.all;
                switch (this.curSelectIntentionPosition) {
                    case 1:
                        intention=EnumPotentialProjectIntention.tall;
                        break;
                    case 2:
                        intention=EnumPotentialProjectIntention.medium;
                        break;
                    case 3:
                        intention=EnumPotentialProjectIntention.low;
                        break;
                }
                getPresenter().setIntention(intention);
                // Reloads the list so that getListData runs with the new intention.
                requestRefreshData(true);
            }).
                    showAsDropDown(tvIntentionSelect,0,
                            AutoUtils.getPercentHeightSize(Build.BRAND.equals("OPPO")?-500:50));
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Repaints the drawer from the presenter's current values. Buttons tapped but not
                // confirmed before the drawer closed are therefore discarded on reopen.
                selectTimeType(getPresenter().getTimeType());
                selectStatus(getPresenter().getStatus());
                selectStore(getPresenter().getGroupId());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Tapping the title closes the drawer without applying anything; only butConfirm writes
        // selections to the presenter.
        ClickView(R.id.tvFiltrateTitle).subscribe(avoid->{
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });

        // These taps only repaint the buttons; the presenter stays unchanged until confirm.
        ClickView(R.id.butCurrentMonth).subscribe(avoid->{
            selectTimeType(EnumTimeType.curMonth);
        });
        ClickView(R.id.butCurrentYear).subscribe(avoid->{
            selectTimeType(EnumTimeType.curYear);
        });
        ClickView(R.id.butHistory).subscribe(avoid->{
            selectTimeType(EnumTimeType.history);
        });

        ClickView(R.id.butStateAll).subscribe(avoid->{
            selectStatus(EnumPotentialProjectStatus.all);
        });
        ClickView(R.id.butStateUnderway).subscribe(avoid->{
            selectStatus(EnumPotentialProjectStatus.underway);
        });
        ClickView(R.id.butStateHasColse).subscribe(avoid->{
            selectStatus(EnumPotentialProjectStatus.hasClose);
        });

        ClickView(R.id.butConfirm).subscribe(avoid->{
            // Each group has at most one highlighted button, because the select methods reset all
            // buttons before highlighting. If none is highlighted, the presenter keeps its
            // previous value.
            for(int i=0;i<layoutTimeType.getChildCount();i++){
                Button button=(Button)layoutTimeType.getChildAt(i);
                if(button.getCurrentTextColor()== Color.parseColor(selectTextColor))
                    getPresenter().setTimeType((EnumTimeType)button.getTag());
            }

            for(int i=0;i<layoutStatus.getChildCount();i++){
                Button button=(Button)layoutStatus.getChildAt(i);
                if(button.getCurrentTextColor()== Color.parseColor(selectTextColor))
                    getPresenter().setStatus((EnumPotentialProjectStatus)button.getTag());
            }

            // Store tags are store ids as strings, with "0" for the all-stores entry that
            // showStores prepends.
            for(int i=0;i<layoutStores.getChildCount();i++){
                Button button=(Button)layoutStores.getChildAt(i);
                if(button.getCurrentTextColor()== Color.parseColor(selectTextColor))
                    getPresenter().setGroupId((button.getTag()).toString());
            }

            requestRefreshData(true);
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
    }

    /**
     * Tapping the current column toggles the order: from ASC it goes back to DESC with the
     * descending icon, otherwise it becomes ASC with the ascending icon. A new column always
     * starts at DESC. For example, from Price/DESC a tap on amount gives Price/ASC, and a tap on
     * count then gives total/DESC.
     */
    private void sortClick(String sort,TextView textView){
        Drawable drawable=getResources().getDrawable(R.drawable.ic_sort_desc);
        if(getPresenter().getSort().equals(sort)){
            if(getPresenter().getOrder()=="ASC"){
                getPresenter().setOrder("DESC");
            }else{
                getPresenter().setOrder("ASC");
                drawable=getResources().getDrawable(R.drawable.ic_sort_asc);
            }
        }else{
            getPresenter().setSort(sort);
            getPresenter().setOrder("DESC");
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set
        // from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Both headers are cleared so that only the active sort column shows an arrow.
        tvProjectCi.setCompoundDrawables(null,null,null,null);
        tvMoney.setCompoundDrawables(null,null,null,null);
        textView.setCompoundDrawables(null,null,drawable,null);

        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EmpRegisterAnalyze.DataEntity> listData) {
        // Each row shows its 1-based rank, the name, the count, and the amount formatted by
        // NumberUtils.convert.
        return new CommonAdapter<EmpRegisterAnalyze.DataEntity>(this,R.layout.item_potential_project_analyze,listData){
            @Override
            protected void convert(ViewHolder holder, EmpRegisterAnalyze.DataEntity empRegisterAnalyze, int position) {
                // The sign id is stored in the tag of tvIndex, so the click handler reads it from
                // the tapped view rather than from the position.
                holder.setTag(R.id.tvIndex,empRegisterAnalyze.mSignID);
                holder.setText(R.id.tvIndex,""+(position+1));
                holder.setText(R.id.tvProjectName,empRegisterAnalyze.mRealName);
                holder.setText(R.id.tvCount,""+empRegisterAnalyze.mTotal);
                holder.setText(R.id.tvPercent, NumberUtils.convert(empRegisterAnalyze.mPrice));


                // Each bind sets the listener again, so the last call stands. Because the handler
                // reads the id from the clicked item's view, which instance runs does not change
                // the result.
                setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                        // The tag must parse as an int. The detail screen opens with the current
                        // time range, status, store, intention and that id.
                        int signid=Integer.parseInt(itemView.findViewById(R.id.tvIndex).getTag().toString());
                        PotentialProjectDetailActivity.startActivity3(PotentialEmpRegisterAnalyzeActivity.this
                                ,getPresenter().getTimeType()
                                ,getPresenter().getStatus()
                                ,getPresenter().getGroupId()
                                ,getPresenter().getIntention()
                                ,signid);
                    }
                });
            }
        };
    }

    /**
     * The presenter calls this on the main thread with each response's statistics. It shows the
     * project count and the total amount formatted by NumberUtils.priceFormat.
     */
    public void showTotalInfo(PotentialProjectStatistics potentialProjectStatistics){
        String statistics="总项次："+potentialProjectStatistics.mProjectCount+"    总金额："
                + NumberUtils.priceFormat(potentialProjectStatistics.mTotalAmount);
        tvStatistics.setText(statistics);
    }

    public void showStores(List<Stores> listStores){
        // Prepends an all-stores entry with id "0" to the given list itself, so the caller's list
        // grows by one.
        Stores stores=new Stores();
        stores.mID="0";
        stores.mName="全部门店";
        listStores.add(0,stores);

        // Sizes are raw pixels: rows are 105 px high, and text size unit 0 is
        // TypedValue.COMPLEX_UNIT_PX, so text is 36 px. Only rows after the first get a 30 px top
        // margin.
        LinearLayout.LayoutParams layoutParams0=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 105);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 105);
        layoutParams.topMargin=30;
        for (Stores s : listStores){
            Button button=new Button(this);
            button.setTag(s.mID);
            button.setText(s.mName);
            button.setTextSize(0,36);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
            // A store tap only highlights the button; the group id changes on confirm.
            button.setOnClickListener(avoid->{
                selectStore(button.getTag().toString());
            });
            if(listStores.indexOf(s)==0){
                layoutStores.addView(button,layoutParams0);
            }else{
                layoutStores.addView(button,layoutParams);
            }
        }
    }

    /**
     * Works in two passes. The first resets every button to unselected, and the second highlights
     * the button whose tag is identical to the value, so at most one stays highlighted.
     */
    private void selectTimeType(EnumTimeType timeType){
        for(int i=0;i<layoutTimeType.getChildCount();i++){
            Button button=(Button)layoutTimeType.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for(int i=0;i<layoutTimeType.getChildCount();i++){
            Button button=(Button)layoutTimeType.getChildAt(i);
            if((EnumTimeType)button.getTag()==timeType){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    private void selectStatus(EnumPotentialProjectStatus statusType){
        for(int i=0;i<layoutStatus.getChildCount();i++){
            Button button=(Button)layoutStatus.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for(int i=0;i<layoutStatus.getChildCount();i++){
            Button button=(Button)layoutStatus.getChildAt(i);
            if((EnumPotentialProjectStatus)button.getTag()==statusType){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Matches tags by string equality, so the id must be spelled exactly as the store id, for
     * example "0" for all stores.
     */
    private void selectStore(String groupId){
        for(int i=0;i<layoutStores.getChildCount();i++){
            Button button=(Button)layoutStores.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for(int i=0;i<layoutStores.getChildCount();i++){
            Button button=(Button)layoutStores.getChildAt(i);
            if(button.getTag().toString().equals(groupId)){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Stores status and group id under the keys that getExtra reads. groupId must be a decimal
     * integer string, because the presenter parses it when it requests the list.
     */
    public static void startActivity(Context context, EnumPotentialProjectStatus status, String groupId){
        Intent intent=new Intent(context,PotentialEmpRegisterAnalyzeActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("status",status);
        bundle.putString("groupId",groupId);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }
}
