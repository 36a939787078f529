/*
 * Shows a member-card report as two summary lines, four amount fields and two pie charts, one for
 * card income and one for card spending, each split into a JC share and a CZ share. The group id
 * and TimeType arrive in the arguments and are handed to VipPresenter. A GetVipEvent received over
 * EventBus replaces the group id and starts request 1 again. showVipInfo renders a CardReport and
 * then posts it on as a GetVipInfoEvent. Clicking the kakou or shouru layout opens the matching
 * detail screen with the presenter's current group id and TimeType.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetVipEvent;
import com.bramevan.housekeeper.data.event.GetVipInfoEvent;
import com.bramevan.housekeeper.data.model.CardReport;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.Random;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipPresenter.class)
public class VipFragment extends BaseFragment<VipPresenter> {

    /**
     * carPieChart is bound to the comeinPieChart view and draws income, while outputPieChart draws
     * spending.
     */
    private PieChart carPieChart, outputPieChart;

    public static final String KEY_TIME_TYPE = "timeType";

    private LinearLayout kakouLayout, shouruLayout;

    private Random random;

    private TextView tvVipComein, tvVipOutput;

    private TextView tvSpendingJC, tvSpendingCZ, tvComeInJC, tvComeInCZ;

    /**
     * Stores the group id under the literal key "groupId" and the TimeType as a Serializable under
     * KEY_TIME_TYPE. getExtra reads both back with the same keys, so a key changed on one side
     * must change on the other.
     */
    public static VipFragment newInstance(int groupId, TimeType timeType) {
        VipFragment fragment = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // getInt gives 0 when the argument is absent and the cast gives null for a missing
        // TimeType; both values go to the presenter unchecked.
        int groupId = getArguments().getInt("groupId");
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initView() {
        carPieChart = (PieChart) findView(R.id.comeinPieChart);
        outputPieChart = (PieChart) findView(R.id.outputPieChart);
        kakouLayout = (LinearLayout) findView(R.id.kakouLayout);
        shouruLayout = (LinearLayout) findView(R.id.shouruLayout);
        tvVipComein = (TextView) findView(R.id.tvVipComein);
        tvVipOutput = (TextView) findView(R.id.tvVipOutput);

        tvVipOutput = (TextView) findView(R.id.tvVipOutput);
        tvSpendingJC = (TextView) findView(R.id.tvSpendingJC);
        tvSpendingCZ = (TextView) findView(R.id.tvSpendingCZ);
        tvComeInJC = (TextView) findView(R.id.tvComeInJC);
        tvComeInCZ = (TextView) findView(R.id.tvComeInCZ);
    }

    @Override
    protected void initData() {
        // An empty no-data text keeps the charts blank until showVipInfo supplies data.
        carPieChart.setNoDataText("");
        outputPieChart.setNoDataText("");

        // Starts the presenter's request with id 1; getGroupIdEvent uses the same id to reload.
        getPresenter().start(1);
    }


    @Override
    protected void setListener() {
        // The bundle is built at click time, so the group id passed on is the latest one set by a
        // GetVipEvent.
        ClickView(kakouLayout).subscribe((view) -> {
            LaunchUtil.launchActivity(getContext(), VipKakouActivity.class, VipKakouActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType()));
        });
        ClickView(shouruLayout).subscribe((view) -> {
            LaunchUtil.launchActivity(getContext(), VipShouruActivity.class, VipShouruActivity.buildBundle(getPresenter().getGroupId(), getPresenter().getTimeType()));
        });
    }

    /**
     * Configures the income chart as a fixed, non-rotating donut with a 55% hole and no legend or
     * description, then fills it. With percent values on, amounts are shown as shares of their
     * sum: jcfloat 30 and czfloat 70 give slices of 30% and 70%. Colours are applied in entry
     * order, so the first colour goes to the JC slice and the second to the CZ slice.
     */
    private void initComeinPieChart(float jcfloat, float czfloat) {
        carPieChart.setTouchEnabled(false);
        carPieChart.setUsePercentValues(true);
        carPieChart.setDrawSliceText(true);
        carPieChart.setDragDecelerationFrictionCoef(0.95f);
        carPieChart.setExtraOffsets(10, 10, 10, 10);
        carPieChart.getDescription().setEnabled(false);
        carPieChart.setRotationEnabled(false);
        carPieChart.setHighlightPerTapEnabled(true);
        carPieChart.setDrawEntryLabels(true);
        carPieChart.setEntryLabelTextSize(10f);
        carPieChart.getLegend().setEnabled(false);
        carPieChart.setHoleRadius(55f);
        carPieChart.setTransparentCircleRadius(0f);

        // With no amounts, draw a single grey slice without values
        boolean isNoData = jcfloat + czfloat == 0;
        ArrayList<PieEntry> entries1 = new ArrayList<>();
        // In the no-data case the placeholder value 1 fills the whole circle; only its share is
        // drawn, so the exact number does not matter.
        float[] values = isNoData ? new float[]{1} : new float[]{jcfloat, czfloat};
        if (isNoData) {
            entries1.add(new PieEntry(values[0], ""));
        } else {
            entries1.add(new PieEntry(values[0], "计次"));
            entries1.add(new PieEntry(values[1], "储值"));
        }
        int[] colors;
        if (isNoData)
            colors = new int[]{Color.parseColor("#CCCCCC")};
        else {
            colors = new int[]{Color.parseColor("#6B67FF"), Color.parseColor("#F46950")};
        }

        PieDataSet dataSet = new PieDataSet(entries1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        // Overrides the data set's setDrawValues(true), so the placeholder slice shows no
        // percentage while real data does.
        data.setDrawValues(!isNoData);
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        carPieChart.setData(data);
        carPieChart.animateXY(600, 600);
    }

    /**
     * Same setup and no-data handling as initComeinPieChart, applied to the spending chart; only
     * the two slice colours differ, again in JC then CZ order.
     */
    private void initOutputPieChart(float jcfloat, float czfloat) {
        outputPieChart.setTouchEnabled(false);
        outputPieChart.setUsePercentValues(true);
        outputPieChart.setDrawSliceText(true);
        outputPieChart.setDragDecelerationFrictionCoef(0.95f);
        outputPieChart.setExtraOffsets(10, 10, 10, 10);
        outputPieChart.getDescription().setEnabled(false);
        outputPieChart.setRotationEnabled(false);
        outputPieChart.setHighlightPerTapEnabled(true);
        outputPieChart.setDrawEntryLabels(true);
        outputPieChart.setEntryLabelTextSize(10f);
        outputPieChart.getLegend().setEnabled(false);
        outputPieChart.setHoleRadius(55f);
        outputPieChart.setTransparentCircleRadius(0f);

        // With no amounts, draw a single grey slice without values
        boolean isNoData = jcfloat + czfloat == 0;
        ArrayList<PieEntry> entries1 = new ArrayList<>();
        float[] values = isNoData ? new float[]{1} : new float[]{jcfloat, czfloat};
        if (isNoData) {
            entries1.add(new PieEntry(values[0], ""));
        } else {
            entries1.add(new PieEntry(values[0], "计次"));
            entries1.add(new PieEntry(values[1], "储值"));
        }
        int[] colors;
        if (isNoData)
            colors = new int[]{Color.parseColor("#CCCCCC")};
        else {
            colors = new int[]{Color.parseColor("#fba52d"), Color.parseColor("#6b67ff")};
        }

        PieDataSet dataSet = new PieDataSet(entries1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        data.setDrawValues(!isNoData);
        data.setValueFormatter(new DefaultPercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        outputPieChart.setData(data);
        outputPieChart.animateXY(600, 600);
    }

    /**
     * Builds each summary line as label, tab, amount, two tabs, card count and card suffix, and
     * sets the four amount fields straight from the report's strings. The same strings are then
     * parsed for the charts: income JC and CZ feed the income chart, spending JC and CZ feed the
     * spending chart.
     */
    public void showVipInfo(CardReport cardReport) {
        tvVipComein.setText(new StringBuffer("会员收入\t").append(cardReport.mCardIncomeAmount).append("\t\t").append(cardReport.mCardIncomeCount).append("张卡").toString());
        tvVipOutput.setText(new StringBuffer("会员卡扣支出\t").append(cardReport.mCardSpendingAmount).append("\t\t").append(cardReport.mCardSpendingCount).append("张卡").toString());
        tvSpendingCZ.setText(cardReport.mCZCardSpendingAmount);
        tvSpendingJC.setText(cardReport.mJCCardSpendingAmount);
        tvComeInCZ.setText(cardReport.mCZCardIncomeAmount);
        tvComeInJC.setText(cardReport.mJCCardIncomeAmount);

        // Float.parseFloat throws NumberFormatException for a non-numeric string and
        // NullPointerException for null, so each amount field needs a numeric string such as
        // "12.50". The text views are already updated by that point.
        float jcfloat = Float.parseFloat(cardReport.mJCCardIncomeAmount);
        float czfloat = Float.parseFloat(cardReport.mCZCardIncomeAmount);
        initComeinPieChart(jcfloat, czfloat);
        float joutput = Float.parseFloat(cardReport.mJCCardSpendingAmount);
        float outputcz = Float.parseFloat(cardReport.mCZCardSpendingAmount);
        initOutputPieChart(joutput, outputcz);
        // Posted only after both charts are drawn, so other EventBus subscribers receive the same
        // CardReport that was just shown.
        EventBus.getDefault().post(new GetVipInfoEvent(cardReport));
    }

    /**
     * Unregisters what onCreate registered, so a destroyed fragment no longer receives
     * GetVipEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * Casts the event data to Integer as the new group id and reruns request 1 with the TimeType
     * already held. Data of any other type throws ClassCastException.
     */
    @Subscribe
    public void getGroupIdEvent(GetVipEvent event) {
        getPresenter().setGroupId((Integer) event.data);
        getPresenter().start(1);
    }
}
