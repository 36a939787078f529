/*
 * Lists the app's menu entries, each pairing a label string, an icon resource, a numeric id and,
 * for most, the Activity class to open. Labels are turned into text when the enum is first loaded,
 * and getMenuById maps a stored id back to its constant. Callers read resId for the icon and cls
 * to launch a screen. setMenuName renames an entry at runtime, and because each constant is a
 * single shared instance, the new name is seen by every user of that constant.
 */
package com.bramevan.housekeeper.module.ui;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.module.huaxiang.ui.MainActivity_hx;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.affair.AffairActivity;
import com.bramevan.housekeeper.module.ui.card.CardActivity;
import com.bramevan.housekeeper.module.ui.coupon.CouponActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.emp_share.EmpActivity;
import com.bramevan.housekeeper.module.ui.holder.HolderActivity;
import com.bramevan.housekeeper.module.ui.identify.RecognizeActivity;
import com.bramevan.housekeeper.module.ui.inventory.InventoryActivity;
import com.bramevan.housekeeper.module.ui.performance.PerformanceActivity;
import com.bramevan.housekeeper.module.ui.potential.PotentialProjectActivity;
import com.bramevan.housekeeper.module.ui.qrcode.MyQRCodeMyScanSendActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionCheckReportActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionPendingOrderActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionReportActivity;
import com.bramevan.housekeeper.module.ui.report.business.BusinessNewActivity;
import com.bramevan.housekeeper.module.ui.report.financial.CollectionActivity;
import com.bramevan.housekeeper.module.ui.report.financial.FinancialActivity;
import com.bramevan.housekeeper.module.ui.report.financial.PaymentActivity;
import com.bramevan.housekeeper.module.ui.report.financial.ProfitsActivity;
import com.bramevan.housekeeper.module.ui.report.vip.VipReportActivity;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

/**
 * 各种模块、功能的枚举类
 */
public enum MenuEnum implements Serializable {

    /**
     * Ids fall in bands: the 100s, 200s and 300s, plus 10003 and 0. Each id must stay unique
     * because getMenuById switches on it.
     */
    EMP_SHARE(R.string.emp_share, R.drawable.ic_emp_share, 100, EmpActivity.class),//员工利润分享

    CUSTOMER(R.string.customer, R.drawable.ic_customer, 101, CustomerQueryActivity.class),
    FINANCIAL_REPORT(R.string.financial_report, R.drawable.ic_financial, 200, FinancialActivity.class),//财务报表
    BUSINESS_REPORT(R.string.business_report, R.drawable.ic_business, 201, BusinessNewActivity.class),//经营报表
    VIP_REPORT(R.string.vip_report, R.drawable.ic_vip, 202, VipReportActivity.class),//VIP报表
    TRANSACTION(R.string.transaction, R.drawable.ic_transaction, 203, AffairActivity.class),//业务
    INVENTORY(R.string.inventory, R.drawable.ic_inventory, 204, InventoryActivity.class),//库存
    /**
     * Built with the three-argument constructor, so cls stays null. The same holds for COURSE and
     * the four SCAN_* entries, so code that launches cls must handle null.
     */
    CHAT(R.string.chat, R.drawable.ic_main_chat, 205),//聊天
    COUPON(R.string.coupon, R.drawable.ic_coupon, 206, CouponActivity.class),//卡券
    HOLDER(R.string.holder, R.drawable.ic_holder, 207, HolderActivity.class),//持保人
    PERFORMANCE(R.string.performance, R.drawable.ic_performance, 208, PerformanceActivity.class),//业绩
    POTENTIAL(R.string.potential, R.drawable.ic_potential, 209, PotentialProjectActivity.class),
    MAINTAIN_BIBLE(R.string.maintainbible, R.drawable.ic_maintainbible, 210, MaintainBibleActivity.class),

    SCAN(R.string.scan, R.drawable.ic_scan, 211, RecognizeActivity.class),//识别相关
    RECEPTION(R.string.reception, R.drawable.ic_reception, 212, ReceptionActivity.class),//接车
    CHECK_REPORT(R.string.check_report, R.drawable.ic_check_report, 213, ReceptionReportActivity.class),//验车报表
    /**
     * Shares its label and icon with CHECK_REPORT; only the id and the target Activity tell the
     * two apart.
     */
    CHECK_REPORT_SINGLE(R.string.check_report, R.drawable.ic_check_report, 214, ReceptionCheckReportActivity.class),//单张验车报表
    ACCOUNT(R.string.account, R.drawable.ic_scan_account, 215, ReceptionPendingOrderActivity.class),//结算
    CARD(R.string.card, R.drawable.ic_vip_handle, 216, CardActivity.class),//卡片
    HX(R.string.hx, R.drawable.ic_hx, 217, MainActivity_hx.class),
    COURSE(R.string.course, R.drawable.ic_home_course_select, 218),

    /**
     * The entries in the 300 band use the launcher icon rather than a drawable of their own.
     */
    PROFIT(R.string.profit_report, R.mipmap.ic_launcher, 301, ProfitsActivity.class),//利润表
    PAYMENT(R.string.to_payment, R.mipmap.ic_launcher, 302, PaymentActivity.class),//付款表
    COLLECTION(R.string.to_collection, R.mipmap.ic_launcher, 303, CollectionActivity.class),//收款表

    /**
     * The four scan entries share the scan label and icon and carry no Activity, so only their ids
     * 304 to 307 distinguish them.
     */
    SCAN_CAR_CODE(R.string.scan, R.mipmap.ic_launcher, 304),//扫描车牌码
    SCAN_VIN(R.string.scan, R.mipmap.ic_launcher, 305),//扫描VIN
    SCAN_LICENSE(R.string.scan, R.mipmap.ic_launcher, 306),//扫描行驶证
    SCAN_VEHICLE(R.string.scan, R.mipmap.ic_launcher, 307),//扫描车

    QR_CODE(R.string.qrcode, R.drawable.ic_qrcode, 10003, MyQRCodeMyScanSendActivity.class),//二维码

    /**
     * NONE (id 0) cannot be reached through getMenuById, which has no case for 0.
     */
    NONE(R.string.none, R.mipmap.ic_launcher, 0, MainActivity.class);


    /**
     * Public and mutable even though each constant is one shared instance, so a write here is seen
     * app-wide for the rest of the process.
     */
    public String name;
    /**
     * A drawable or mipmap resource id for the icon, not the label resource.
     */
    public int resId;
    /**
     * A raw Class; null for entries built without one.
     */
    public Class cls;
    public int id;

    /**
     * Replaces the text resolved at load time. Since enum constants are singletons, this renames
     * the entry everywhere it is shown afterwards.
     */
    public void setMenuName(String name) {
        this.name = name;
    }

    /**
     * Runs once per constant while the enum class initialises, so AppContext.getString is called
     * for every entry the first time MenuEnum is touched.
     */
    MenuEnum(@StringRes int nameResId, @DrawableRes int resId, int id, Class<? extends Activity> cls) {
        this.name = AppContext.getString(nameResId);
        this.resId = resId;
        this.id = id;
        this.cls = cls;
    }

    /**
     * Variant for entries with no screen of their own; cls keeps its default of null.
     */
    MenuEnum(@StringRes int nameResId, @DrawableRes int resId, int id) {
        this.name = AppContext.getString(nameResId);
        this.resId = resId;
        this.id = id;
    }

    /**
     * A linear switch from id to constant. An id with no case, such as 10003 for QR_CODE or 0 for
     * NONE, falls through and returns null, so callers must check for null. For example, 213
     * returns CHECK_REPORT and 214 returns CHECK_REPORT_SINGLE. A new constant needs a matching
     * case here before it can be found by id.
     */
    public static MenuEnum getMenuById(int id) {
        MenuEnum menuEnum = null;
        switch (id) {
            case 100:
                menuEnum = EMP_SHARE;
                break;
            case 101:
                menuEnum = CUSTOMER;
                break;
            case 200:
                menuEnum = FINANCIAL_REPORT;
                break;
            case 201:
                menuEnum = BUSINESS_REPORT;
                break;
            case 202:
                menuEnum = VIP_REPORT;
                break;
            case 203:
                menuEnum = TRANSACTION;
                break;
            case 204:
                menuEnum = INVENTORY;
                break;
            case 205:
                menuEnum = CHAT;
                break;
            case 206:
                menuEnum = COUPON;
                break;
            case 207:
                menuEnum = HOLDER;
                break;
            case 208:
                menuEnum = PERFORMANCE;
                break;
            case 209:
                menuEnum = POTENTIAL;
                break;
            case 210:
                menuEnum = MAINTAIN_BIBLE;
                break;
            case 211:
                menuEnum = SCAN;
                break;
            case 212:
                menuEnum = RECEPTION;
                break;
            case 213:
                menuEnum = CHECK_REPORT;
                break;
            case 214:
                menuEnum = CHECK_REPORT_SINGLE;
                break;
            case 215:
                menuEnum = ACCOUNT;
                break;
            case 216:
                menuEnum = CARD;
                break;
            case 217:
                menuEnum = HX;
                break;
            case 218:
                menuEnum = COURSE;
                break;
            case 301:
                menuEnum = PROFIT;
                break;
            case 302:
                menuEnum = PAYMENT;
                break;
            case 303:
                menuEnum = COLLECTION;
                break;
            case 304:
                menuEnum = SCAN_CAR_CODE;
                break;
            case 305:
                menuEnum = SCAN_VIN;
                break;
            case 306:
                menuEnum = SCAN_LICENSE;
                break;
            case 307:
                menuEnum = SCAN_VEHICLE;
                break;
        }
        return menuEnum;
    }
}
