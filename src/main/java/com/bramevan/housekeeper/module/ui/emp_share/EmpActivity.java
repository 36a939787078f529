/*
 * Employee share dashboard. initData starts two EmpPresenter requests: follow-up categories and
 * the employee summary. show fills the follow-up header and the category list, and
 * showEmpSummaryData fills the earnings, ranking and customer counters. Clicks open follow-up
 * affair lists for the logged-in user, the ranking, the 7-day profit screen, customer lists and
 * the help video. The QR-code entry first starts a permission request, and gotoQrCode picks the
 * destination from its result.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.EmpSummary;
import com.bramevan.housekeeper.data.model.UserPermission;
import com.bramevan.housekeeper.data.model.VisitDataType;
import com.bramevan.housekeeper.data.model.VisitHuiFangType;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.affair.AffairActivity;
import com.bramevan.housekeeper.module.ui.affair.AffairListActivity;
import com.bramevan.housekeeper.module.ui.affair.AffairType;
import com.bramevan.housekeeper.module.ui.personal.PersonalNotifyEmpRankingActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpPresenter.class)
public class EmpActivity extends BaseActivity<EmpPresenter> {

    private RelativeLayout rlEmpRanking;

    private RelativeLayout rlContribution;

    private RecyclerView recyclerView;

    private LinearLayout llMyQrcode;

    /**
     * Kept so show can notify it after refilling the presenter's dataList in place.
     */
    private CommonAdapter commonAdapter;

    private TextView tvGuDongCount;
    private TextView tvCustomerCount;
    private TextView tvAllCustomer;
    private TextView tvMonthMaoLi;
    private TextView tvMinMaoLi;
    private TextView tvDividend;
    private TextView tvRanking;
    private TextView tvTiChengAmount;
    private TextView tvHuifang;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp;
    }


    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.newInstance())
                .setTitle(R.string.emp_title);
    }

    @Override
    protected void initView() {
        rlEmpRanking = findView(R.id.rlEmpRanking);
        llMyQrcode = findView(R.id.llMyQrcode);
        rlContribution = findView(R.id.rlContribution);
        tvGuDongCount=findView(R.id.tvGuDongCount);
        tvCustomerCount=findView(R.id.tvCustomerCount);
        tvAllCustomer=findView(R.id.tvAllCustomer);
        tvMonthMaoLi=findView(R.id.tvMonthMaoLi);
        tvMinMaoLi=findView(R.id.tvMinMaoLi);
        tvDividend=findView(R.id.tvDividend);
        tvRanking=findView(R.id.tvRanking);
        tvRanking.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTiChengAmount=findView(R.id.tvTiChengAmount);
        tvHuifang=findView(R.id.tvHuifang);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling, so the list does not take part in a scrolling parent's
        // nested scroll.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter holds the presenter's dataList object itself, so show must clear and refill
        // that list rather than replace it.
        recyclerView.setAdapter(commonAdapter = new CommonAdapter<VisitHuiFangType>(this, R.layout.item_emp, getPresenter().dataList) {
            @Override
            protected void convert(ViewHolder holder, VisitHuiFangType obj, int position) {
                holder.setText(R.id.tvTypeName,obj.mTypeName);
                // Builds text such as 待回访3,已逾期1 from the row's unhandled and overdue counts, then
                // passes it through setDigitBold.
                holder.setText(R.id.tvTypeStatus,StringFormatUtil.setDigitBold(new StringBuffer("待回访").append(obj.mUnHandled).append(",已逾期").append(obj.mOverdue).toString()));
                holder.getConvertView().setOnClickListener(v -> {
                    // Opens the unhandled history affairs of this row's mType for the current
                    // user. parseInt throws if the decrypted user id is not numeric.
                    LaunchUtil.launchActivity(EmpActivity.this,
                            AffairListActivity.class,
                            AffairListActivity.buildBundle(null, AffairActivity.TimeType.HISTORY, AffairType.UNHANDLED, Integer.parseInt(UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID()),obj.mType,true));
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Each id selects a request that EmpPresenter registers under it.
        getPresenter().start(EmpPresenter.REQUEST_HUIFANGTYPE);
        getPresenter().start(EmpPresenter.REQUEST_SUMMARY);
    }

    @Override
    protected void setListener() {
        ClickView(tvHuifang).subscribe(s->{
            // Same target as a row click, but with -1 in place of a row's mType.
            LaunchUtil.launchActivity(EmpActivity.this,
                    AffairListActivity.class,
                    AffairListActivity.buildBundle(null, AffairActivity.TimeType.HISTORY, AffairType.UNHANDLED, Integer.parseInt(UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID()),-1,true));
        });
        ClickView(rlEmpRanking).subscribe(view -> {
            LaunchUtil.launchActivity(this, PersonalNotifyEmpRankingActivity.class);
        });
        ClickView(rlContribution).subscribe(view -> {
            LaunchUtil.launchActivity(this, Emp7DayProfitActivity.class);
        });
        ClickView(llMyQrcode).subscribe(view -> {
            // The destination is not known yet. It is chosen in gotoQrCode from the permission
            // result.
            getPresenter().start(EmpPresenter.REQUEST_USERFENHONG_PERMISSION);
        });

        // Clicks are dropped until a summary has loaded, because the bundle needs its counts and
        // IsGuDong.
        ClickView(R.id.rlHolderCustomer)
                .filter(s -> getPresenter().getEmpSummary() != null)
                .subscribe(view -> {
                    LaunchUtil.launchActivity(this, EmpCustomerListActivity.class,
                            EmpCustomerListActivity.buildBundle(EmpCustomerListActivity.QueryType.GUDONG, getPresenter().getEmpSummary().mGuDongCount, getPresenter().getEmpSummary().mCustomerCount, getPresenter().getEmpSummary().IsGuDong()));
                });

        // Same as the shareholder entry, but queries COMMON customers.
        ClickView(R.id.rlCommonCustomer)
                .filter(s -> getPresenter().getEmpSummary() != null)
                .subscribe(view -> {
                    LaunchUtil.launchActivity(this, EmpCustomerListActivity.class,
                            EmpCustomerListActivity.buildBundle(EmpCustomerListActivity.QueryType.COMMON, getPresenter().getEmpSummary().mGuDongCount, getPresenter().getEmpSummary().mCustomerCount, getPresenter().getEmpSummary().IsGuDong()));
                });

        ClickView(R.id.tvHelp).subscribe(view -> {
            HelpVideoActivity.start(this, MenuEnum.EMP_SHARE);
        });
    }

    public void show(VisitDataType type) {
        // Header text such as 回访事项(待回访3,已逾期1), built from the type's totals.
        tvHuifang.setText(StringFormatUtil.setDigitBold(new StringBuffer("回访事项(待回访").append(type.mUnHandled).append(",已逾期").append(type.mOverdue).append(")").toString()));
        // Refills the list the adapter already holds, then notifies the adapter so the rows
        // redraw.
        getPresenter().dataList.clear();
        getPresenter().dataList.addAll(type.mReport);
        commonAdapter.notifyDataSetChanged();
    }

    public void showEmpSummaryData(EmpSummary data){
        tvDividend.setText(NumberUtils.priceFormat(data.mMonthTiChengAmount));
        tvRanking.setText(new StringBuffer("排名:").append(data.mSort).toString());
        tvTiChengAmount.setText(NumberUtils.priceFormat(data.mTiChengAmount));
        tvMinMaoLi.setText(NumberUtils.priceFormat(data.mMinMaoLi));
        tvMonthMaoLi.setText(NumberUtils.priceFormat(data.mMonthMaoLi));
        // The total is mCustomerCount plus mGuDongCount, each parsed as int. For example, 5 and 2
        // give 负责客户数(7). A null or non-numeric count throws NumberFormatException.
        tvAllCustomer.setText(new StringBuffer("负责客户数(").append(Integer.parseInt(data.mCustomerCount)+Integer.parseInt(data.mGuDongCount)).append(")").toString());
        tvCustomerCount.setText(new StringBuffer(data.mCustomerCount).toString());
        tvGuDongCount.setText(new StringBuffer(data.mGuDongCount).toString());
    }

    /**
     * Routes on mIsDividend: true opens EmpMyQrcodeActivity, false opens EmpNoPermissionActivity.
     */
    public void gotoQrCode(UserPermission userPermission) {
        if (userPermission.mIsDividend) {
            LaunchUtil.launchActivity(this, EmpMyQrcodeActivity.class);
        } else {
            LaunchUtil.launchActivity(this, EmpNoPermissionActivity.class);
        }
    }
}
