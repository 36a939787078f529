/*
 * Drives the bill edit screen over bill state kept in the ReceptionManager singleton: bill info,
 * customer, products and descriptions. mProjects is a local combined list, with descriptions first
 * and then products, which remove and the replace methods keep in step with the manager's lists
 * and which refreshCurProduct rebuilds. Saving runs through a restartable request; once the server
 * answers, it starts the order-detail request, which rebuilds mProjects and posts a sticky
 * PendingOrderEvent. Totals, permission checks and the construction reminder all read the same
 * shared state.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.google.gson.Gson;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.event.PendingOrderEvent;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Project;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionBillEditPresenter extends BasePresenter<ReceptionBillEditActivity> {
    /**
     * Request ids for the restartables registered in onCreate; calling start() with one of them
     * runs the matching factory.
     */
    private final int REQUEST_SAVE = 1;
    private final int REQUEST_ORDER_DETAIL = 2;
    private final int REQUEST_CONSTRUCTION_REMIND = 3;
    /**
     * Flags for the pending save; saveBillInfo sets them before starting REQUEST_SAVE, whose
     * factory reads them when it runs.
     */
    private boolean mIsSendOut;
    private int mAction;
    private boolean mIsShowXX;
    private List<Project> mProjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Fills mProjects before the view asks for it.
        refreshCurProduct();
        // When a save response arrives, doOnNext starts the order-detail request, which then
        // rebuilds mProjects from the manager's lists.
        restartableFirstPro(REQUEST_SAVE,
                () -> ReceptionManager.getInstance().saveBill(mIsSendOut, mAction, mIsShowXX).doOnNext(response -> refreshOrderDetail()),
                (activity, response) -> activity.saveBillResult(mIsSendOut, mAction, mIsShowXX, response));
        // Products are sent as one JSON string built by Gson; the customer, makespan and order id
        // are read when the request starts, not when it is registered.
        restartableFirstPro(REQUEST_CONSTRUCTION_REMIND, () ->
                        DataManager.getInstance().sendConstructionReminder(getBillCustomerInfo().mCustomerID, getBillInfo().mMakespan, getOrderId(), new Gson().toJson(getBillProducts())),
                (activity, response) -> ToastUtil.showToast(response.msg));
        restartableFirstPro(REQUEST_ORDER_DETAIL,
                () -> ReceptionManager.getInstance().getOrderRecord(getBillInfo().mOrderid),
                (activity, response) -> {
                    refreshCurProduct();
                    // All sticky events of every type are cleared first, so only this new
                    // PendingOrderEvent stays sticky for later subscribers.
                    EventBus.getDefault().removeAllStickyEvents();
                    EventBus.getDefault().postSticky(new PendingOrderEvent());
                });
    }

    public List<Project> getProjects() {
        return mProjects;
    }

    public List<BillProduct> getBillProducts() {
        return ReceptionManager.getInstance().getBillProducts();
    }

    public List<BillDescribe> getBillDescribes() {
        return ReceptionManager.getInstance().getBillDescribes();
    }

    /**
     * Removes the item from the matching manager list according to its type, and always from
     * mProjects, so both lists stay in step.
     */
    public void remove(Project pro) {
        if (pro instanceof BillProduct) {
            getBillProducts().remove(pro);
        }
        if (pro instanceof BillDescribe) {
            getBillDescribes().remove(pro);
        }
        mProjects.remove(pro);
    }

    public void replaceProduct(BillProduct product) {
        // Every product that shares the new product's mProductID is swapped in both the manager
        // list and mProjects; if none matches, nothing is emitted and the view is not refreshed.
        Observable.from(getBillProducts())
                .filter(b -> b.mProductID == product.mProductID)
                .map(f -> {
                    Collections.replaceAll(ReceptionManager.getInstance().getBillProducts(), f, product);
                    Collections.replaceAll(mProjects, f, product);
                    return mProjects;
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, response) -> {
                    LogUtil.d(new Gson().toJson(response));
                    activity.refreshBillInfo();
                }, handleError()));
    }

    public void refreshCurProduct() {
        // The order is fixed: descriptions first, then products.
        mProjects.clear();
        mProjects.addAll(getBillDescribes());
        mProjects.addAll(getBillProducts());
    }

    public void replaceBillDescribe(BillDescribe describe) {
        // Works like replaceProduct, but matches on mID within the description list.
        Observable.from(getBillDescribes())
                .filter(f -> f.mID == describe.mID)
                .map(f -> {
                    Collections.replaceAll(getBillDescribes(), f, describe);
                    Collections.replaceAll(mProjects, f, describe);
                    return mProjects;
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, response) -> {
                    LogUtil.d(new Gson().toJson(response));
                    activity.refreshBillInfo();
                }, handleError()));
    }

    public void saveBillInfo(boolean sendOut, int actionType, boolean isShowXX) {
        this.mIsSendOut = sendOut;
        this.mAction = actionType;
        this.mIsShowXX = isShowXX;
        start(REQUEST_SAVE);
    }

    /**
     * Runs the same save chain as the REQUEST_SAVE factory, using whatever flags were last stored,
     * and returns it for the caller to subscribe to.
     */
    public Observable<Response> saveBillInfo() {
        return ReceptionManager.getInstance().saveBill(mIsSendOut, mAction, mIsShowXX).doOnNext(response -> refreshOrderDetail());
    }

    public void refreshBottomAllPrice() {
        // Package products are skipped. For example, products with mBeforeDiscount 100 and 50 and
        // mSum 80 and 50 give receivables 150, discounts 20 and a total of 130.
        add(Observable.create((Observable.OnSubscribe<TotalPrice>) subscriber -> {
            double beforeDiscount = 0.0;
            double sum = 0.0;
            for (BillProduct product : getBillProducts()) {
                if (product.isPackageProduct()) continue;
                //单品总售价
                beforeDiscount += product.mBeforeDiscount;
                //单品售价
                sum += product.mSum;
            }
            subscriber.onNext(new TotalPrice(beforeDiscount, beforeDiscount - sum, sum));
            subscriber.onCompleted();
        }).compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, response) -> {
                    activity.showTotalPrice(response.receivables, response.discounts, response.totalPrice);
                }, handleError())));
    }

    public BillInfo getBillInfo() {
        return ReceptionManager.getInstance().getBillInfo();
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public BillCustomerInfo.CardListBean getCurCard() {
        return ReceptionManager.getInstance().getCurrentVipCard();
    }

    public long getMakeSpanTime() {
        // mMakespan is in seconds and this returns milliseconds, e.g. 1700 becomes 1700000.
        return getBillInfo().mMakespan * 1000;
    }

    public void setMakeSpanTime(long spanTime) {
        // Integer division drops the sub-second part; for example, 1700999 ms is stored as 1700 s.
        getBillInfo().mMakespan = spanTime / 1000;
    }

    public void sendConstructionRemind() {
        start(REQUEST_CONSTRUCTION_REMIND);
    }

    public void refreshOrderDetail() {
        start(REQUEST_ORDER_DETAIL);
    }

    public String getOrderId() {
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public Observable<Response> judgeOrderIsLocking(String orderId) {
        return DataManager.getInstance().judgeOrderIsLocking(orderId);
    }

    public String getSignFilePath() {
        return getBillInfo().mPrintSignature;
    }

    public boolean canOperateFW() {
        // Each canOperate check shows a no-permission toast and returns false when the matching
        // flag in the reception permission is off.
        if (!ReceptionManager.getInstance().getReceptionPermission().mIsOperateFw) {
            ToastUtil.showToast("您没有权限！");
            return false;
        } else {
            return true;
        }
    }

    public boolean canOperateKC() {
        if (!ReceptionManager.getInstance().getReceptionPermission().mIsOperateKc) {
            ToastUtil.showToast("您没有权限！");
            return false;
        } else {
            return true;
        }
    }

    public boolean canOperateFJ() {
        if (!ReceptionManager.getInstance().getReceptionPermission().mIsOperateFj) {
            ToastUtil.showToast("您没有权限！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Carries the three totals computed in refreshBottomAllPrice through to showTotalPrice.
     */
    private class TotalPrice extends BaseInfo {
        public double receivables;//应收实收
        public double discounts;//折扣
        public double totalPrice;//总计

        public TotalPrice(double receivables, double discounts, double totalPrice) {
            this.receivables = receivables;
            this.discounts = discounts;
            this.totalPrice = totalPrice;
        }
    }
}
