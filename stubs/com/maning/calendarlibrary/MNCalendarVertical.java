/*
 * Stand-in for MNCalendar, not the original library: a vertical list of month grids, the twelve
 * months up to the current one, opened at the current month. The first tapped day starts a range,
 * the second (same or later) day ends it and reports both dates (at midnight); a day before the
 * start restarts the range.
 */
package com.maning.calendarlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

public class MNCalendarVertical extends RecyclerView {

    public interface OnCalendarRangeChooseListener {

        void onRangeDate(Date startDate, Date endDate);
    }

    private static final int MONTHS = 12;
    private static final int SELECTED = Color.rgb(45, 119, 236);
    private static final int IN_RANGE = Color.rgb(214, 228, 252);

    private Date mStart, mEnd;
    private OnCalendarRangeChooseListener mListener;

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(new MonthView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                Calendar month = today();
                month.set(Calendar.DAY_OF_MONTH, 1);
                month.add(Calendar.MONTH, position - (MONTHS - 1));
                ((MonthView) holder.itemView).setMonth(month);
            }

            @Override
            public int getItemCount() {
                return MONTHS;
            }
        });
        scrollToPosition(MONTHS - 1);
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        mListener = listener;
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private void onDayClick(Date day) {
        if (mStart == null || mEnd != null || day.before(mStart)) {
            mStart = day;
            mEnd = null;
        } else {
            mEnd = day;
            if (mListener != null) mListener.onRangeDate(mStart, mEnd);
        }
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).invalidate();
    }

    /** One month: title, weekday names and a seven-column grid of days starting on Sunday. */
    private class MonthView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity = getResources().getDisplayMetrics().density;
        private final float mTitleHeight = 40 * mDensity, mWeekHeight = 24 * mDensity, mCellHeight = 44 * mDensity;
        private Calendar mMonth;

        MonthView(Context context) {
            super(context);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setMonth(Calendar month) {
            mMonth = month;
            requestLayout();
            invalidate();
        }

        private int offset() {
            return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        private int days() {
            return mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        private Date dateOf(int day) {
            Calendar c = (Calendar) mMonth.clone();
            c.set(Calendar.DAY_OF_MONTH, day);
            return c.getTime();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rows = mMonth == null ? 0 : (offset() + days() + 6) / 7;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (mTitleHeight + mWeekHeight + rows * mCellHeight));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mMonth == null) return;
            float cell = getWidth() / 7f;
            mPaint.setColor(Color.BLACK);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setTextSize(16 * mDensity);
            canvas.drawText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月",
                    getWidth() / 2f, mTitleHeight * 0.65f, mPaint);
            mPaint.setTypeface(Typeface.DEFAULT);
            mPaint.setTextSize(12 * mDensity);
            mPaint.setColor(Color.GRAY);
            String week = "日一二三四五六";
            for (int i = 0; i < 7; i++) {
                canvas.drawText(week.substring(i, i + 1), cell * (i + 0.5f), mTitleHeight + mWeekHeight * 0.7f, mPaint);
            }
            Date today = today().getTime();
            mPaint.setTextSize(15 * mDensity);
            for (int day = 1; day <= days(); day++) {
                int slot = offset() + day - 1;
                float cx = cell * (slot % 7 + 0.5f);
                float top = mTitleHeight + mWeekHeight + (slot / 7) * mCellHeight;
                Date date = dateOf(day);
                boolean edge = date.equals(mStart) || date.equals(mEnd);
                int textColor = date.equals(today) ? SELECTED : Color.BLACK;
                if (edge) {
                    mPaint.setColor(SELECTED);
                    canvas.drawCircle(cx, top + mCellHeight / 2, Math.min(cell, mCellHeight) * 0.42f, mPaint);
                    textColor = Color.WHITE;
                } else if (mStart != null && mEnd != null && date.after(mStart) && date.before(mEnd)) {
                    mPaint.setColor(IN_RANGE);
                    canvas.drawRect(cx - cell / 2, top + 4 * mDensity, cx + cell / 2, top + mCellHeight - 4 * mDensity, mPaint);
                }
                mPaint.setColor(textColor);
                canvas.drawText(String.valueOf(day), cx, top + mCellHeight / 2 + 5 * mDensity, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mMonth == null) return false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float y = event.getY() - mTitleHeight - mWeekHeight;
                int column = Math.min((int) (event.getX() / (getWidth() / 7f)), 6);
                int day = (int) (y / mCellHeight) * 7 + column - offset() + 1;
                if (y >= 0 && day >= 1 && day <= days()) {
                    onDayClick(dateOf(day));
                    performClick();
                }
            }
            return true;
        }
    }
}
