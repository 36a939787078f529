/*
 * Shows a ranked wage list for all staff, with a time filter (this month, last month, this year)
 * and a keyword search box. Tapping a time option or pressing Enter in the search box first writes
 * the filter into PerformanceAllPresenter and then triggers a reload through the base class
 * requestRefreshData(true). The presenter's loaded rows feed getListAdapter, while the totals
 * arrive separately through showTotalInfo. Whether the growth-percent figures and the fourth
 * header are shown depends on the presenter's isNewTicheng flag, which is set during each load.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.WageData;
import com.bramevan.housekeeper.data.model.WageData.Wage;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PerformanceAllPresenter.class)
public class PerformanceAllFragment extends BaseListFragment<Wage, PerformanceAllPresenter> {
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    private TextView tvTab4;
    private TextView tvTimeThisMonth;
    private TextView tvTimePrecedingMonth;
    private TextView tvTimeThisYear;
    private EditText edtKeyword;

    private TextView tvTiChengCount;
    private TextView tvWageCount;
    private TextView tvPercent;


    public static PerformanceAllFragment newInstance() {
        return new PerformanceAllFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_all;
    }

    @Override
    protected void initView() {
        tvTab1 = findView(R.id.tvTab1);
        tvTab2 = findView(R.id.tvTab2);
        tvTab3 = findView(R.id.tvTab3);
        tvTab4 = findView(R.id.tvTab4);
        tvTimeThisMonth = findView(R.id.tvTimeThisMonth);
        // Initial styling matches the MONTH time type set in initData: this month is underlined
        // and in the selected color.
        tvTimeThisMonth.setText(Html.fromHtml("<u>" + "本月" + "</u>"));
        tvTimeThisMonth.setTextColor(Color.parseColor("#2E76EC"));
        tvTimePrecedingMonth = findView(R.id.tvTimePrecedingMonth);
        tvTimeThisYear = findView(R.id.tvTimeThisYear);
        edtKeyword = findView(R.id.edtKeyword);

        tvTiChengCount = findView(R.id.tvTiChengCount);
        tvWageCount = findView(R.id.tvWageCount);
        tvPercent = findView(R.id.tvPercent);
    }

    @Override
    protected void initData() {
        // Sets the time type before the first load so the request matches the highlighted option.
        getPresenter().setTimeType(TimeType.MONTH);
        tvTab1.setText(R.string.performance_staff);
        tvTab2.setText(R.string.performance_curticheng);
        tvTab3.setText(R.string.performance_curwage);
        tvTab4.setText(R.string.performance_applies);
    }

    @Override
    protected void setListener() {
        ClickView(tvTimeThisMonth).subscribe(o -> requestRefreshData(TimeType.MONTH));
        ClickView(tvTimePrecedingMonth).subscribe(o -> requestRefreshData(TimeType.LAST_MONTH));
        ClickView(tvTimeThisYear).subscribe(o -> requestRefreshData(TimeType.YEAR));

        ClickView(R.id.rlSearch).subscribe(o -> KeyboardUtils.showSoftInput(getContext(), edtKeyword));
        // Each keystroke only stores the keyword in the presenter; no reload happens until Enter
        // is pressed.
        RxTextView.textChanges(edtKeyword).subscribe(charSequence -> getPresenter().setKeyword(charSequence.toString()));
        // Returning false leaves the key event for the EditText to handle as usual.
        edtKeyword.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER)
                requestRefreshData(true);
            return false;
        });
    }

    /**
     * Overload of the base requestRefreshData(boolean), which it calls at the end. The time type
     * is stored first so the reload uses it. The chosen option is then underlined via
     * Html.fromHtml and colored #2E76EC, while the other two are shown as plain text in #404040.
     */
    private void requestRefreshData(TimeType timeType) {
        getPresenter().setTimeType(timeType);
        if (timeType == TimeType.MONTH) {
            tvTimeThisMonth.setText(Html.fromHtml("<u>" + "本月" + "</u>"));
            tvTimeThisMonth.setTextColor(Color.parseColor("#2E76EC"));
            tvTimePrecedingMonth.setText("上月");
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#404040"));
            tvTimeThisYear.setText("本年");
            tvTimeThisYear.setTextColor(Color.parseColor("#404040"));
        } else if (timeType == TimeType.LAST_MONTH) {
            tvTimeThisMonth.setText("本月");
            tvTimeThisMonth.setTextColor(Color.parseColor("#404040"));
            tvTimePrecedingMonth.setText(Html.fromHtml("<u>" + "上月" + "</u>"));
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#2E76EC"));
            tvTimeThisYear.setText("本年");
            tvTimeThisYear.setTextColor(Color.parseColor("#404040"));
        } else if (timeType == TimeType.YEAR) {
            tvTimeThisMonth.setText("本月");
            tvTimeThisMonth.setTextColor(Color.parseColor("#404040"));
            tvTimePrecedingMonth.setText("上月");
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#404040"));
            tvTimeThisYear.setText(Html.fromHtml("<u>" + "本年" + "</u>"));
            tvTimeThisYear.setTextColor(Color.parseColor("#2E76EC"));
        }
        requestRefreshData(true);
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Wage> list) {
        return new CommonAdapter<Wage>(getContext(), R.layout.item_performance_all, list) {
            @Override
            protected void convert(ViewHolder holder, Wage item, int position) {
                // Rank is the 1-based adapter position, so position 0 shows "1".
                holder.setText(R.id.tvIndex, Integer.toString(position + 1));
                holder.setText(R.id.tvName, item.mName);
                holder.setText(R.id.tvCurTiCheng, NumberUtils.priceFormat(item.mTiCheng));
                holder.setText(R.id.tvCurWage, NumberUtils.priceFormat(item.mWage));
                // Sign and magnitude are formatted separately: -3.5 becomes "-" plus
                // priceFormat(3.5) plus "%", and 0.0 counts as non-negative and gets "+".
                // Non-negative values use the EB5959 color resource, negative ones the 009500
                // resource.
                holder.setText(R.id.tvPercent, (item.mGrowthBiLi >= 0.0 ? "+" : "-") + NumberUtils.priceFormat(Math.abs(item.mGrowthBiLi)) + "%");
                holder.setTextColor(R.id.tvPercent, getResources().getColor(item.mGrowthBiLi >= 0.0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500));
                // The flag is read from the presenter each time a row is bound; in new-ticheng
                // mode the growth block is hidden.
                holder.getView(R.id.rlPercent).setVisibility(getPresenter().isNewTicheng() ? View.GONE : View.VISIBLE);
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView rv) {
        super.initRecycleView(rv);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap below every row, sized as one design unit scaled by AutoUtils.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }

        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Only pull-down refresh is requested; the presenter's getListData ignores its page
        // argument.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }


    /**
     * Fills the summary line from the WageData the presenter delivers; the total growth uses the
     * same sign-then-absolute-value formatting as the rows, and is hidden in new-ticheng mode.
     */
    public void showTotalInfo(WageData data) {
        tvTiChengCount.setText(new StringBuilder(getString(R.string.performance_total_ticheng))
                .append(NumberUtils.priceFormat(data.mTotalTiCheng)).toString());
        tvWageCount.setText(new StringBuilder(getString(R.string.performance_total_wage))
                .append(NumberUtils.priceFormat(data.mTotalWage)).toString());
        tvPercent.setVisibility(getPresenter().isNewTicheng() ? View.GONE : View.VISIBLE);
        tvPercent.setText(new StringBuilder(getString(R.string.performance_total_float))
                .append(data.mTotalGrowthBiLi >= 0 ? "+" : "-")
                .append(NumberUtils.priceFormat(Math.abs(data.mTotalGrowthBiLi)))
                .append("%")
                .toString());
    }

    /**
     * Called by the presenter after each load; hides the fourth header in new-ticheng mode.
     */
    public void setTabView(boolean isNewTicheng) {
        tvTab4.setVisibility(isNewTicheng ? View.GONE : View.VISIBLE);
    }

}
