/*
 * Shows the business report for a group and time range: text totals, four ratio pie charts built
 * through PieChartFactory, and two bar charts of ranking values. newInstance puts the group id and
 * time type in the arguments, and getExtra copies them onto the presenter. initData and each
 * GetBusinessEvent call getBusinessInfo, which starts request 1, and showBusinessInfo renders a
 * BusinessStatement. Tapping any of four sections opens a detail screen with the presenter's
 * current group id and time type, so a group switched by an event carries over to the next screen
 * opened.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.MoneyFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetBusinessEvent;
import com.bramevan.housekeeper.data.model.BusinessStatement;
import com.bramevan.housekeeper.data.model.MemberContrast;
import com.bramevan.housekeeper.data.model.NewOldCustomerContrast;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(BusinessPresenter.class)
public class BusinessFragment extends BaseFragment<BusinessPresenter> {

    private TextView tvNotVip;
    private TextView tvVip;
    private TextView tvOldTimes;
    private TextView tvNewTimes;
    private TextView tvTotalCarCount;
    private TextView tvTotalConsume;
    private TextView tvRealAmount;
    private TextView tvOutputValue;
    private BarChart incomeBarChart;
    private BarChart outputBarChart;
    private PieChart carPieTimesChart;
    private PieChart customerPieChart;
    private PieChart pcNewOldTimes;
    private PieChart pcNewConsume;
    private LinearLayout customerLayout;
    private LinearLayout carLayout;
    private LinearLayout outputLayout;
    private LinearLayout incomeLayout;
    private TextView tvNotVipConsume;
    private TextView tvVipConsume;
    private TextView tvOldConsume;
    private TextView tvNewConsume;
    /**
     * Argument keys written by newInstance and read back in getExtra.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    /**
     * Stores the group id and time type in the fragment arguments, which Android restores when it
     * re-creates the fragment, unlike constructor parameters.
     */
    public static BusinessFragment newInstance(int groupId, TimeType timeType){
        BusinessFragment fragment = new BusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID,groupId);
        bundle.putSerializable(KEY_TIME_TYPE,timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registration here is paired with unregister in onDestroy, so the fragment receives
        // GetBusinessEvent only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        // getInt returns 0 when the key is absent, and the time type is null in that case.
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business;
    }

    @Override
    protected void initView() {
        tvNotVip = findView(R.id.tvNotVip);
        tvVip = findView(R.id.tvVip);
        tvOldTimes = findView(R.id.tvOldTimes);
        tvNewTimes = findView(R.id.tvNewTimes);
        tvTotalCarCount = findView(R.id.tvTotalCarCount);
        tvTotalConsume = findView(R.id.tvTotalConsume);
        tvRealAmount = findView(R.id.tvRealAmount);
        tvOutputValue = findView(R.id.tvOutputValue);
        incomeBarChart = findView(R.id.incomeBarChart);
        outputBarChart = findView(R.id.outputBarChart);
        carPieTimesChart = findView(R.id.carPieTimesChart);
        customerPieChart = findView(R.id.customerPieChart);
        pcNewOldTimes = findView(R.id.pcNewOldTimes);
        pcNewConsume = findView(R.id.pcNewConsume);
        customerLayout = findView(R.id.customerLayout);
        carLayout = findView(R.id.carLayout);
        outputLayout = findView(R.id.outputLayout);
        incomeLayout = findView(R.id.incomeLayout);
        tvNotVipConsume = findView(R.id.tvNotVipConsume);
        tvVipConsume = findView(R.id.tvVipConsume);
        tvOldConsume = findView(R.id.tvOldConsume);
        tvNewConsume = findView(R.id.tvNewConsume);
    }

    /**
     * Switches the report to another group. The event's data must be an Integer, because the cast
     * throws otherwise, and then the whole report is fetched again with the existing time type.
     */
    @Subscribe
    public void getGroupIdEvent(GetBusinessEvent event){
        getPresenter().setGroupId((Integer) event.data);
        getBusinessInfo();
    }

    @Override
    protected void initData() {
        // Empty no-data text keeps the charts blank until showBusinessInfo supplies data.
        outputBarChart.setNoDataText("");
        incomeBarChart.setNoDataText("");
        carPieTimesChart.setNoDataText("");
        customerPieChart.setNoDataText("");
        pcNewOldTimes.setNoDataText("");
        getBusinessInfo();
    }

    @Override
    protected void setListener() {
        // Each listener reads the group id and time type from the presenter at tap time, not when
        // registered, so the launched screen follows the latest group set by getGroupIdEvent.
        ClickView(outputLayout).subscribe(view -> LaunchUtil.launchActivity(getContext(), BusinessOutputActivity.class,
                BusinessOutputActivity.buildBundle(getPresenter().getGroupId(),getPresenter().getTimeType())));

        ClickView(incomeLayout).subscribe(view -> LaunchUtil.launchActivity(getContext(), BusinessReceivedActivity.class,
                BusinessReceivedActivity.buildBundle(getPresenter().getGroupId(),getPresenter().getTimeType())));

        ClickView(carLayout).subscribe(view -> LaunchUtil.launchActivity(getContext(), BusinessArrivalCarActivity.class,
                BusinessArrivalCarActivity.buildBundle(getPresenter().getGroupId(),getPresenter().getTimeType())));

        ClickView(customerLayout).subscribe(view -> LaunchUtil.launchActivity(getContext(), BusinessCustomerContrastActivity.class,
                BusinessCustomerContrastActivity.buildBundle(getPresenter().getGroupId(),getPresenter().getTimeType())));
    }

    public void getBusinessInfo(){
        // Starts the presenter request with id 1, which must match the id the presenter
        // registered.
        getPresenter().start(1);
    }

    /**
     * Fills every text view from the statement, with amounts passed through either
     * NumberUtils.priceFormat or getFormattedValue. It then draws four pie charts from pairs of
     * ratio fields and two bar charts from the ranking lists.
     */
    public void showBusinessInfo(BusinessStatement bean){
        tvRealAmount.setText(new StringBuffer("\u5b9e\u6536\u91d1\u989d").append("\t").append(NumberUtils.priceFormat(bean.mRealAmount)).toString());
        tvOutputValue.setText(new StringBuffer("\u4ea7\u503c\u6536\u5165").append("\t").append(NumberUtils.priceFormat(bean.mOutputValue)).toString());
        tvTotalCarCount.setText(new StringBuffer("\u603b\u5230\u5e97\u53f0\u6b21").append("\t").append(bean.mTotalOrderCount).append("\u53f0").toString());
        tvTotalConsume.setText(new StringBuffer("\u603b\u5230\u5e97\u6d88\u8d39").append("\t").append("\u00a5")
                .append(NumberUtils.priceFormat(bean.mOutputValue)).toString());
        tvNotVip.setText(bean.mNotMemberOrderCount+"");
        tvVip.setText(bean.mMemberOrderCount+"");
        tvNewTimes.setText(bean.mNewCustomerCount+"");
        tvOldTimes.setText(bean.mOldCustomerCount+"");
        tvNotVipConsume.setText(getFormattedValue(bean.mNotMemberOrderAmount));
        tvVipConsume.setText(getFormattedValue(bean.mMemberOrderAmount));
        tvOldConsume.setText(getFormattedValue(bean.mOldCustomerAmount));
        tvNewConsume.setText(getFormattedValue(bean.mNewCustomerAmount));
        // A fresh factory for each response; each call pairs two ratio fields with the chart that
        // shows them.
        PieChartFactory factory = new PieChartFactory();
        factory.iniVipPieChart(bean.mMemberBiLi,bean.mNotMemberBiLi,carPieTimesChart);
        factory.initNewOldPieChart(bean.mNewCustomerBili,bean.mOldCustomerBili,pcNewOldTimes);
        factory.iniVipPieChart(bean.mMemberOrderBili,bean.mNotMemberOrderBili,customerPieChart);
        factory.initNewOldPieChart(bean.mNewCustomerOrderBili,bean.mOldCustomerOrderBili,pcNewConsume);
        initRankingBarChart(bean.mRevenueRankingList);
        initOutputBarChart(bean.mOutputValueRankingList);
    }

    public void showPieChart(MemberContrast bean){
    }

    public void showPieChart(NewOldCustomerContrast bean){

    }

    /**
     * Shortens an amount string to two decimals, adding a unit suffix for large magnitudes.
     * 250000000 gives "2.50" plus the first suffix, 123456 gives "12.35" plus the second, and
     * 99999.5 stays "99999.50". Math.abs makes negatives scale the same way, so -200000 gives
     * "-20.00" plus the second suffix. A non-numeric or null string makes Double.valueOf throw.
     */
    public String getFormattedValue(String price) {
        // The pattern forces at least one integer digit and exactly two decimals, so 0.5 prints as
        // "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("########0.00");
        Double value = Double.valueOf(price);
        if (Math.abs(value)>=1.0e8) {
            return decimalFormat.format((double)value / 1.0e8)+"\u4ebf";
        } else if (Math.abs(value)>=1.0e5 && Math.abs(value)<1.0e8) {
            return decimalFormat.format((double)value / 10000)+"\u4e07";
        }
        return decimalFormat.format(value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the output bar chart. Bar i takes the parsed mRealSum as its height and keeps the raw
     * string as entry data. Its x-axis label is mTime plus a suffix chosen by the time type. An
     * empty or null list returns before touching the chart, leaving it blank.
     */
    private void initOutputBarChart(List<BusinessStatement.RankingListBean> rankingList){
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        final ArrayList<String> labels = new ArrayList<String>();
        if (rankingList == null || rankingList.size()==0){
            return;
        }
        for (int i = 0; i < rankingList.size(); i++) {
            // MONTH, YEAR and HISTORY each append their own unit character after mTime.
            if (getPresenter().getTimeType() == TimeType.MONTH){
                labels.add(rankingList.get(i).mTime+"\u65e5");
            }   else if (getPresenter().getTimeType() == TimeType.YEAR){
                labels.add(rankingList.get(i).mTime+"\u6708");
            }   else if (getPresenter().getTimeType() == TimeType.HISTORY){
                labels.add(rankingList.get(i).mTime+"\u5e74");
            }
            // Float.parseFloat throws NumberFormatException if mRealSum is not numeric.
            entries.add(new BarEntry(i, Float.parseFloat(rankingList.get(i).mRealSum),rankingList.get(i).mRealSum));

        }
        BarDataSet dataBarSet = new BarDataSet(entries,"");
        dataBarSet.setColor(Color.parseColor("#f26a55"));
        dataBarSet.setValueTextColor(Color.parseColor("#f26a55"));
        dataBarSet.setValueTextSize(10);
        XAxis xAxis = outputBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColor_676767));
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(11);
        xAxis.setLabelCount(labels.size());
        // Bar x values are the list indices 0..n-1, so casting the axis value to int looks up the
        // label built for that bar.
        xAxis.setValueFormatter((value, axis) -> labels.get((int)value));
        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(dataBarSet);
        BarData data = new BarData(barDataSets);
        data.setValueFormatter(new MoneyFormatter());
        // With bars one x-unit apart, a width of 0.5 fills half of each slot and leaves a gap
        // between neighbours.
        data.setBarWidth(0.5f);
        outputBarChart.setData(data);
        // Touch is off and the legend, description and both y-axes are hidden, so only the bars,
        // value labels and x labels show; the bottom offset of 20 leaves room for the x labels.
        outputBarChart.setTouchEnabled(false);
        outputBarChart.getLegend().setEnabled(false);
        outputBarChart.getDescription().setEnabled(false);
        outputBarChart.getAxisRight().setEnabled(false);
        outputBarChart.getAxisLeft().setEnabled(false);
        outputBarChart.setExtraOffsets(0, 0, 0, 20);
        outputBarChart.animateXY(600,600);
    }

    /**
     * Same construction as initOutputBarChart, drawn on incomeBarChart with its own colour, and it
     * also reads mRealSum from each ranking entry.
     */
    private void initRankingBarChart(List<BusinessStatement.RankingListBean> rankingList){
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        final ArrayList<String> labels = new ArrayList<String>();
        if (rankingList == null || rankingList.size()==0){
            return;
        }
        for (int i = 0; i < rankingList.size(); i++) {
            if (getPresenter().getTimeType() == TimeType.MONTH){
                labels.add(rankingList.get(i).mTime+"\u65e5");
            }   else if (getPresenter().getTimeType() == TimeType.YEAR){
                labels.add(rankingList.get(i).mTime+"\u6708");
            }   else if (getPresenter().getTimeType() == TimeType.HISTORY){
                labels.add(rankingList.get(i).mTime+"\u5e74");
            }
            entries.add(new BarEntry(i, Float.parseFloat(rankingList.get(i).mRealSum),rankingList.get(i).mRealSum));

        }
        BarDataSet dataBarSet = new BarDataSet(entries,"");
        dataBarSet.setColor(Color.parseColor("#356df2"));
        dataBarSet.setValueTextColor(Color.parseColor("#356df2"));
        dataBarSet.setValueTextSize(10);
        XAxis xAxis = incomeBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColor_676767));
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(11);
        xAxis.setLabelCount(labels.size());
        // Same index-to-label mapping as the output chart: entry i sits at x = i and labels.get(i)
        // is its text.
        xAxis.setValueFormatter((value, axis) -> labels.get((int)value));
        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(dataBarSet);
        BarData data = new BarData(barDataSets);
        data.setValueFormatter(new MoneyFormatter());
        data.setBarWidth(0.5f);
        incomeBarChart.setData(data);
        incomeBarChart.setTouchEnabled(false);
        incomeBarChart.getLegend().setEnabled(false);
        incomeBarChart.getDescription().setEnabled(false);
        incomeBarChart.getAxisRight().setEnabled(false);
        incomeBarChart.getAxisLeft().setEnabled(false);
        incomeBarChart.setExtraOffsets(0, 0, 0, 20);
        incomeBarChart.animateXY(600,600);
    }
}
