/*
 * Form for adding a maintenance record for one customer's car model. The IDs arrive through
 * buildBundle and getExtra and are stored in the presenter. The date field shows the presenter's
 * default and is replaced through a date picker, and typed mileage is parsed into the presenter on
 * every edit. The presenter fills the three-column project grid through setProjectAdapter, each
 * toggle rewrites the comma-separated project IDs, and confirm calls save.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.MaintainProject;
import com.bramevan.housekeeper.module.adapter.MultiSelectAdapter;
import com.bramevan.housekeeper.module.widge.GridSpacingItemDecoration;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 添加保养记录
 */

@RequiresPresenter(ReceptionMaintainAddPresenter.class)
public class ReceptionMaintainAddActivity extends BaseSoftActivity<ReceptionMaintainAddPresenter> {


    private RecyclerView rvChoice;
    private TextView tvTime;
    private EditText edtMileage;

    /**
     * getExtra reads these keys with a default of 0, so a missing ID reaches the presenter as 0.
     */
    public static Bundle buildBundle(int customerId, int carModelId) {

        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("carModelId", carModelId);
        return bundle;
    }

    @Override
    public void getExtra() {
        int customerId = getIntent().getIntExtra("customerId", 0);
        int carModelId = getIntent().getIntExtra("carModelId", 0);
        getPresenter().setCustomerId(customerId);
        getPresenter().setCarModelId(carModelId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintain_add;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("添加保养记录")
                .setTitleColor(R.color.black);
    }

    @Override
    protected void initView() {
        rvChoice = findView(R.id.rvChoice);
        tvTime = findView(R.id.tvTime);
        edtMileage = findView(R.id.edtMileage);
        rvChoice.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 28 scaled width units (56 / 2) of spacing between them.
        rvChoice.addItemDecoration(new GridSpacingItemDecoration(3, AutoUtils.getPercentWidthSize
                (56 / 2), false));
    }

    @Override
    protected void initData() {
        // Shows the date the presenter set when it was created, today's date unless it has been
        // changed.
        tvTime.setText(getPresenter().getMaintainTime());
    }

    @Override
    protected void setListener() {

        ClickView(tvTime).subscribe(aVoid -> {
            TimePickerDialogBuild.create(this)
                    .setOnTimeSelectListener(millseconds -> {
                        // The picked time is formatted with the same yyyy-MM-dd pattern the
                        // presenter uses for its default, then stored and displayed.
                        String time = TimeUtils.millis2String(millseconds, "yyyy-MM-dd");
                        getPresenter().setMaintainTime(time);
                        tvTime.setText(time);
                    }).buildDatePicker().show();
        });

        ClickView(R.id.tvSure).subscribe(aVoid -> {
            getPresenter().save();
        });
        // Any text that does not parse, including an empty field or "12a", sends mileage 0 instead
        // of leaving the old value.
        RxTextView.textChanges(edtMileage).subscribe(text -> {
            int mileage = 0;
            try {
                mileage = Integer.parseInt(text.toString());
            } catch (Exception e) {
            }
            getPresenter().setMileage(mileage);
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }


    /**
     * Called by the presenter once the project list loads; the selection lives in the adapter and
     * is mirrored into the presenter as an ID string.
     */
    public void setProjectAdapter(List<MaintainProject> data) {
        rvChoice.setAdapter(new MultiSelectAdapter<MaintainProject>(this, R.layout
                .item_maintain_byx, data) {
            @Override
            protected void convert(ViewHolder holder, MaintainProject item, int position) {
                // The whole item view's selected state shows whether the project is checked.
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.setText(R.id.tvTitle, item.mProjectName);
                setOnItemClickListener((v, h, p) -> {
                    setItemChecked(p, !isItemChecked(p));
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: checked projects with IDs 4, 9 and 15 give "4,9,15"; with none
                    // checked the string is empty.
                    for (int i = 0; i < getSelectData().size(); i++) {
                        stringBuilder.append(getSelectData().get(i).mID);
                        if (i != getSelectData().size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                    getPresenter().setProjectId(stringBuilder.toString());

                    // Redraws all items so the toggled one shows its new selected state.
                    notifyDataSetChanged();
                });
            }
        });


    }
}
