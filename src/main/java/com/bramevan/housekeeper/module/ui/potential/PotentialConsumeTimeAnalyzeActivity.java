/*
 * Shows a trend of potential projects' expected spending over time, as two chart pages (project
 * count and amount), a summary line and a list of time buckets. The presenter holds every filter
 * (status, store group, intention, time type, sort, order). getExtra seeds these filters, initData
 * requests the store list, and the presenter's results come back through showStores and
 * showTotalInfoAndAnalyze. In the right-hand drawer, a button counts as selected when its text
 * colour is selectTextColor. The confirm button reads those colours back into the presenter and
 * refreshes, and the intention pop-up writes its choice straight to the presenter.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.ConsumeTimeAnalyze;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.data.model.WageBean;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The annotation binds the presenter type, so getPresenter() returns a
 * PotentialConsumeTimePresenter; each list row is one ConsumeTimeAnalyze.DataEntity.
 */
@RequiresPresenter(PotentialConsumeTimePresenter.class)
public class PotentialConsumeTimeAnalyzeActivity extends BaseListActivity<ConsumeTimeAnalyze.DataEntity,PotentialConsumeTimePresenter>{

    private TextView tvAnalyzeTitle;
    private ViewPager chartPager;
    private DrawerLayout drawerLayout;

    private Button butCount, butMoney;

    private TextView tvStatistics;
    private TextView tvIntentionSelect;
    private LinearLayout layoutTimeType;
    private LinearLayout layoutStatus;
    private LinearLayout layoutStores;

    /**
     * The order of the labels matters: the pop-up's selected index is mapped to an intention enum
     * by position (0 all, 1 tall, 2 medium, 3 low).
     */
    private List<String> intentionList = new ArrayList<>();
    /**
     * Index into intentionList; it starts at 0, matching the "all" intention that getExtra sets.
     */
    private int curSelectIntentionPosition = 0;

    /**
     * Index 0 is the count chart and index 1 is the amount chart; the pager adapter swaps in the
     * live instances as it creates or restores them.
     */
    private List<PotentialConsumeTimeAnalyzeFragment> chartFragmentList;
    private Button butCurrentMonth,butCurrentYear,butHistory;
    private Button butStateAll,butStateUnderway,butStateHasColse;

    @Override
    public void getExtra() {
        // Reads the nested bundle that startActivity builds under the "bundle" key; status and
        // group id come from the caller, and the other filters start as all intentions, the
        // current year, and sorting by time ascending.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        getPresenter().setStatus((EnumPotentialProjectStatus)bundle.getSerializable("status"));
        getPresenter().setGroupId(bundle.getString("groupId"));
        getPresenter().setIntention(EnumPotentialProjectIntention.all);
        getPresenter().setTimeType(EnumTimeType.curYear);
        getPresenter().setSort("time");
        getPresenter().setOrder("ASC");
        // Labels are added in the same order the intention switch in setListener expects.
        intentionList.add("全部意向");
        intentionList.add("高意向");
        intentionList.add("中意向");
        intentionList.add("低意向");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consume_time_analyze;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout)findView(R.id.drawerLayout);
        butCount = (Button) findView(R.id.butCount);
        butMoney = (Button) findView(R.id.butMoney);
        tvAnalyzeTitle = (TextView)findView(R.id.tvAnalyzeTitle);
        chartPager = (ViewPager)findView(R.id.chatPager);

        tvStatistics = (TextView)findView(R.id.tvStatistics);
        tvIntentionSelect = (TextView)findView(R.id.tvIntentionSelect);
        layoutTimeType = (LinearLayout)findView(R.id.layoutTimeType);
        layoutStatus = (LinearLayout)findView(R.id.layoutStatus);
        layoutStores = (LinearLayout)findView(R.id.layoutStores);

        butCurrentMonth = (Button)findView(R.id.butCurrentMonth);
        butCurrentYear = (Button)findView(R.id.butCurrentYear);
        butHistory = (Button)findView(R.id.butHistory);

        butStateAll = (Button)findView(R.id.butStateAll);
        butStateUnderway = (Button)findView(R.id.butStateUnderway);
        butStateHasColse = (Button)findView(R.id.butStateHasColse);

        // The tags carry the enum each button stands for. The drawer loops cast every child of
        // layoutTimeType and layoutStatus to Button and read its tag as these enums, so those
        // layouts must hold only these tagged buttons.
        butCurrentMonth.setTag(EnumTimeType.curMonth);
        butCurrentYear.setTag(EnumTimeType.curYear);
        butHistory.setTag(EnumTimeType.history);

        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub)findView(R.id.listViewStub);
    }

    @Override
    protected void initData() {
        // Store data arrives asynchronously through showStores, which builds the store buttons in
        // the drawer.
        getPresenter().start(PotentialConsumeTimePresenter.REQUEST_STORE);

        chartFragmentList = new ArrayList<>();
        // Two identical chart fragments; which data each one shows is decided only by its index in
        // showTotalInfoAndAnalyze.
        chartFragmentList.add(PotentialConsumeTimeAnalyzeFragment.newInstance());
        chartFragmentList.add(PotentialConsumeTimeAnalyzeFragment.newInstance());
        chartPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return chartFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return chartFragmentList.size();
            }

            // When the FragmentManager already holds a fragment for this page, for example after
            // recreation, FragmentPagerAdapter returns that one instead of calling getItem.
            // Writing it back keeps chartFragmentList pointing at the fragments actually on
            // screen, so showPerformanceData reaches visible charts.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PotentialConsumeTimeAnalyzeFragment fragment = (PotentialConsumeTimeAnalyzeFragment) super.instantiateItem(container, position);
                chartFragmentList.set(position, fragment);
                return fragment;
            }
        });

        // A limit equal to the page count (2) keeps both chart fragments alive, so the off-screen
        // one still holds its data when the user switches to it.
        chartPager.setOffscreenPageLimit(chartFragmentList.size());
        chartPager.setCurrentItem(0);
    }

    /**
     * Prepends an "all stores" entry with id "0" to the passed list itself, then adds one button
     * per store, tagged with its id. Clicking a button only highlights it; the id is applied to
     * the presenter when the confirm button is pressed.
     */
    public void showStores(List<Stores> list){
        Stores stores = new Stores();
        stores.mID = "0";
        stores.mName = "全部门店";
        list.add(0,stores);

        // Both sizes are 105 px tall; the first button has no top margin and each later one gets
        // 30 px above it.
        LinearLayout.LayoutParams fristParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 105);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 105);
        params.topMargin = 30;

        for (final Stores _stores : list){
            Button butStore = new Button(this);
            butStore.setTag(_stores.mID);
            butStore.setText(_stores.mName);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text is 36 raw pixels.
            butStore.setTextSize(0,36);
            butStore.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            butStore.setTextColor(Color.parseColor(notSelectTextColor));
            butStore.setOnClickListener(v -> selectStore(butStore.getTag().toString()));

            if (list.indexOf(_stores) == 0){
                layoutStores.addView(butStore,fristParams);
            }else{
                layoutStores.addView(butStore,params);
            }
        }
    }

    /**
     * Builds two chart series from the same rows: counts from mTotal and amounts from mPrice
     * parsed as a double. A non-numeric mPrice makes Double.parseDouble throw
     * NumberFormatException. It also writes the summary line and picks a title from the
     * presenter's current time type.
     */
    public void showTotalInfoAndAnalyze(ConsumeTimeAnalyze consumeTimeAnalyze){
        PotentialProjectStatistics statistics = consumeTimeAnalyze.mStatistics;
        List<ConsumeTimeAnalyze.DataEntity> listData = consumeTimeAnalyze.mListData;

        String statisticsInfo = "总项次："+statistics.mProjectCount+"    总金额："+ NumberUtils.priceFormat(statistics.mTotalAmount);
        tvStatistics.setText(statisticsInfo);

        List<WageBean> countList = new ArrayList<>();
        for (ConsumeTimeAnalyze.DataEntity dataEntity : listData) {
            WageBean wageBean = new WageBean();

            // Takes the last character of the bucket label; one of the four unit characters is
            // dropped for the chart axis, so "12月" becomes "12", while a label ending in a digit
            // is kept whole.
            String strTime = dataEntity.mTime.substring(dataEntity.mTime.length() - 1);
            if (strTime.equals("号") || strTime.equals("日") || strTime.equals("月") || strTime.equals("年"))
            {
                wageBean.mTime = dataEntity.mTime.substring(0, dataEntity.mTime.length() - 1);
            }else{
                wageBean.mTime = dataEntity.mTime;
            }

            wageBean.mWage = dataEntity.mTotal;
            countList.add(wageBean);
        }

        List<WageBean> moneyList = new ArrayList<>();
        for (ConsumeTimeAnalyze.DataEntity dataEntity : listData) {
            WageBean wageBean = new WageBean();

            String strTime = dataEntity.mTime.substring(dataEntity.mTime.length() - 1);
            if (strTime.equals("号") || strTime.equals("日") || strTime.equals("月") || strTime.equals("年"))
            {
                wageBean.mTime = dataEntity.mTime.substring(0, dataEntity.mTime.length() - 1);
            }else{
                wageBean.mTime = dataEntity.mTime;
            }

            wageBean.mWage = Double.parseDouble(dataEntity.mPrice);
            moneyList.add(wageBean);
        }

        // The indexes must match the pager order that the count and amount tabs switch to (0 and
        // 1).
        chartFragmentList.get(0).showPerformanceData(countList,"项次");
        chartFragmentList.get(1).showPerformanceData(moneyList,"金额");

        // The title follows the time type stored in the presenter when the result arrives, which
        // is the one last applied by confirm or set in getExtra.
        if (getPresenter().getTimeType() == EnumTimeType.curMonth){
            tvAnalyzeTitle.setText("本月潜在项目预计消费走势");
        }else if (getPresenter().getTimeType() == EnumTimeType.curYear){
            tvAnalyzeTitle.setText("本年潜在项目预计消费走势");
        }else if (getPresenter().getTimeType() == EnumTimeType.history){
            tvAnalyzeTitle.setText("历史潜在项目预计消费走势");
        }else {
            tvAnalyzeTitle.setText("潜在项目预计消费走势");
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(v -> finish());
        ClickView(R.id.ivRight).subscribe(v -> drawerLayout.openDrawer(Gravity.RIGHT));
        // The tab is restyled before the page changes; onPageSelected below also restyles it, so
        // taps and swipes leave the tabs in the same state.
        ClickView(butCount).doOnNext(v -> resetBottomTabStatus(butCount)).subscribe(v -> chartPager.setCurrentItem(0));
        ClickView(butMoney).doOnNext(v -> resetBottomTabStatus(butMoney)).subscribe(v -> chartPager.setCurrentItem(1));

        chartPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                resetBottomTabStatus(position == 0 ? butCount : butMoney);
            }
        });

        ClickView(R.id.rlIntentionSelect).subscribe(v -> {
            // Opens a selector on the current index; a pick updates the label, maps the index to
            // an intention enum and reloads at once, without going through the drawer's confirm.
            SimplePopWindowUtils.getSimpleSelector(this, 400, intentionList, curSelectIntentionPosition, selectPosition -> {
                curSelectIntentionPosition = selectPosition;
                tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));
                switch(curSelectIntentionPosition){
                    case 0:getPresenter().setIntention(EnumPotentialProjectIntention.all);break;
                    case 1:getPresenter().setIntention(EnumPotentialProjectIntention.tall);break;
                    case 2:getPresenter().setIntention(EnumPotentialProjectIntention.medium);break;
                    case 3:getPresenter().setIntention(EnumPotentialProjectIntention.low);break;
                }

                requestRefreshData(true);
            }).showAsDropDown(tvIntentionSelect,0, AutoUtils.getPercentHeightSize(Build.BRAND.equals("OPPO")?-500:50));
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Re-highlights the buttons from the presenter's applied filters each time the
                // drawer opens, so choices left unconfirmed last time are discarded.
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

        // Tapping the title closes the drawer without applying anything.
        ClickView(R.id.tvFiltrateTitle).subscribe(v -> drawerLayout.closeDrawer(Gravity.RIGHT));

        // These buttons only change highlighting; the presenter is not touched until confirm.
        ClickView(R.id.butCurrentMonth).subscribe(v -> selectTimeType(EnumTimeType.curMonth));
        ClickView(R.id.butCurrentYear).subscribe(v -> selectTimeType(EnumTimeType.curYear));
        ClickView(R.id.butHistory).subscribe(v -> selectTimeType(EnumTimeType.history));

        ClickView(R.id.butStateAll).subscribe(v -> selectStatus(EnumPotentialProjectStatus.all));
        ClickView(R.id.butStateUnderway).subscribe(v -> selectStatus(EnumPotentialProjectStatus.underway));
        ClickView(R.id.butStateHasColse).subscribe(v -> selectStatus(EnumPotentialProjectStatus.hasClose));

        ClickView(R.id.butConfirm).subscribe(v -> {
            // Each loop finds the button whose text colour equals selectTextColor and writes its
            // tag to the presenter. If none matches, the presenter keeps its old value; if several
            // match, the last one wins.
            for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
                Button button = (Button)layoutTimeType.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)){
                    getPresenter().setTimeType((EnumTimeType)button.getTag());
                }
            }

            for (int i = 0; i < layoutStatus.getChildCount(); i++) {
                Button button = (Button)layoutStatus.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)){
                    getPresenter().setStatus((EnumPotentialProjectStatus)button.getTag());
                }
            }

            for (int i = 0; i < layoutStores.getChildCount(); i++) {
                Button button = (Button)layoutStores.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)){
                    getPresenter().setGroupId(button.getTag().toString());
                }
            }

            requestRefreshData(true);
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
    }

    /**
     * Text colour doubles as selection state for the drawer buttons, so these two values must stay
     * distinct.
     */
    private final String notSelectTextColor = "#676767";
    private final String selectTextColor = "#ffffff";
    /**
     * Chooses by the button's label, not by reference, so the tabs must read exactly "项次" and
     * "金额"; any other text leaves both tabs unchanged.
     */
    private void resetBottomTabStatus(Button view){
        if (view.getText().toString().equals("项次")){

            butCount.setTextColor(Color.parseColor("#ffffff"));
            butCount.setBackgroundResource(R.drawable.bg_consume_time_analyze_left_select);

            butMoney.setTextColor(Color.parseColor("#2D77EC"));
            butMoney.setBackgroundResource(R.drawable.bg_consume_time_analyze_right_not_select);

        }else if (view.getText().toString().equals("金额")){

            butCount.setTextColor(Color.parseColor("#2D77EC"));
            butCount.setBackgroundResource(R.drawable.bg_consume_time_analyze_left_not_select);

            butMoney.setTextColor(Color.parseColor("#ffffff"));
            butMoney.setBackgroundResource(R.drawable.bg_consume_time_analyze_right_select);
        }
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ConsumeTimeAnalyze.DataEntity> lstData) {
        return new CommonAdapter<ConsumeTimeAnalyze.DataEntity>(this, R.layout.item_potential_project_analyze, lstData){

            @Override
            protected void convert(ViewHolder holder, ConsumeTimeAnalyze.DataEntity item, int position) {
                // The index column is hidden; the row shows the time label, mTotal as the count
                // and mPrice formatted by NumberUtils.convert.
                holder.setVisible(R.id.tvIndex, false);
                holder.setText(R.id.tvProjectName, item.mTime);
                holder.setText(R.id.tvCount,""+item.mTotal);
                holder.setText(R.id.tvPercent, NumberUtils.convert(item.mPrice));

                holder.getConvertView().setOnClickListener(v -> {
                    String today = TimeUtils.date2String(TimeUtils.getNowTimeDate(),"yyyy-MM-dd");
                    // Drops the last character of the label without checking it, unlike the chart
                    // code, and builds a date range from it in the yyyy-MM-dd form of today.
                    String time = item.mTime.substring(0,item.mTime.length() - 1);
                    String beginDate = "";
                    String endDate = "";
                    // Current month: a row "7号" gives "7", padded to "07", so begin and end are
                    // both today's yyyy-MM followed by "-07".
                    if (getPresenter().getTimeType() == EnumTimeType.curMonth){
                        beginDate = endDate = today.substring(0,7)+"-"+(time.length() < 2 ? "0"+time : time);
                    }else if (getPresenter().getTimeType() == EnumTimeType.curYear){
                        String month = time.length() < 2 ? "0"+time : time;
                        beginDate = today.substring(0,5)+month+"-"+"01";
                        endDate = TimeUtils.getLastDayOfMonth(Integer.parseInt(today.substring(0,4)),Integer.parseInt(month));
                    }else{
                        beginDate = time+"-01-01";
                        endDate = time+"-12-31";
                    }

                    // Opens the detail screen for that range and the current intention only; the
                    // drawer's status and store filters are not passed on.
                    PotentialProjectDetailActivity.startActivity6(PotentialConsumeTimeAnalyzeActivity.this, beginDate, endDate,getPresenter().getIntention());
                });
            }
        };
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // The base list activity is set to pull-down loading only.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * First resets every time-type button to the unselected style, then highlights those whose tag
     * equals timeType. A null or unknown value leaves none highlighted, which makes confirm keep
     * the presenter's current value.
     */
    private void selectTimeType(EnumTimeType timeType){
        for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
            Button button = (Button)layoutTimeType.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
            Button button = (Button)layoutTimeType.getChildAt(i);
            EnumTimeType _timeType = (EnumTimeType)button.getTag();
            if (_timeType == timeType){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Same two-pass reset-then-highlight as selectTimeType, matching by status enum.
     */
    private void selectStatus(EnumPotentialProjectStatus status){
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button button = (Button)layoutStatus.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button button = (Button)layoutStatus.getChildAt(i);
            EnumPotentialProjectStatus _status = (EnumPotentialProjectStatus)button.getTag();
            if (_status == status){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Compares tag strings, so the "0" id of the prepended entry selects "all stores". A null
     * groupId highlights nothing, and before showStores has run the layout has no buttons to loop
     * over.
     */
    private void selectStore(String groupId){
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button button = (Button)layoutStores.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }

        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button button = (Button)layoutStores.getChildAt(i);
            String _groupId = button.getTag().toString();
            if (_groupId.equals(groupId)){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Puts status (a Serializable enum) and groupId inside a nested bundle under "bundle", which
     * is the key getExtra reads.
     */
    public static void startActivity(Context context, EnumPotentialProjectStatus status, String groupId){
        Intent intent = new Intent(context, PotentialConsumeTimeAnalyzeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        bundle.putString("groupId", groupId);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }
}
