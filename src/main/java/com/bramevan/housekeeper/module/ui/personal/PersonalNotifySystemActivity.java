/*
 * Shows system messages for one chosen day, defaulting to today. The title bar shows the date and
 * opens a picker; the chosen date is split into year, month and day on the presenter before the
 * list is refreshed. Opening the screen stores 0 under a per-user key. Each row shows a relative
 * time, a title and content, and opens its link in a web page when tapped.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.NotifySystem;
import com.bramevan.housekeeper.module.ui.web.SimpleWebActivity;
import com.bramevan.housekeeper.module.ui.web.WebConfig;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PersonalNotifySystemPresenter.class)
public class PersonalNotifySystemActivity extends BaseListActivity<NotifySystem.InformListBean, PersonalNotifySystemPresenter> {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        // Today's date, matching the defaults the presenter sets in its onCreate.
        String dateString = TimeUtils.getNowTimeString("yyyy年MM月dd日");
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("系统消息").setRightText(dateString).setOnRightClickListener(view -> {
            TimePickerDialogBuild.create(this).setOnTimeSelectListener(millseSeconds -> {
                String dateString1 = TimeUtils.millis2String(millseSeconds, "yyyy年MM月dd日");
                ((TextView) view).setText(dateString1);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millseSeconds);
                getPresenter().setYear(calendar.get(Calendar.YEAR));
                // Calendar.MONTH counts from 0, so 1 is added to give the 1–12 month used
                // elsewhere.
                getPresenter().setMonth(calendar.get(Calendar.MONTH) + 1);
                getPresenter().setDay(calendar.get(Calendar.DAY_OF_MONTH));
                requestRefreshData(true);
            }).setTitle("请选择日期").buildLimitDatePicker().show();
        });

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The key appends the user id, so each account keeps its own value.
        SPHelp.setAppParam("sp_notify_system" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID(), 0);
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
    public RecyclerView.Adapter getListAdapter(List<NotifySystem.InformListBean> list) {
        RecyclerView.Adapter adapter = new CommonAdapter<NotifySystem.InformListBean>(this, R.layout.item_personal_notitysystem, list) {
            @Override
            protected void convert(ViewHolder viewHolder, NotifySystem.InformListBean personalNotifySystemBean, int position) {

                // mCreateTime is in seconds; multiplying by a long literal gives milliseconds in
                // 64-bit arithmetic.
                String time = formatTime(personalNotifySystemBean.mCreateTime * 1000L);
                viewHolder.setText(R.id.tvTime, time);
                viewHolder.setText(R.id.tvTitle, personalNotifySystemBean.mXWTitle);
                viewHolder.setText(R.id.tvContent, personalNotifySystemBean.mXWContent);

                View view = viewHolder.getConvertView();
                // The listener is set on every bind, so a reused row opens the link of the item it
                // now shows.
                view.setOnClickListener(v -> {
                    String url = personalNotifySystemBean.mXWUrl;
                    // Items without a link do nothing when tapped.
                    if (TextUtils.isEmpty(url))
                        return;
                    WebConfig webConfig = new WebConfig(personalNotifySystemBean.mXWUrl, personalNotifySystemBean.mXWTitle, false);
                    Bundle bundle = SimpleWebActivity.buildBundle(webConfig);
                    LaunchUtil.launchActivity(PersonalNotifySystemActivity.this, SimpleWebActivity.class, bundle);
                });
            }
        };

        return adapter;
    }

    /**
     * @param timeStamp 时间戳
     * @return 今天HH:mm, 昨天HH:mm or yyyy-MM-dd HH:mm
     */
    private String formatTime(long timeStamp) {

        // Start of today (local midnight) in the device's time zone.
        Calendar today = Calendar.getInstance();
        // Resetting the time fields gives local midnight at the start of today, which is the
        // boundary for the labels below.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long nowTime = today.getTimeInMillis();

        String str;
        // Anything from midnight on counts as today. %tR prints 24-hour HH:mm, so a message at
        // 8:15 this morning reads 今天08:15.
        if (timeStamp >= nowTime) {
            str = String.format("今天%tR", timeStamp);
        } else if (timeStamp >= (nowTime - 86400000)) {
            str = String.format("昨天%tR", timeStamp);
        } else {
            str = TimeUtils.millis2String(timeStamp, "yyyy-MM-dd HH:mm");
        }
        return str;
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap of 20 units, scaled to screen height by AutoUtils, under every
                // item.
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
    }
}
