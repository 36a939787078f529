/*
 * Plays a help video for one home-menu module. The caller passes a MenuEnum through start, and
 * getExtra reads it back from the intent. initData then maps it to a short module code, asks
 * DataManager for that module's video and loads the returned text as a URL in the web view
 * inherited from FullScreenVideoActivity. getExtra must run before initData, since the mapping
 * reads mMenuEnum. A loading dialog covers the request and is closed on both success and error.
 */
package com.bramevan.housekeeper.module.ui;

import android.content.Context;
import android.content.Intent;

import com.chenenyu.router.annotation.Route;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.video.FullScreenVideoActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers this screen with the router under the path "main.help", so it can be opened by path as
 * well as through start.
 */
@Route("main.help")
public class HelpVideoActivity extends FullScreenVideoActivity {

    /**
     * Null when the screen is opened without a "menuEnum" extra; initData then falls back to the
     * default module code.
     */
    private MenuEnum mMenuEnum;

    /**
     * The extra key "menuEnum" must match the one getExtra reads, and MenuEnum travels as a
     * Serializable.
     */
    public static void start(Context mContext, MenuEnum mMenuEnum) {
        Intent intent = new Intent(mContext, HelpVideoActivity.class);
        intent.putExtra("menuEnum", mMenuEnum);
        mContext.startActivity(intent);
    }

    @Override
    public void getExtra() {
        // Super runs first so the base class reads its own extras before this one is read.
        super.getExtra();
        mMenuEnum = (MenuEnum) getIntent().getSerializableExtra("menuEnum");
    }

    @Override
    protected void initData() {
        String moduleCode;
        if (mMenuEnum != null) {
            // Each listed menu maps to a fixed code; any menu not listed here, like a null value,
            // gets "yhhx".
            switch (mMenuEnum) {
                case BUSINESS_REPORT:
                    moduleCode = "yybb";
                    break;
                case FINANCIAL_REPORT:
                    moduleCode = "cwbb";
                    break;
                case VIP_REPORT:
                    moduleCode = "hybb";
                    break;
                case INVENTORY:
                    moduleCode = "kcgl";
                    break;
                case TRANSACTION:
                    moduleCode = "hfsx";
                    break;
                case PERFORMANCE:
                    moduleCode = "jx";
                    break;
                case CUSTOMER:
                    moduleCode = "khcx";
                    break;
                case RECEPTION:
                    moduleCode = "jckd";
                    break;
                case ACCOUNT:
                    moduleCode = "smjs";
                    break;
                case POTENTIAL:
                    moduleCode = "yxkh";
                    break;
                case MAINTAIN_BIBLE:
                    moduleCode = "wxbd";
                    break;
                case COUPON:
                    moduleCode = "jkms";
                    break;
                case HOLDER:
                    moduleCode = "gdfh";
                    break;
                case EMP_SHARE:
                    moduleCode = "ygfh";
                    break;
                case CHECK_REPORT_SINGLE:
                    moduleCode = "dljc";
                    break;
                case CARD:
                    moduleCode = "bkxf";
                    break;
                case QR_CODE:
                    moduleCode = "smfs";
                    break;
                default:
                    moduleCode = "yhhx";
            }
        } else {
            moduleCode = "yhhx";
        }
        showLoadingDialog();
        // The request is bound to DESTROY, so the subscription is dropped when the activity is
        // destroyed and no callback touches the web view afterwards.
        DataManager.getInstance()
                .getAppVideoApi(moduleCode)
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    closeLoadingDialog();
                    try {
                        // The whole response body is taken as the page URL, decoded with the
                        // platform default charset.
                        homeUrl = new String(body.bytes());
                    } catch (IOException e) {
                        homeUrl = "";
                    }
                    // The Java object is exposed to page scripts under the name "onClick".
                    mWebView.loadUrl(homeUrl);
                    //通过addJavascriptInterface()将java对象映射到js对象
                    mWebView.addJavascriptInterface(new JsObject(), "onClick");
                }, throwable -> {
                    closeLoadingDialog();
                    showError(throwable);
                });
    }
}
