/*
 * Shows one past maintenance visit for a car: a header sentence giving that visit's mileage,
 * project count and date, plus a list of the projects done, each with its cycle. The launcher
 * passes customer, car model, time, mileage and count as intent extras. getExtra copies them into
 * the presenter, which fetches the list; initData and the click handler read them back from the
 * presenter. Tapping the hint view opens the add-maintenance screen for the same customer and car
 * model.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.MaintainRecordProject;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 保养历史Activity
 */
@RequiresPresenter(ReceptionMaintainHistoryPresenter.class)
public class ReceptionMaintainHistoryActivity extends BaseListActivity<MaintainRecordProject, ReceptionMaintainHistoryPresenter>{

    /**
     * Header line filled once in initData with the visit's mileage, count and date.
     */
    private TextView tvWarning;

    /**
     * Puts the five values under the keys getExtra reads back, so the two must keep the same key
     * strings.
     */
    public static Bundle buildBundle(int customerId, int carModelId, String time, int mileage, int count){
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("carModelId", carModelId);
        bundle.putString("time", time);
        bundle.putInt("mileage", mileage);
        bundle.putInt("count", count);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing int extra becomes 0 and a missing time becomes null; initData handles the null
        // time by showing an empty date.
        int customerId = getIntent().getIntExtra("customerId", 0);
        int carModelId = getIntent().getIntExtra("carModelId", 0);
        String time = getIntent().getStringExtra("time");
        int mileage = getIntent().getIntExtra("mileage", 0);
        int count = getIntent().getIntExtra("count", 0);
        // The presenter holds these values for the request and for later reads, so initData and
        // the hint click depend on this having run first.
        getPresenter().setCustomerId(customerId);
        getPresenter().setCarModelId(carModelId);
        getPresenter().setTime(time);
        getPresenter().setMileage(mileage);
        getPresenter().setCount(count);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("保养历史")
                .setTitleColor(R.color.black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintainhistory;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<MaintainRecordProject> datas) {
        // Each row shows only the project name and its cycle, prefixed with the cycle label.
        return new CommonAdapter<MaintainRecordProject>(this, R.layout.item_maintain_history, datas) {
            @Override
            protected void convert(ViewHolder holder, MaintainRecordProject maintainRecordProject, int position) {
                holder.setText(R.id.tvTitle, maintainRecordProject.mProjectName);
                holder.setText(R.id.tvCycle, "保养周期:" + maintainRecordProject.mCycle);
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets a top gap, so the list starts 30 design units below its
                // top edge. Every row gets 30 below it, so rows are spaced 30 apart. Both sizes
                // are scaled to the screen height through AutoUtils.
                outRect.top = AutoUtils.getPercentHeightSize(parent.getChildAdapterPosition(view) == 0 ? 30 : 0);
                outRect.bottom = AutoUtils.getPercentHeightSize(30);
            }
        });
    }

    @Override
    protected void initView() {
        tvWarning = (TextView) findView(R.id.tvWarning);
    }

    @Override
    protected void initData() {
        // Builds HTML so that the mileage, the count and the date show in a highlight color. The
        // time string is parsed to millis and reformatted as yyyy/MM/dd; an empty or null time
        // leaves the date span empty instead of being parsed.
        String sb = "本车辆已在<font color='#FEC20D'>" + getPresenter().getMileage() + "KM</font>" +
                "时进行保养，此保养已做<font color='#FEC20D'>" + getPresenter().getCount() + "个</font>项目，保养时间是<font color='#FEC20D'>" +
                (TextUtils.isEmpty(getPresenter().getTime()) ? "" : TimeUtils.millis2String(TimeUtils.string2Millis(getPresenter().getTime()),
                        "yyyy/MM/dd")) + "</font>";
        // Html.fromHtml turns the font tags into colored spans.
        tvWarning.setText(Html.fromHtml(sb));
    }

    @Override
    protected void setListener() {
        // Only the customer and car model ids are passed on; the visit's time, mileage and count
        // stay on this screen.
        ClickView(R.id.tvHint).subscribe(o ->
                LaunchUtil.launchActivity(this, ReceptionMaintainAddActivity.class,
                        ReceptionMaintainAddActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId())));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);

    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-to-refresh only, with no paging, which matches a presenter that ignores the page
        // index.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
