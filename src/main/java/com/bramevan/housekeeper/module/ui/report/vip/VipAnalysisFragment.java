/*
 * Shows card income and card spending for one group and one time range, as two pie charts with
 * amount labels. The group id and time type come from the arguments and are handed to
 * VipAnalysisPresenter in getExtra. initData starts request 1, and the presenter calls
 * showAnalysisData with the result. The fragment is registered on the default EventBus from
 * onCreate to onDestroy. A GetAnalysisEvent replaces the group id and reloads, keeping the time
 * type. The income and consume methods follow the same steps on different fields and charts.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DoublePercentFormatter;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetAnalysisEvent;
import com.bramevan.housekeeper.data.model.CustomerCardAnalyze;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipAnalysisPresenter.class)
public class VipAnalysisFragment extends BaseFragment<VipAnalysisPresenter> {

    private PieChart mPcIncome;
    private PieChart mPcConsume;
    private TextView tvIncomePrice;
    private TextView tvCZCardIncomeAmount;
    private TextView tvJCCardIncomeAmount;
    private TextView tvConsumePrice;
    private TextView tvCZCardSpendingAmount;
    private TextView tvJCCardSpendingAmount;

    /**
     * The argument keys here must match the ones read in getExtra.
     */
    public static VipAnalysisFragment newInstance(int groupId, TimeType timeType) {
        VipAnalysisFragment fragment = new VipAnalysisFragment();
        Bundle b = new Bundle();
        b.putInt("groupId", groupId);
        b.putSerializable("timeType", timeType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        // getExtra only passes the values on; the presenter holds them for the request.
        int mGroupId = getArguments().getInt("groupId");
        TimeType timeType = (TimeType) getArguments().getSerializable("timeType");
        getPresenter().setGroupId(mGroupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected void initView() {
        mPcIncome = findView(R.id.pcIncome);
        mPcConsume = findView(R.id.pcConsume);
        tvIncomePrice = findView(R.id.tvIncomePrice);
        tvCZCardIncomeAmount = findView(R.id.tvCZCardIncomeAmount);
        tvJCCardIncomeAmount = findView(R.id.tvJCCardIncomeAmount);
        tvConsumePrice = findView(R.id.tvConsumePrice);
        tvCZCardSpendingAmount = findView(R.id.tvCZCardSpendingAmount);
        tvJCCardSpendingAmount = findView(R.id.tvJCCardSpendingAmount);
    }

    /**
     * Every live VipAnalysisFragment receives this event, so the month, year and history pages
     * each reload the new group with their own time type.
     */
    @Subscribe
    public void getGroupIdEvent(GetAnalysisEvent event){
        getPresenter().setGroupId((int) event.data);
        initData();
    }

    @Override
    protected void initData() {
        // Empty no-data text keeps the charts blank, instead of showing the chart library's
        // placeholder message, while the request runs.
        mPcIncome.setNoDataText("");
        mPcConsume.setNoDataText("");
        // 1 matches VipAnalysisPresenter.REQUEST_ANALYZE; starting it again runs the query again
        // with the presenter's current group id and time type.
        getPresenter().start(1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_analysis;
    }


    /**
     * Entry point for presenter results; both charts and all six labels are rebuilt from the same
     * object.
     */
    public void showAnalysisData(CustomerCardAnalyze mCCardAnalyze) {

        showIncomeAnalyze(mCCardAnalyze);
        showConsumeAnalyze(mCCardAnalyze);

    }

    /**
     * 收入分析
     *
     * @param mCCardAnalyze 对象
     */
    private void showIncomeAnalyze(CustomerCardAnalyze mCCardAnalyze) {
        // Labels show each formatted amount after a currency sign; the total is shown as given and
        // is not derived from the two parts.
        tvIncomePrice.setText("￥" + NumberUtils.priceFormat(mCCardAnalyze.mCardIncomeAmount));
        tvCZCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(mCCardAnalyze.mCZCardIncomeAmount));
        tvJCCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(mCCardAnalyze.mJCCardIncomeAmount));

        // Percent mode draws each slice as its share of the total, so the entries can hold raw
        // amounts.
        mPcIncome.setUsePercentValues(true);
        mPcIncome.setDragDecelerationFrictionCoef(0.95f);

        mPcIncome.getDescription().setEnabled(false);
        mPcIncome.setRotationEnabled(false);
        mPcIncome.setHighlightPerTapEnabled(true);

        mPcIncome.setDrawEntryLabels(false);
        mPcIncome.getLegend().setEnabled(false);

        mPcIncome.setHoleRadius(40f);
        mPcIncome.setTransparentCircleRadius(0f);


        mPcIncome.setExtraOffsets(10.f, 10.f, 10.f, 10.f);
        mPcIncome.animateXY(1400, 1400);

        // The amounts are strings, and Double.parseDouble throws on null or non-numeric text. When
        // both amounts are zero, a single grey placeholder slice of value 1 is drawn instead of
        // two empty slices.
        boolean isZero = (Double.parseDouble(mCCardAnalyze.mCZCardIncomeAmount) == 0
                && Double.parseDouble(mCCardAnalyze.mJCCardIncomeAmount) == 0);


        final float[] values;
        final String[] titles = new String[]{"储值收入", "计次收入"};
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Example: 300 and 100 give slices of 75% and 25%; 0 and 0 give one full grey slice
        // labelled with titles[0].
        if (isZero) {
            values = new float[]{1f};
        } else {
            // Slice sizes come from the formatted text parsed back to float, so they follow
            // priceFormat's output rather than the raw strings.
            values = new float[]{
                    Float.parseFloat(NumberUtils.priceFormat(mCCardAnalyze.mCZCardIncomeAmount)),
                    Float.parseFloat(NumberUtils.priceFormat(mCCardAnalyze.mJCCardIncomeAmount)),
            };
        }

        // values.length is 1 or 2 and never exceeds titles.length, so titles[i] stays in bounds.
        for (int i = 0; i < values.length; i++) {
            entries.add(new PieEntry(values[i], titles[i]));
        }

        int[] colors;
        if (isZero) {
            // In each branch the number of colours matches the number of slices.
            colors = new int[]{Color.parseColor("#CCCCCC")};
        } else {
            colors = new int[]{
                    Color.parseColor("#0177f0"),//蓝色
                    Color.parseColor("#FDB128"),
            };
        }

        PieDataSet dataSet = new PieDataSet(entries, "");


        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);


        final PieData data = new PieData(dataSet);
        // Value labels are hidden for the placeholder slice, so it shows no figure.
        data.setDrawValues(!isZero);
        data.setValueFormatter(new DoublePercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.WHITE);
        mPcIncome.setData(data);


    }


    /**
     * 耗卡分析
     *
     * @param mCCardAnalyze 对象
     */
    private void showConsumeAnalyze(CustomerCardAnalyze mCCardAnalyze) {
        // Same steps as showIncomeAnalyze, applied to the spending fields and mPcConsume; the same
        // all-zero rule picks a single grey slice.
        tvConsumePrice.setText("￥" + NumberUtils.priceFormat(mCCardAnalyze.mCardSpendingAmount));
        tvCZCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(mCCardAnalyze.mCZCardSpendingAmount));
        tvJCCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(mCCardAnalyze.mJCCardSpendingAmount));


        mPcConsume.setUsePercentValues(true);
        mPcConsume.setDragDecelerationFrictionCoef(0.95f);
        mPcConsume.setExtraOffsets(-50, 5, 0, 5);
        mPcConsume.getDescription().setEnabled(false);
        mPcConsume.setRotationEnabled(false);
        mPcConsume.setHighlightPerTapEnabled(true);

        mPcConsume.setDrawEntryLabels(false);
        mPcConsume.getLegend().setEnabled(false);

        mPcConsume.setHoleRadius(40f);
        mPcConsume.setTransparentCircleRadius(0f);

        mPcConsume.setExtraOffsets(10.f, 10.f, 10.f, 10.f);

        mPcConsume.animateXY(1400, 1400);


        boolean isZero = (Double.parseDouble(mCCardAnalyze.mCZCardSpendingAmount) == 0
                && Double.parseDouble(mCCardAnalyze.mJCCardSpendingAmount) == 0);


        final float[] values;
        final String[] titles = new String[]{"储值消费", "计次消费"};
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        if (isZero) {
            values = new float[]{1f};
        } else {
            values = new float[]{
                    Float.parseFloat(NumberUtils.priceFormat(mCCardAnalyze.mCZCardSpendingAmount)),
                    Float.parseFloat(NumberUtils.priceFormat(mCCardAnalyze.mJCCardSpendingAmount)),
            };
        }

        for (int i = 0; i < values.length; i++) {
            entries.add(new PieEntry(values[i], titles[i]));
        }

        int[] colors;
        if (isZero) {
            colors = new int[]{Color.parseColor("#CCCCCC")};
        } else {
            colors = new int[]{
                    Color.parseColor("#0177f0"),//蓝色
                    Color.parseColor("#FDB128"),
            };
        }


        PieDataSet dataSet = new PieDataSet(entries, "");


        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);


        final PieData data = new PieData(dataSet);
        data.setDrawValues(!isZero);
        data.setValueFormatter(new DoublePercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.WHITE);
        mPcConsume.setData(data);
    }


    /**
     * Matches the register call in onCreate; without it the bus would keep delivering events to a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
