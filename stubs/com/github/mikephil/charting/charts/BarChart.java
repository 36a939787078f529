// Stand-in for MPAndroidChart, not the original library: draws each entry as a bar in its data
// set's colour, with the formatted value at the bar's end.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values go past the bar's end when true, inside it when false. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    @Override
    protected float getXSpace() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.min(Math.max(0f, mYMin), mYMax);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF bar = toPixelRect(e.getX() - half, base, e.getX() + half, base + (e.getY() - base) * mPhaseY);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(bar, mPaint);
                if (isHighlighted(i, j)) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(bar, mPaint);
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, i, e, bar, e.getY() >= base);
            }
        }
    }

    private void drawValue(Canvas canvas, IBarDataSet set, int dataSetIndex, BarEntry e, RectF bar, boolean positive) {
        String text = set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        float gap = dp(3), textHeight = mPaint.getTextSize();
        // outward: the value sits beyond the end of the bar.
        boolean outward = mDrawValueAboveBar == positive;
        if (mHorizontal) {
            float end = positive ? bar.right : bar.left;
            mPaint.setTextAlign(outward == positive ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(text, outward == positive ? end + gap : end - gap, bar.centerY() + textHeight / 3, mPaint);
        } else {
            float end = positive ? bar.top : bar.bottom;
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, bar.centerX(), outward == positive ? end - gap : end + gap + textHeight, mPaint);
        }
    }
}
