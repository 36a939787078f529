// Stand-in for MPAndroidChart, not the original library: draws each data set as a line through its
// entries with a circle on every point; a tapped point gets a vertical highlight line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            float[][] points = new float[count][];
            Path path = new Path();
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                points[j] = toPixel(e.getX(), mYMin + (e.getY() - mYMin) * mPhaseY);
                if (j == 0) path.moveTo(points[j][0], points[j][1]);
                else path.lineTo(points[j][0], points[j][1]);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mPaint);
            for (int j = 0; j < count; j++) {
                if (isHighlighted(i, j)) {
                    mPaint.setStrokeWidth(dp(1));
                    mPaint.setPathEffect(set.getDashPathEffectHighlight());
                    canvas.drawLine(points[j][0], mContent.top, points[j][0], mContent.bottom, mPaint);
                }
            }
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int j = 0; j < count; j++) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(points[j][0], points[j][1], radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(points[j][0], points[j][1], radius / 2, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    Entry e = set.getEntryForIndex(j);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, i),
                            points[j][0], points[j][1] - radius - dp(3), mPaint);
                }
            }
        }
    }
}
