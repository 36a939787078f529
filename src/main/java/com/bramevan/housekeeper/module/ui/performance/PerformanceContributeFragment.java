/*
 * Shows a ranked list of each staff member's gross-profit contribution for a chosen period, under
 * a header of totals. Three period labels and a keyword field feed the presenter's time type and
 * keyword, then ask the base list to reload. The presenter fetches the rows and, from the same
 * response, pushes the totals back through showTotalInfo. The period labels act as a tab bar: the
 * chosen one is underlined and drawn in the highlight colour. Only pull-down refresh is offered,
 * so every reload fetches the whole list.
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
import com.bramevan.housekeeper.data.model.GrossProfitData;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 贡献度绩效
 */

@RequiresPresenter(PerformanceContributePresenter.class)
public class PerformanceContributeFragment extends BaseListFragment<GrossProfitData.GrossProfit, PerformanceContributePresenter> {

    /**
     * 本月绩效
     */
    private TextView tvTimeThisMonth;

    /**
     * 上月绩效
     */
    private TextView tvTimePrecedingMonth;

    /**
     * 今年绩效
     */
    private TextView tvTimeThisYear;

    /**
     * 搜索
     */
    private EditText edtKeyword;

    /**
     * 提成总额
     */
    private TextView tvTiChengCount;
    /**
     * 工资总额
     */
    private TextView tvWageCount;
    /**
     * 百分比
     */
    private TextView tvPercent;
    /**
     * 标题布局
     */
    private TextView tvTab1;
    /**
     * Column heading labels; their text is set in initData rather than taken from the layout.
     */
    private TextView tvTab2;
    private TextView tvTab3;
    private TextView tvTab4;

    public static PerformanceContributeFragment newInstance() {
        return new PerformanceContributeFragment();
    }

    @Override
    protected void setListener() {
        //本月绩效
        ClickView(tvTimeThisMonth)
                .subscribe(v -> {
                    // Each period label goes through the private overload below, which sets the
                    // presenter's time type and restyles the labels before reloading.
                    requestRefreshData(TimeType.MONTH);
                });
        //上月绩效
        ClickView(tvTimePrecedingMonth)
                .subscribe(v -> {
                    requestRefreshData(TimeType.LAST_MONTH);
                });
        //今年绩效
        ClickView(tvTimeThisYear)
                .subscribe(v -> {
                    requestRefreshData(TimeType.YEAR);
                });
        //搜索
        ClickView(R.id.rlSearch)
                .subscribe(v -> KeyboardUtils.showSoftInput(getContext(), edtKeyword));
        // 搜索内容改变时记录关键字
        RxTextView.textChanges(edtKeyword)
                .subscribe(charSequence -> {
                    // This only records the keyword. Typing never reloads the list; the stored
                    // keyword is used the next time a refresh happens, such as when Enter is
                    // pressed.
                    getPresenter().setKeyword(charSequence.toString());
                });
        // 搜索键盘监听
        edtKeyword.setOnKeyListener((v, keyCode, event) -> {
            // Enter reloads the list with the stored keyword. Returning false leaves the key event
            // to the EditText's own handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                requestRefreshData(true);
            }
            return false;
        });

    }

    /**
     * 点击刷新方法
     *
     * @param type
     */
    private void requestRefreshData(TimeType type) {
        // The time type goes to the presenter before the refresh because getListData reads it when
        // the request is built. The chosen label is then underlined through HTML and given the
        // highlight colour, and the other two are reset to plain text in the normal colour. For
        // example, YEAR leaves 本月 and 上月 plain and underlines 本年. Any other value leaves the
        // labels unchanged but still reloads.
        TimeType timeTypeMonth = TimeType.MONTH;
        TimeType timeTypeLastMonth = TimeType.LAST_MONTH;
        TimeType timeTypeYear = TimeType.YEAR;
        getPresenter().setTimeType(type);
        if (type == timeTypeMonth) {
            tvTimeThisMonth.setText(Html.fromHtml("<u>本月</u>"));
            tvTimeThisMonth.setTextColor(Color.parseColor("#2E76EC"));
            tvTimePrecedingMonth.setText("上月");
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#404040"));
            tvTimeThisYear.setText("本年");
            tvTimeThisYear.setTextColor(Color.parseColor("#404040"));
        } else if (type == timeTypeLastMonth) {
            tvTimeThisMonth.setText("本月");
            tvTimeThisMonth.setTextColor(Color.parseColor("#404040"));
            tvTimePrecedingMonth.setText(Html.fromHtml("<u>上月</u>"));
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#2E76EC"));
            tvTimeThisYear.setText("本年");
            tvTimeThisYear.setTextColor(Color.parseColor("#404040"));
        } else if (type == timeTypeYear) {
            tvTimeThisMonth.setText("本月");
            tvTimeThisMonth.setTextColor(Color.parseColor("#404040"));
            tvTimePrecedingMonth.setText("上月");
            tvTimePrecedingMonth.setTextColor(Color.parseColor("#404040"));
            tvTimeThisYear.setText(Html.fromHtml("<u>本年</u>"));
            tvTimeThisYear.setTextColor(Color.parseColor("#2E76EC"));
        }
        // This boolean overload is inherited, not declared in this class, and performs the actual
        // reload.
        requestRefreshData(true);
    }

    @Override
    protected void initView() {
        //绩效布局头部
        tvTab1 = findView(R.id.tvTab1);
        tvTab2 = findView(R.id.tvTab2);
        tvTab3 = findView(R.id.tvTab3);
        tvTab4 = findView(R.id.tvTab4);
        //本月
        tvTimeThisMonth = findView(R.id.tvTimeThisMonth);
        // 本月 starts out styled as the selected period, which matches the MONTH time type set in
        // initData.
        tvTimeThisMonth.setText(Html.fromHtml("<u>本月</u>"));
        tvTimeThisMonth.setTextColor(Color.parseColor("#2E76EC"));
        //上个月
        tvTimePrecedingMonth = findView(R.id.tvTimePrecedingMonth);
        //本年
        tvTimeThisYear = findView(R.id.tvTimeThisYear);
        //关键字
        edtKeyword = findView(R.id.edtKeyword);
        //提成总额
        tvTiChengCount = findView(R.id.tvTiChengCount);
        //工资总额
        tvWageCount = findView(R.id.tvWageCount);
        //百分比
        tvPercent = findView(R.id.tvPercent);
    }

    @Override
    protected void initData() {
        // 设置初始化时间
        getPresenter().setTimeType(TimeType.MONTH);
        // Headings are set in column order (staff, wage, contribution profit, contribution rate),
        // matching the row binding in getListAdapter.
        tvTab1.setText(R.string.performance_staff);
        tvTab2.setText(R.string.performance_curwage);
        tvTab3.setText(R.string.performance_contribute_profit);
        tvTab4.setText(R.string.performance_contribute_rate);
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<GrossProfitData.GrossProfit> data) {
        return new CommonAdapter<GrossProfitData.GrossProfit>(getContext(), R.layout.item_performance_contribute, data) {
            @Override
            protected void convert(ViewHolder holder, GrossProfitData.GrossProfit grossProfit, int position) {
                // The rank is the 1-based adapter position, so position 0 shows "1". It follows
                // the order the rows are returned in.
                holder.setText(R.id.tvIndex, Integer.toString(position + 1));
                holder.setText(R.id.tvName, grossProfit.mName);
                // The wage goes into tvCurTiCheng and the gross profit into tvCurWage, which lines
                // up with the second and third headings. Both values use the shared price format.
                holder.setText(R.id.tvCurTiCheng, NumberUtils.priceFormat(grossProfit.mWage));
                holder.setText(R.id.tvCurWage, NumberUtils.priceFormat(grossProfit.mGrossProfit));
                holder.setText(R.id.tvPercent, NumberUtils.priceFormat(grossProfit.mBiLi) + "%");
                // A ratio of zero or above takes TextColor_EB5959 and a negative one takes
                // TextColor_009500. For example, 0 gets the first colour and -3.5 the second.
                holder.setTextColor(R.id.tvPercent,
                        getResources().getColor(grossProfit.mBiLi >= 0 ? R.color.TextColor_EB5959
                                : R.color.TextColor_009500));
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_all;
    }

    @Override
    protected void initRecycleView(RecyclerView listView) {
        super.initRecycleView(listView);
        // Adds a bottom gap under every row, scaled by AutoUtils from a one-unit design height so
        // the gap stays in proportion on any screen.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;  // 只能下拉刷新
    }

    /**
     * 展示最上面的文本的数据
     *
     * @param data
     */
    public void showTotalInfo(GrossProfitData data) {
        // The presenter calls this on the main thread after each load. Each line is a localized
        // prefix followed by the formatted total, and the rate gets a trailing % just as the rows
        // do.
        tvTiChengCount.setText(new StringBuilder(getString(R.string.performance_total_wage))
                .append(NumberUtils.priceFormat(data.mTotalWage)).toString());
        tvWageCount.setText(new StringBuilder(getString(R.string.performance_total_profit))
                .append(NumberUtils.priceFormat(data.mTotalGrossProfit)).toString());
        tvPercent.setText(new StringBuilder(getString(R.string.performance_total_rate))
                .append(NumberUtils.priceFormat(data.mTotalBiLi)).append("%").toString());
    }
}
