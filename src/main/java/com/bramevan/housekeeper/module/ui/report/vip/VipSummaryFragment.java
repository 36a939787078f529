/*
 * Shows a card summary for one group and one time range and fetches it through
 * VipSummaryPresenter. getExtra passes the time type and group id to the presenter, and initView
 * binds every text view. initData then starts the summary request, whose result comes back to
 * showSummaryData. A GetSummaryEvent swaps in a new group id and starts the request again. Four
 * header rows open and close their detail sections, and every load closes all of them.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetSummaryEvent;
import com.bramevan.housekeeper.data.model.CardSummary;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Summary Page
 */
@RequiresPresenter(VipSummaryPresenter.class)
public class VipSummaryFragment extends BaseFragment<VipSummaryPresenter> {
    /**
     * Argument keys written by newInstance and read back in getExtra.
     */
    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_GROUP_ID = "groupId";

    /**
     * Collapsible detail sections: setListener opens and closes each one, and showSummaryData
     * hides all four after each load.
     */
    private LinearLayout layoutIncomeChu;
    private LinearLayout layoutIncomeJi;
    private LinearLayout layoutConsumeChu;
    private LinearLayout layoutConsumeJi;

    /**
     * Bound in initView and filled in showSummaryData; showSummaryData needs initView to have run
     * first.
     */
    private TextView tvCardAmount;// 会员卡余额
    private TextView tvCardZSAmount;// 会员卡赠送
    private TextView tvPackageAmount;// 套餐金额
    private TextView tvPackageNum;// 套餐剩余次数
    private TextView tvCardIncomeAmount;// 会员卡当前所有收益
    private TextView tvCardIncomeCount;// 会员卡当前所有收益卡数

    private TextView tvCZCardIncomeAmount;//储值卡收益
    private TextView tvCZCardIncomeBiLi;//储值卡占比
    private TextView tvCZAddCardAmount;//储值卡存储
    private TextView tvCZAddCardZSAmount;//储值卡存储赠送
    private TextView tvCZRenewalAmount;//储值卡续储
    private TextView tvCZRenewalZSAmount;// 储值卡续储赠送
    private TextView tvJCCardIncomeAmount;// 季卡收益
    private TextView tvJCCardIncomeBiLi;// 季卡收益占比
    private TextView tvJCAddCardAmount;// 季卡次数
    private TextView tvJCAddCardYHAmount;// 季卡优惠金额
    private TextView tvJCRenewalAmount;// 季卡续储
    private TextView tvJCRenewalYHAmount;// 季卡优惠金额

    private TextView tvCardSpendingAmount;//会员卡消费
    private TextView tvCardSpendingCount;//会员卡消费次数
    private TextView tvCZCardSpendingAmount;//储值卡消费
    private TextView tvCZCardSpendingBiLi;//储值卡消费占比

    private TextView tvSaleCardAmount;//销售储值卡
    private TextView tvBKCZCardAmount;//补卡储值卡

    // 季卡消费
    private TextView tvJCCardSpendingAmount;
    private TextView tvJCCardSpendingCount;
    private TextView tvJCCardSpendingBiLi;
    // 季卡共消费
    private TextView tvJCSpending;

    /**
     * TimeType goes into the Bundle as a Serializable, and getExtra casts it back.
     */
    public static VipSummaryFragment newInstance(TimeType timeType, int groupId) {
        VipSummaryFragment fragment = new VipSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TIME_TYPE, timeType);
        args.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy; every live instance receives each GetSummaryEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        // Needs arguments from newInstance; without them getArguments returns null and this line
        // throws.
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        // Must run before initData, because the presenter's request reads these values when it
        // starts.
        getPresenter().setTimeType(timeType);
        getPresenter().setGroupId(groupId);
    }

    @Override
    protected void initView() {
        layoutIncomeChu = (LinearLayout) findView(R.id.layoutIncomeChu);
        layoutIncomeJi = (LinearLayout) findView(R.id.layoutIncomeJi);
        layoutConsumeChu = (LinearLayout) findView(R.id.layoutConsumeChu);
        layoutConsumeJi = (LinearLayout) findView(R.id.layoutConsumeJi);

        tvCardAmount = (TextView) findView(R.id.tvCardAmount);
        tvCardZSAmount = (TextView) findView(R.id.tvCardZSAmount);
        tvPackageAmount = (TextView) findView(R.id.tvPackageAmount);
        tvPackageNum = (TextView) findView(R.id.tvPackageNum);
        tvCardIncomeAmount = (TextView) findView(R.id.tvCardIncomeAmount);
        tvCardIncomeCount = (TextView) findView(R.id.tvCardIncomeCount);
        tvCZCardIncomeAmount = (TextView) findView(R.id.tvCZCardIncomeAmount);
        tvCZCardIncomeBiLi = (TextView) findView(R.id.tvCZCardIncomeBiLi);
        tvCZAddCardAmount = (TextView) findView(R.id.tvCZAddCardAmount);
        tvCZAddCardZSAmount = (TextView) findView(R.id.tvCZAddCardZSAmount);
        tvCZRenewalAmount = (TextView) findView(R.id.tvCZRenewalAmount);
        tvCZRenewalZSAmount = (TextView) findView(R.id.tvCZRenewalZSAmount);
        tvJCCardIncomeAmount = (TextView) findView(R.id.tvJCCardIncomeAmount);
        tvJCCardIncomeBiLi = (TextView) findView(R.id.tvJCCardIncomeBiLi);
        tvJCAddCardAmount = (TextView) findView(R.id.tvJCAddCardAmount);
        tvJCAddCardYHAmount = (TextView) findView(R.id.tvJCAddCardYHAmount);
        tvJCRenewalAmount = (TextView) findView(R.id.tvJCRenewalAmount);
        tvJCRenewalYHAmount = (TextView) findView(R.id.tvJCRenewalYHAmount);
        tvCardSpendingAmount = (TextView) findView(R.id.tvCardSpendingAmount);
        tvCardSpendingCount = (TextView) findView(R.id.tvCardSpendingCount);
        tvCZCardSpendingAmount = (TextView) findView(R.id.tvCZCardSpendingAmount);
        tvCZCardSpendingBiLi = (TextView) findView(R.id.tvCZCardSpendingBiLi);
        tvSaleCardAmount = (TextView) findView(R.id.tvSaleCardAmount);
        tvBKCZCardAmount = (TextView) findView(R.id.tvBKCZCardAmount);
        tvJCCardSpendingAmount = (TextView) findView(R.id.tvJCCardSpendingAmount);
        tvJCCardSpendingBiLi = (TextView) findView(R.id.tvJCCardSpendingBiLi);
        tvJCCardSpendingCount = (TextView) findView(R.id.tvJCCardSpendingCount);
        tvJCSpending = (TextView) findView(R.id.tvJCSpending);
    }


    /**
     * Called by the presenter with the fetched summary, after initView, so every view field is
     * bound. Most amounts go through NumberUtils.priceFormat and are wrapped in fixed label text,
     * such as a currency sign or brackets. The package amount and the card counts are set or
     * joined as they are, without that formatting.
     */
    public void showSummaryData(CardSummary cardSummary) {
        // 会员卡余额
        tvCardAmount.setText(NumberUtils.priceFormat(cardSummary.mCardAmount));

        // 会员卡赠送
        tvCardZSAmount.setText("(含赠送￥" + NumberUtils.priceFormat(cardSummary.mCardZSAmount) + ")");

        // 套餐金额
        tvPackageAmount.setText(cardSummary.mPackageAmount);

        // 套餐剩余次数
        tvPackageNum.setText("(剩余次数" + cardSummary.mPackageNum + ")");

        // 会员卡当前所有收益
        tvCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCardIncomeAmount));

        // 会员卡当前所有收益卡数
        tvCardIncomeCount.setText("由" + cardSummary.mCardIncomeCount + "张会员卡创收");

        //储值卡收益
        tvCZCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCZCardIncomeAmount));

        //储值卡占比
        tvCZCardIncomeBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mCZCardIncomeBiLi) + "%");

        //储值卡存储
        tvCZAddCardAmount.setText(NumberUtils.priceFormat(cardSummary.mCZAddCardAmount));

        //储值卡存储赠送
        tvCZAddCardZSAmount.setText("(赠送￥" + NumberUtils.priceFormat(cardSummary.mCZAddCardZSAmount) + ")");

        //储值卡续储
        tvCZRenewalAmount.setText(NumberUtils.priceFormat(cardSummary.mCZRenewalAmount));

        // 储值卡续储赠送
        tvCZRenewalZSAmount.setText("(赠送￥" + NumberUtils.priceFormat(cardSummary.mCZRenewalZSAmount) + ")");

        // 季卡收益
        tvJCCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mJCCardIncomeAmount));

        // 季卡收益占比
        tvJCCardIncomeBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mJCCardIncomeBiLi) + "%");

        // 季卡次数
        tvJCAddCardAmount.setText(NumberUtils.priceFormat(cardSummary.mJCAddCardAmount));

        // 季卡优惠金额
        tvJCAddCardYHAmount.setText("(优惠￥" + NumberUtils.priceFormat(cardSummary.mJCAddCardYHAmount) + ")");

        // 季卡续储
        tvJCRenewalAmount.setText(NumberUtils.priceFormat(cardSummary.mJCRenewalAmount));

        // 季卡优惠金额
        tvJCRenewalYHAmount.setText("(优惠￥" + NumberUtils.priceFormat(cardSummary.mJCRenewalYHAmount) + ")");

        //会员卡消费
        tvCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCardSpendingAmount));

        //会员卡消费次数
        tvCardSpendingCount.setText("由" + cardSummary.mCardSpendingCount + "张会员卡消费");

        //储值卡消费
        tvCZCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCZCardSpendingAmount));

        //储值卡消费占比
        tvCZCardSpendingBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mCZCardSpendingBiLi) + "%");

        //销售储值卡
        tvSaleCardAmount.setText(NumberUtils.priceFormat(cardSummary.mSaleCardAmount));

        //补卡储值卡
        tvBKCZCardAmount.setText(NumberUtils.priceFormat(cardSummary.mBKCZCardAmount));

        // 季卡消费
        tvJCCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mJCCardSpendingAmount));
        // Percentages also go through priceFormat, with the percent sign added after it.
        tvJCCardSpendingBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mJCCardSpendingBiLi) + "%");
        // 季卡共消费
        tvJCSpending.setText(NumberUtils.priceFormat(cardSummary.mJCCardSpendingAmount));
        // This count goes to the view as it is, with no label text, unlike tvCardSpendingCount.
        tvJCCardSpendingCount.setText(cardSummary.mJCCardSpendingCount );

        // Each load closes all four detail sections, so a reload started by GetSummaryEvent also
        // closes any section the user had opened.
        layoutIncomeChu.setVisibility(View.GONE);
        layoutIncomeJi.setVisibility(View.GONE);
        layoutConsumeChu.setVisibility(View.GONE);
        layoutConsumeJi.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Starts the request registered in VipSummaryPresenter.onCreate; it uses the group id and
        // time type the presenter holds at this moment.
        getPresenter().start(VipSummaryPresenter.REQUEST_SUMMARY);
    }

    /**
     * There is no filter, so every open instance (one per time range in the pager) refetches for
     * the new group with its own time type. event.data must be a non-null Integer, or unboxing
     * throws.
     */
    @Subscribe
    public void getGroupIdEvent(GetSummaryEvent event) {
        getPresenter().setGroupId((Integer) event.data);
        initData();
    }

    @Override
    protected void setListener() {
        // Each header click flips its section between VISIBLE and GONE; GONE also frees the space
        // the section took.
        ClickView(R.id.llIncomeChu).subscribe(v -> {
            layoutIncomeChu.setVisibility(layoutIncomeChu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        ClickView(R.id.llIncomeJi).subscribe(v -> {
            layoutIncomeJi.setVisibility(layoutIncomeJi.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        ClickView(R.id.llConsumeChu).subscribe(v -> {
            layoutConsumeChu.setVisibility(layoutConsumeChu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        ClickView(R.id.llconsumeJi).subscribe(v -> {
            layoutConsumeJi.setVisibility(layoutConsumeJi.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_summary;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
