/*
 * Lists the employee's daily profit, taking the rows from Emp7DayListPresenter through the base
 * list activity's adapter hook. Each row draws a progress bar scaled against the presenter's
 * maxValue, the day part of its date and a formatted amount in 元. A caller passes gdCount through
 * buildBundle, and getExtra reads it back. The init and listener hooks are left empty.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.EmpDay;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(Emp7DayListPresenter.class)
public class Emp7DayProfitActivity extends BaseListActivity<EmpDay,Emp7DayListPresenter> {

    private static final String KEY_GD_COUNT = "gdCount";

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp7dayprofit;
    }


    /**
     * Stores gdCount under KEY_GD_COUNT for the intent that opens this screen, matching the key
     * getExtra reads.
     */
    public static Bundle buildBundle(String gdCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GD_COUNT, gdCount);
        return bundle;
    }

    @Override
    public void getExtra() {
        String gdCount = getIntent().getStringExtra(KEY_GD_COUNT);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle(R.string.emp_title_7daysprofit);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List datas) {
        return new CommonAdapter<EmpDay>(this, R.layout.item_emp7day_ranking, datas) {
            @Override
            protected void convert(ViewHolder holder, EmpDay obj, int position) {
                // Max is set before progress because ProgressBar clamps progress to the current
                // max. Both values are cut to int, so an amount below 1 shows as an empty bar.
                holder.setMax(R.id.progressBar, (int) getPresenter().maxValue);
                holder.setProgress(R.id.progressBar, (int) obj.mMaoLi);
                // Searches for a dash at index 5 or later, past a year-month prefix. For a value
                // shaped year-month-day, this finds the second dash at index 7, and only the text
                // after it plus 日 is shown. Without that dash, the raw mTime is shown. mTime must
                // not be null.
                if (!(obj.mTime.indexOf("-", 5) == -1)) {
                    holder.setText(R.id.tvDate, obj.mTime.substring(obj.mTime.indexOf("-", 5) + 1, obj.mTime.length()) + "日");
                } else {
                    holder.setText(R.id.tvDate, obj.mTime);
                }
                holder.setText(R.id.tvPrice, NumberUtils.priceFormat(obj.mMaoLi) + "元");
            }
        };
    }
}
