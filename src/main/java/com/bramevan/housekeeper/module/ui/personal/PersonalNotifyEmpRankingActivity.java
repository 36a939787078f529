/*
 * Lists one month's employee ranking by amount, for a year and month taken from intent extras or
 * picked in the title bar. getExtra stores the year and month in the presenter, falling back to
 * the current month. initTitleBar shows them, and after a new pick writes them back to the
 * presenter and refreshes the list, which the presenter then loads for that month. Each row's
 * progress bar is scaled against the presenter's maxMoney, and the logged-in user's row is tagged.
 */
package com.bramevan.housekeeper.module.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.ParticipationRanking;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 个人通知 - 本月排行
 */

@RequiresPresenter(PersonalNotifyEmpRankingPresenter.class)
public class PersonalNotifyEmpRankingActivity extends BaseListActivity<ParticipationRanking.RankingEntity, PersonalNotifyEmpRankingPresenter> {


    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        // Builds the right-hand label from the presenter's current values. The month is not
        // zero-padded here, so month 3 shows as "3月", while a later pick shows "03月".
        String dateString = getPresenter().getYear() + "年" + getPresenter().getMonth() + "月";
        titleBarBuilder.config(SimpleTitleBar.class).setTitle("本月分红排行").setRightText(dateString).setOnRightClickListener(view -> {
            TimePickerDialogBuild.create(this).setOnTimeSelectListener(millseSeconds -> {
                String dateString1 = TimeUtils.millis2String(millseSeconds, "yyyy年MM月");
                ((TextView) view).setText(dateString1);
                // The text has the form yyyy年MM月: indices 0–3 hold the year, index 4 the 年
                // character and 5–6 the two-digit month, so "03" parses to 3. This relies on a
                // four-digit year.
                getPresenter().setYear(Integer.parseInt(dateString1.substring(0, 4)));
                getPresenter().setMonth(Integer.parseInt(dateString1.substring(5, 7)));
                requestRefreshData(true);
            }).setTitle("请选择日期").buildLimitDatePicker().setDayGone().show();
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void getExtra() {
        // Current month as yyyy-MM: the year is the first four characters and the month is
        // everything after the hyphen at index 4. These values are used only when the intent
        // carries no year or month extra.
        String yearMonth = TimeUtils.getNowTimeString("yyyy-MM");
        int year = Integer.parseInt(yearMonth.substring(0, 4));
        int month = Integer.parseInt(yearMonth.substring(5));
        Intent intent = getIntent();
        getPresenter().setYear(intent.getIntExtra("year", year));
        getPresenter().setMonth(intent.getIntExtra("month", month));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_notification_ranking;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ParticipationRanking.RankingEntity> list) {
        RecyclerView.Adapter adapter = new CommonAdapter<ParticipationRanking.RankingEntity>(this, R.layout.item_notification_ranking, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ParticipationRanking.RankingEntity rankingEntity, int position) {
                // The rank is the 1-based position, so the order of the list from the server
                // decides the number shown.
                viewHolder.setText(R.id.tvName, (position + 1) + "." + rankingEntity.mEmployeeName);

                String userId = UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
                // Both branches set visibility because row views are reused; without the else, a
                // recycled row would keep the tag from an earlier user.
                if (String.valueOf(rankingEntity.mEmployeeID).equals(userId))
                    viewHolder.setVisible(R.id.tvTag, true);
                else
                    viewHolder.setVisible(R.id.tvTag, false);

                viewHolder.setText(R.id.tvMoney, "分红：" + NumberUtils.priceFormat(rankingEntity.mTiChengAmount) + "元");
                // The top amount from the first page is the bar maximum, so the first row fills
                // its bar and the others are proportional. Both values are truncated to int.
                viewHolder.setMax(R.id.progressBar, (int) getPresenter().maxMoney);
                viewHolder.setProgress(R.id.progressBar, (int) rankingEntity.mTiChengAmount);
            }
        };

        return adapter;
    }

    /**
     * @param context CTX
     * @param year    年
     * @param month   月
     */
    public static void startActivity(Context context, int year, int month) {
        Intent intent = new Intent(context, PersonalNotifyEmpRankingActivity.class);
        // These keys match the ones read in getExtra.
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }
}
