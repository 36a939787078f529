/*
 * Home screen showing four report counts, two rows of permission-filtered menu tiles and shortcut
 * links to the module's screens, backed by MainPresenter_hx. It is launched with the bundle from
 * buildBundle. getExtra hands the token to the presenter, which must happen before getHomeData
 * because the login call reads it. initView binds views and requests permissions, and initData
 * shows a loading dialog and starts the login-then-report request. The presenter answers through
 * setMenu and setReportData. Pull-to-refresh and the period picker both rerun that same request
 * through refreshReportData.
 */
package com.module.huaxiang.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.module.huaxiang.R;
import com.module.huaxiang.base.Constant_hx;
import com.module.huaxiang.data.model.AppMenu;
import com.module.huaxiang.data.model.LoginData;
import com.module.huaxiang.data.model.Report;
import com.module.huaxiang.data.model.ShareData;
import com.module.huaxiang.ui.activityreport.ActivityReportActivity_hx;
import com.module.huaxiang.ui.activityreport.IntentionCustomerActivity_hx;
import com.module.huaxiang.ui.activityreport.ReturnVisitCustomerActivity_hx;
import com.module.huaxiang.ui.activitysetting.ActivityListActivity_hx;
import com.module.huaxiang.ui.exchangeaward.ExchangeAwardActivity_hx;
import com.module.huaxiang.ui.staffranking.StaffRankingActivity_hx;
import com.module.huaxiang.ui.staffsend.StaffSendActivity_hx;
import com.module.huaxiang.ui.withdrawsetting.WithdrawSettingActivity_hx;
import com.module.huaxiang.utils.DisplayMetricsUtil;
import com.module.huaxiang.utils.RvDialogSelectAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MainPresenter_hx.class)
public class MainActivity_hx extends BaseActivity<MainPresenter_hx> {

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private RecyclerView rvMenu1;
    private RecyclerView rvMenu2;
    /**
     * Stores the token under KEY_TOKEN, the key getExtra later reads from the launching intent, so
     * a caller must put this bundle into the intent's extras.
     */
    public static Bundle buildBundle(String token) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant_hx.KEY_TOKEN, token);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing extra yields a null token, which is passed on to the login request unchanged.
        String token = getIntent().getStringExtra(Constant_hx.KEY_TOKEN);
        getPresenter().setToken(token);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_hx;
    }

    @Override
    protected void initView() {
        // Publishes this instance through the static ShareData field so code outside the activity
        // can reach it.
        ShareData.mainActivity = this;
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_main);
        tvTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        tvTotalManCount = (TextView) findViewById(R.id.tv_totalManCount);
        tvTotalReplaceCount = (TextView) findViewById(R.id.tv_totalReplaceCount);
        tvIntentionCount = (TextView) findViewById(R.id.tv_intentionCount);
        tvConversionCount = (TextView) findViewById(R.id.tv_conversionCount);
        rvMenu1 = findView(R.id.rv_menu1);
        rvMenu2 = findView(R.id.rv_menu2);

        // The refresh gesture reruns the whole request; setReportData turns the spinner off again.
        swipRefresh = findView(R.id.swip_refresh);
        swipRefresh.setColorSchemeResources(R.color.colorAppRed,
                R.color.colorMyGreen, R.color.colorMyBlue);
        swipRefresh.setOnRefreshListener(() -> refreshReportData());
        RxPermissions mRxPermissions = new RxPermissions(this);
        // The grant result is ignored and only an error is reported; bindUntilEvent(DESTROY) ends
        // the subscription once the activity is destroyed.
        mRxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aBoolean -> {
                }, throwable -> {
                    showError(throwable);
                });
    }

    @Override
    protected void initData() {
        // The presenter's success callback closes this dialog.
        showLoadingDialog();
        getPresenter().getHomeData();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(o -> finish());
        ClickView(R.id.iv_topbar_right).subscribe(o -> showDialogSelect());
        // The first three stat blocks all open the intention-customer list with no extra.
        ClickView(R.id.ll_1).subscribe(o -> startActivity(new Intent(this, IntentionCustomerActivity_hx.class)));
        ClickView(R.id.ll_2).subscribe(o -> startActivity(new Intent(this, IntentionCustomerActivity_hx.class)));
        ClickView(R.id.ll_3).subscribe(o -> startActivity(new Intent(this, IntentionCustomerActivity_hx.class)));
        // The fourth stat block opens return visits with type "2", while ll_return_visit below
        // passes "1", so the two entries reach the same screen with different modes.
        ClickView(R.id.ll_4).subscribe(o -> startActivity(new Intent(this, ReturnVisitCustomerActivity_hx.class).putExtra("type", "2")));
        ClickView(R.id.ll_ac_report).subscribe(o -> startActivity(new Intent(this, ActivityReportActivity_hx.class)));
        ClickView(R.id.ll_staffRanking).subscribe(o -> startActivity(new Intent(this, StaffRankingActivity_hx.class)));
        ClickView(R.id.ll_intention).subscribe(o -> startActivity(new Intent(this, IntentionCustomerActivity_hx.class)));
        ClickView(R.id.ll_return_visit).subscribe(o -> startActivity(new Intent(this, ReturnVisitCustomerActivity_hx.class).putExtra("type", "1")));
        ClickView(R.id.ll_ac_setting).subscribe(o -> startActivity(new Intent(this, ActivityListActivity_hx.class)));
        ClickView(R.id.ll_withdraw_setting).subscribe(o -> startActivity(new Intent(this, WithdrawSettingActivity_hx.class)));
        ClickView(R.id.ll_staffSend).subscribe(o -> startActivity(new Intent(this, StaffSendActivity_hx.class)));
        ClickView(R.id.ll_exchange).subscribe(o -> startActivity(new Intent(this, ExchangeAwardActivity_hx.class)));
        // Help opens through the router path "main.help" instead of a direct class reference.
        ClickView(R.id.tvHelp).subscribe(o -> Router.build("main.help").go(this));
    }

    public void setReportData(Report report) {
        // Stops the spinner whether this result came from a pull, the picker or the first load.
        swipRefresh.setRefreshing(false);
        // A null or empty count is shown as "0"; for example intentionCount "" displays 0 and "12"
        // displays 12.
        if (report.totalManCount != null && !report.totalManCount.equals("")) {
            tvTotalManCount.setText(report.totalManCount + "");
        } else {
            tvTotalManCount.setText("0");
        }
        if (report.totalReplaceCount != null && !report.totalReplaceCount.equals("")) {
            tvTotalReplaceCount.setText(report.totalReplaceCount + "");
        } else {
            tvTotalReplaceCount.setText("0");
        }
        if (report.intentionCount != null && !report.intentionCount.equals("")) {
            tvIntentionCount.setText(report.intentionCount + "");
        } else {
            tvIntentionCount.setText("0");
        }
        if (report.conversionCount != null && !report.conversionCount.equals("")) {
            tvConversionCount.setText(report.conversionCount + "");
        } else {
            tvConversionCount.setText("0");
        }
    }

    /**
     * Keeps only entries whose permission starts with "zt:hx:" and splits them by sort length:
     * two-character codes such as "30" go to the top row and three-character codes such as "120"
     * to the second row. Entries of any other length are dropped. permission and sort must be
     * non-null. Each call builds new adapters, so a refresh replaces both rows.
     */
    public void setMenu(LoginData loginData) {
        ArrayList<AppMenu> appMenus1 = new ArrayList<>();
        ArrayList<AppMenu> appMenus2 = new ArrayList<>();
        for (AppMenu menu : loginData.menuList) {
            if (menu.permission.startsWith("zt:hx:")) {
                if (menu.sort.length() == 2) {
                    appMenus1.add(menu);
                } else if (menu.sort.length() == 3) {
                    appMenus2.add(menu);
                }
            }
        }
        // Each RecyclerView gets its own LayoutManager, because one manager instance cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMenu1.setLayoutManager(manager);
        rvMenu1.setAdapter(new AppMenuAdapter(this, appMenus1, loginData));
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvMenu2.setLayoutManager(manager1);
        rvMenu2.setAdapter(new AppMenuAdapter(this, appMenus2, loginData));
    }


    /**
     * View references filled in initView; they are null until then.
     */
    private TextView tvTotalManCount;
    private TextView tvTotalReplaceCount;
    private TextView tvIntentionCount;
    private TextView tvConversionCount;
    private SwipeRefreshLayout swipRefresh;
    private ImageView ivTopBarRight;

    /**
     * Shows the spinner, then reruns the full request, so login is repeated before the report is
     * fetched.
     */
    private void refreshReportData() {
        swipRefresh.setRefreshing(true);
        getPresenter().getHomeData();
    }

    //展示选项
    private void showDialogSelect() {
        // Builds a top-aligned, full-width drop-down 50 dp below the top edge, listing four
        // periods; the chosen position is the status the presenter sends with the report request.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogSelect).create();
        dialog.setCancelable(true);
        dialog.show();
        // Clearing this flag lets the dialog window take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_select, null);
        // The custom view is set after show(), which is when AlertDialog installs its own layout,
        // so it replaces that layout instead of being overwritten.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = DisplayMetricsUtil.dip2px(this, 50);
        // full screen width
        params.width = DisplayMetricsUtil.getScreenWidth(this);
        window.setAttributes(params);
        RecyclerView rvDialogSelect = (RecyclerView) view.findViewById(R.id.rv_dialog_select);
        rvDialogSelect.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("本日");
        strings.add("本月");
        strings.add("本年");
        RvDialogSelectAdapter adapterSelect = new RvDialogSelectAdapter(this, strings);
        rvDialogSelect.setAdapter(adapterSelect);
        // Highlights the period currently in use; this position and the presenter's status are the
        // same int.
        adapterSelect.setSelectPosition(getPresenter().getRequestStatus());
        adapterSelect.SetSelectListener(status -> {
            // Picking the current period only closes the dialog. A new one, for example index 2,
            // is stored in ShareData.status_main and in the presenter before the refresh, so the
            // request uses it.
            if (getPresenter().getRequestStatus() != status) {
                ShareData.status_main = status;
                getPresenter().setRequestStatus(status);
                refreshReportData();
            }
            dialog.dismiss();
        });
    }
}
