package com.bramevan.housekeeper.module.ui.potential;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.WageBean;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

public class ConsumeTimeAnalyzeView extends MarkerView {

    private List<WageBean> mEmpDays;

    private TextView tvTypeName;
    private TextView tvPerformance;
    private String valueName;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param mEmpDays  the values shown per chart x index
     * @param valueName the label shown above the value
     */
    public ConsumeTimeAnalyzeView(Context context, List<WageBean> mEmpDays, String valueName) {
        super(context, R.layout.consume_time_analyze_view);
        this.mEmpDays = mEmpDays;
        this.valueName = valueName;

        tvTypeName = (TextView) findViewById(R.id.tvTypeName);
        tvPerformance = (TextView) findViewById(R.id.tvPerformance);
    }

    // callbacks every time the MarkerView is re-drawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x value is truncated to an int and used as a list index, so chart x values must run
        // from 0 to size minus one; anything outside throws.
        WageBean empDay = mEmpDays.get((int) e.getX());
        tvTypeName.setText(valueName);
        tvPerformance.setText(NumberUtils.priceFormat(empDay.mWage));
        // Called after the text is set so the library measures and lays out the marker with the
        // new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Places the marker's left edge 10 px right of the point and its bottom 30 px above it.
        return new MPPointF(10, -getHeight() - 30);
    }
}
