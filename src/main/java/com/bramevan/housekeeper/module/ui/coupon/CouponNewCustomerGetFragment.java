/*
 * Shows new-customer coupon figures as a horizontal bar chart. newInstance packs count, search
 * type and group id into arguments, and getExtra copies them into the presenter. The presenter's
 * REQUEST_ANALYSIS request is started by initData, by the retry listener and by refreshData. The
 * presenter parses the response and calls showRankingData with label and value arrays. That method
 * sizes the chart to the number of rows, then either fills it for the first time or swaps the
 * values of its existing data set.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.bramevan.housekeeper.R;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CouponNewCustomerGetPresenter.class)
public class CouponNewCustomerGetFragment extends BaseFragment<CouponNewCustomerGetPresenter> {

    private static final String KEY_COUNT = "count";
    private static final String KEY_TIME = "time";
    private static final String KEY_GROUP = "group";

    /**
     * Arguments go into a Bundle so they survive fragment re-creation, and getExtra reads them
     * back under the same three keys.
     */
    public static CouponNewCustomerGetFragment newInstance(int count, int searchType, String greoup_id) {
        CouponNewCustomerGetFragment fragment = new CouponNewCustomerGetFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_COUNT, count);
        args.putInt(KEY_TIME, searchType);
        args.putString(KEY_GROUP, greoup_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();

        // These presenter fields must be set before REQUEST_ANALYSIS starts, because the request
        // factory reads them at the moment it runs.
        int count = getArguments().getInt(KEY_COUNT);
        int searchType = getArguments().getInt(KEY_TIME);
        String group_id = getArguments().getString(KEY_GROUP);

        getPresenter().setCountType(count);
        getPresenter().setSearchType(searchType);
        getPresenter().setGroupId(group_id);
    }

    private HorizontalBarChart hbProfits;

    @Override
    protected void initView() {
        hbProfits = findView(R.id.hbProfits);
        // An empty no-data text keeps the chart blank until the first result arrives, instead of
        // showing a placeholder message.
        hbProfits.setNoDataText("");
    }

    @Override
    protected void setListener() {

    }

    /**
     * Retrying reruns the same request with whatever count, search type and group id the presenter
     * currently holds.
     */
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                getPresenter().start(getPresenter().REQUEST_ANALYSIS);
            }
        };
    }


    @Override
    protected void initData() {
        getPresenter().start(getPresenter().REQUEST_ANALYSIS);
    }


    public void showRankingData(String[] keyData, String[] valueData, String totalCount) {
        // An empty JSON array reaches here as a single empty string, since splitting "" yields
        // {""}; it is turned into a zero-length array, which means no rows.
        if (keyData.length == 1 && TextUtils.isEmpty(keyData[0])) {
            keyData = new String[0];
        }
        if (valueData.length == 1 && TextUtils.isEmpty(valueData[0])) {
            valueData = new String[0];
        }


        //图表
        ViewGroup.LayoutParams layoutParams = hbProfits.getLayoutParams();
        // Row height shrinks when there are more rows: 2 labels give 2 × the scaled size of 150, 5
        // labels give 5 × the scaled size of 100, and no labels give height 0.
        layoutParams.height = keyData.length * AutoUtils.getPercentHeightSize(keyData.length < 3 ? 150 : 100);
        hbProfits.setLayoutParams(layoutParams);
        hbProfits.setPinchZoom(false);
        hbProfits.getDescription().setEnabled(false);
        hbProfits.setDoubleTapToZoomEnabled(false);
        hbProfits.setScaleEnabled(false);
        hbProfits.getLegend().setEnabled(false);
        hbProfits.getAxisLeft().setEnabled(false);
        hbProfits.getAxisRight().setEnabled(false);
        // Both value axes are hidden but start at 0, so bars grow from zero rather than from the
        // smallest value.
        hbProfits.getAxisLeft().setAxisMinimum(0);
        hbProfits.getAxisRight().setAxisMinimum(0);
        hbProfits.getAxisLeft().setDrawAxisLine(false);
        hbProfits.getAxisRight().setDrawAxisLine(false);
        hbProfits.setDrawValueAboveBar(true);
        // Values are drawn past the end of each bar, so extra right offset leaves room for the
        // value text of the longest bar.
        hbProfits.setExtraRightOffset(30);
        XAxis xAxis = hbProfits.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(getResources().getColor(R.color.TextColor_919191));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // One label per row; IndexAxisValueFormatter maps entry index i to keyData[i].
        xAxis.setLabelCount(keyData.length);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(keyData));

        ArrayList<BarEntry> yVals = new ArrayList<>();

        for (int i = 0; i < valueData.length; i++) {
            // A value that is not a number throws here, inside the presenter's try block that
            // called this method; negative values are drawn as 0.
            float value = NumberUtils.toFloat(Double.parseDouble(valueData[i]));
            value = value > 0 ? value : 0;
            yVals.add(new BarEntry(i, value));
        }

        // Later calls reuse the first data set and only swap its entries, which keeps its color
        // and formatting and skips the entry animation; only the first call builds the set.
        if (hbProfits.getData() != null && hbProfits.getData().getDataSetCount() > 0) {
            ((BarDataSet)hbProfits.getData().getDataSetByIndex(0)).setValues(yVals);
            hbProfits.getData().notifyDataChanged();
            hbProfits.notifyDataSetChanged();
            hbProfits.invalidate();
        } else {
            BarDataSet set1 = new BarDataSet(yVals, "");
            set1.setColor(Color.parseColor("#0177F0"));
            set1.setHighlightEnabled(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTextColor(getResources().getColor(R.color.TextColor_343434));
            // Zero decimal places, so bar values are shown as whole numbers.
            data.setValueFormatter(new DefaultValueFormatter(0));
            hbProfits.setData(data);
            hbProfits.animateXY(400, 400);
        }
    }

    /**
     * 刷新数据
     *
     * @param count 切换的类型
     */
    public void refreshData(int count) {
        getPresenter().setCountType(count);
        getPresenter().start(getPresenter().REQUEST_ANALYSIS);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_new_customer_get;
    }
}
