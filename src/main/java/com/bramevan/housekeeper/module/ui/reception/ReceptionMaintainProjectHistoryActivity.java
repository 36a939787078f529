/*
 * Shows the past maintenance records of one maintenance project for a customer's car, as a
 * pull-down-only list. The launching intent supplies the customer id, car model id, project id,
 * project name and count, and getExtra hands them to the presenter. The presenter fetches the
 * records and sets the heading through showTitle. Each row shows a date, mileage and item count,
 * and tapping a row opens ReceptionMaintainHistoryActivity for that record. The title bar's right
 * action and the warning view both open ReceptionMaintainAddActivity with the presenter's customer
 * and car model ids.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.MaintainRecord;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionMaintainProjectHistoryPresenter.class)
public class ReceptionMaintainProjectHistoryActivity extends BaseListActivity<MaintainRecord, ReceptionMaintainProjectHistoryPresenter> {

    /**
     * The keys written here must match the keys getExtra reads, or the screen falls back to 0 and
     * null values.
     */
    public static Bundle buildBundle(int customerId, int carModelId, String projectId, String projectName, int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("carModelId", carModelId);
        bundle.putString("projectId", projectId);
        bundle.putString("projectName", projectName);
        bundle.putInt("count", count);
        return bundle;
    }

    private TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintainproject_history;
    }

    @Override
    public void getExtra() {
        // Missing int extras become 0 and missing strings become null, because of the defaults
        // passed to getIntExtra and the behaviour of getStringExtra.
        int customerId = getIntent().getIntExtra("customerId", 0);
        int carModelId = getIntent().getIntExtra("carModelId", 0);
        String projectId = getIntent().getStringExtra("projectId");
        String projectName = getIntent().getStringExtra("projectName");
        int count = getIntent().getIntExtra("count", 0);
        // All five values live on the presenter. The adapter and the launch lambdas below read the
        // ids back from it rather than from fields on this activity.
        getPresenter().setCustomerId(customerId);
        getPresenter().setCarModelId(carModelId);
        getPresenter().setProjectId(projectId);
        getPresenter().setProjectName(projectName);
        getPresenter().setCount(count);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // The right-hand text action opens the add screen with the same customer and car model ids
        // that the warning view in setListener passes.
        builder.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("保养项历史")
                .setTitleColor(R.color.black)
                .setRightText("添加")
                .setRightColor(R.color.TextColor_3B87F0)
                .setOnRightClickListener(view ->
                        LaunchUtil.launchActivity(this, ReceptionMaintainAddActivity.class,
                                ReceptionMaintainAddActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId())));
    }

    @Override
    public ViewStub getListViewStub() {
        // Returns the stub that the base list activity inflates into the list.
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<MaintainRecord> data) {

        return new CommonAdapter<MaintainRecord>(this, R.layout.item_maintain_project_history, data) {
            @Override
            protected void convert(ViewHolder viewHolder, MaintainRecord item, int pos) {

                // An empty time shows as blank. Otherwise the string is parsed to milliseconds by
                // TimeUtils and written back out as yyyy/MM/dd, for example 2021/03/05.
                viewHolder.setText(R.id.tvTime, TextUtils.isEmpty(item.mTime) ?
                        "" : TimeUtils.millis2String(TimeUtils.string2Millis(item.mTime), "yyyy/MM/dd"));
                viewHolder.setText(R.id.tvMileage, String.valueOf(item.mMileage));
                // Shows the record's item count followed by the 项 suffix, for example "4项".
                viewHolder.setText(R.id.tvCount, item.mProjectCount + "项");
                viewHolder.getConvertView().setOnClickListener(v -> {
                    // Each row builds its own bundle. The row's time, mileage and item count come
                    // from the item, and the customer and car model ids come from the presenter.
                    LaunchUtil.launchActivity(ReceptionMaintainProjectHistoryActivity.this, ReceptionMaintainHistoryActivity.class,
                            ReceptionMaintainHistoryActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId(), item.mTime, item.mMileage, item.mProjectCount));
                });
            }
        };
    }

    @Override
    protected void initView() {
        // showTitle writes to this field, so the field has to be set before the presenter calls
        // showTitle.
        tvTitle = (TextView) findView(R.id.tvTitle);

        getBaseTitleBar().getTitleBarView().setFocusable(true);
        getBaseTitleBar().getTitleBarView().setFocusableInTouchMode(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initRecycleView(RecyclerView rv) {
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 28 units of space under every row, scaled to the screen height by
                // AutoUtils.
                outRect.bottom = AutoUtils.getPercentHeightSize(28);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // The list has no load-more, and the presenter ignores the page number anyway.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the records each time the screen comes back to the front, so the list shows
        // changes made on the add or history screens opened from here.
        requestRefreshData(false);
    }

    @Override
    protected void setListener() {
        // The warning view is a second entry point to the add screen, with the same bundle as the
        // title bar action.
        ClickView(R.id.tvWarning).subscribe(v -> LaunchUtil.launchActivity(this, ReceptionMaintainAddActivity.class,
                ReceptionMaintainAddActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId())));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    /**
     * The presenter calls this in onTakeView, with the project name and count combined into one
     * string.
     */
    public void showTitle(String title) {
        tvTitle.setText(title);
    }
}
