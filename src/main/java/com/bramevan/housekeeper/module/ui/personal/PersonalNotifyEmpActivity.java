/*
 * Lists bonus notices page by page through BaseListActivity, with PersonalNotifyEmpPresenter
 * supplying each page for its stored year and month. The title bar shows that month on the right.
 * Tapping it opens a year-month picker, and a choice writes the new year and month into the
 * presenter, updates the label and reloads the list. Each row shows the notice time, the single
 * bonus, and the order's plate, order number and month total.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.Notification;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 个人通知 - 员工分红提醒: the bonus notices of one month, opened from the push notice.
 */
@RequiresPresenter(PersonalNotifyEmpPresenter.class)
public class PersonalNotifyEmpActivity extends BaseListActivity<Notification.NotifyEntity, PersonalNotifyEmpPresenter> {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        // The month here is not zero-padded (3月), while the label written after a pick uses the MM
        // pattern and pads it (03月).
        String dateString = getPresenter().getYear() + "年" + getPresenter().getMonth() + "月";
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("员工分红提醒").setRightText(dateString).setOnRightClickListener(view -> {
            // millseSeconds is the picked instant, and only its year and month are kept.
            TimePickerDialogBuild.create(this).setOnTimeSelectListener(millseSeconds -> {
                ((TextView) view).setText(TimeUtils.millis2String(millseSeconds, "yyyy年MM月"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millseSeconds);
                getPresenter().setYear(calendar.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so adding 1 matches the presenter's months 1 to
                // 12.
                getPresenter().setMonth(calendar.get(Calendar.MONTH) + 1);
                // Reloads the list so that it shows the picked month.
                requestRefreshData(true);
            }).setTitle("请选择日期").buildLimitDatePicker().setDayGone().show();
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Opening the screen reads every bonus notice, so the user's unread counter starts over.
        SPHelp.setAppParam("sp_notify_emp" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID(), 0);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Notification.NotifyEntity> list) {
        // Reuses the system notice row layout; its three text fields hold the time, the amount
        // line and the details.
        return new CommonAdapter<Notification.NotifyEntity>(this, R.layout.item_personal_notitysystem, list) {
            @Override
            protected void convert(ViewHolder viewHolder, Notification.NotifyEntity notify, int position) {
                viewHolder.setText(R.id.tvTime, notify.mInformCreateTime);
                // Both amounts go through NumberUtils.priceFormat before the 元 suffix is added.
                viewHolder.setText(R.id.tvTitle, "分红：" + NumberUtils.priceFormat(notify.mSingleAmount) + "元");
                viewHolder.setText(R.id.tvContent, "车牌：" + notify.mCarCode + "  工单号：" + notify.mOrderID
                        + "\n本月累计分红：" + NumberUtils.priceFormat(notify.mMonthAmount) + "元");
            }
        };
    }
}
