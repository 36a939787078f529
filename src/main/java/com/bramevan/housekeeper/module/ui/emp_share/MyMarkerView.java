/*
 * Chart marker that shows the date and gross profit of the EmpDay at the highlighted point's x
 * position, drawn above and to the right of that point.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.EmpDay;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

public class MyMarkerView extends MarkerView {

    private TextView tvDate;
    private TextView tvPerformance;

    private List<EmpDay> mEmpDays;

    public MyMarkerView(Context context, int layoutResource,
                        List<EmpDay> empDays) {
        super(context, layoutResource);
        mEmpDays = empDays;

        tvDate = (TextView) findViewById(R.id.tvDate);
        tvPerformance = (TextView) findViewById(R.id.tvPerformance);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The entry's x value is used as the list index, so x values must be whole positions
        // within the list; an x of 2.7 truncates to index 2.
        EmpDay empDay = mEmpDays.get((int)e.getX());

        tvDate.setText(empDay.mTime);
        tvPerformance.setText("毛利:￥" +  NumberUtils.priceFormat(empDay.mMaoLi));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker 10 pixels right and its full height plus 30 pixels up from the touched
        // point.
        return new MPPointF(10, -getHeight() - 30);
    }
}
