// Stand-in for MPAndroidChart, not the original library: draws the slices clockwise from the top
// in the data set's colours, a white hole and ring, and on each slice its formatted value (as a
// percentage of the total when percent values are on) and its label. A tapped slice moves out by
// the selection shift. Rotation by dragging is not part of this stand-in; its settings are kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {

    private static final float START_ANGLE = 270f;

    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private float mEntryLabelTextSize = 13f;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mRotationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are passed to the formatter as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** Same switch as setDrawEntryLabels. */
    public void setDrawSliceText(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    /** Radius of the white centre in percent of the pie radius; 0 draws a full pie. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** Radius of the half-transparent ring around the hole, in percent; not drawn when not beyond the hole. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    private float total() {
        float total = 0f;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    private float sweepOf(PieEntry e, float total) {
        return Math.abs(e.getY()) / total * 360f * mPhaseY;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        float total = total();
        float shift = dp(set.getSelectionShift());
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.min(area.width(), area.height()) / 2f - shift;
        if (mRadius <= 0 || total == 0) return;
        RectF oval = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
        mPaint.setStyle(Paint.Style.FILL);
        float angle = START_ANGLE;
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sweep = sweepOf(set.getEntryForIndex(j), total);
            RectF slice = new RectF(oval);
            if (mHighlight != null && mHighlight.getEntryIndex() == j) {
                double mid = Math.toRadians(angle + sweep / 2);
                slice.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            mPaint.setColor(set.getColor(j));
            canvas.drawArc(slice, angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (set.getSliceSpace() > 0 && set.getEntryCount() > 1) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(dp(set.getSliceSpace()));
            angle = START_ANGLE;
            for (int j = 0; j < set.getEntryCount(); j++) {
                double a = Math.toRadians(angle);
                canvas.drawLine(mCenterX, mCenterY, mCenterX + (float) Math.cos(a) * mRadius, mCenterY + (float) Math.sin(a) * mRadius, mPaint);
                angle += sweepOf(set.getEntryForIndex(j), total);
            }
        }
        if (mTransparentCircleRadius > mHoleRadius) {
            mPaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100f, mPaint);
        }
        if (mHoleRadius > 0) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100f, mPaint);
        }
        drawTexts(canvas, set, total);
    }

    private void drawTexts(Canvas canvas, PieDataSet set, float total) {
        float textRadius = mHoleRadius > 0 ? mRadius * (1f + mHoleRadius / 100f) / 2f : mRadius * 0.6f;
        float angle = START_ANGLE;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = sweepOf(e, total);
            double mid = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            float x = mCenterX + (float) Math.cos(mid) * textRadius;
            float y = mCenterY + (float) Math.sin(mid) * textRadius;
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? Math.abs(e.getY()) / total * 100f : e.getY();
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0), x, y, mPaint);
                y += mPaint.getTextSize() + dp(2);
            }
            if (mDrawEntryLabels && !TextUtils.isEmpty(e.getLabel())) {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(dp(mEntryLabelTextSize));
                canvas.drawText(e.getLabel(), x, y, mPaint);
            }
        }
    }

    /** The slice under the tap, or null outside the ring. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCenterX, dy = y - mCenterY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (mRadius <= 0 || distance > mRadius || distance < mRadius * mHoleRadius / 100f) return null;
        float tapped = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720) % 360);
        PieDataSet set = mData.getDataSet();
        float total = total(), angle = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            angle += sweepOf(set.getEntryForIndex(j), total);
            if (tapped < angle) return new Highlight(0, j);
        }
        return null;
    }

    /** The outer edge of the slice's middle. */
    @Override
    protected float[] getMarkerPosition(Highlight h) {
        PieDataSet set = mData.getDataSet();
        float total = total(), angle = START_ANGLE;
        for (int j = 0; j < h.getEntryIndex(); j++) angle += sweepOf(set.getEntryForIndex(j), total);
        double mid = Math.toRadians(angle + sweepOf(set.getEntryForIndex(h.getEntryIndex()), total) / 2);
        return new float[]{mCenterX + (float) Math.cos(mid) * mRadius, mCenterY + (float) Math.sin(mid) * mRadius};
    }
}
