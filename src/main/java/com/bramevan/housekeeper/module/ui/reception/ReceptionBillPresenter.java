/*
 * Drives the reception bill screen. It feeds the activity's paged item list either from a keyword
 * search or from the items on the customer's card. It keeps the bill, chosen items, customer and
 * VIP card in the ReceptionManager singleton, which the reception screens share. Checking an item
 * checks permission, reprices it through the shop discount call and appends it to the shared list;
 * unchecking removes it. Saving, listing pending orders and restoring a pending order are
 * restartable requests registered in onCreate and started by id from the public methods.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Conversation;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @describe 接车单展示数据
 */

public class ReceptionBillPresenter extends BaseListPresenter<BillProduct, ReceptionBillActivity> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface REQUESTTYPE {
    }

    private int mKind;
    private int mType;//0:全部 1：服务 2：库存 3：附加 4: 描述
    private String mKeyword;

    /**
     * Labels for the item filter: entries 0 to 4 follow the mType values noted above, and the
     * sixth labels card-item selection.
     */
    public String[] mTypes = {"全部项目", "服务项目", "库存项目", "附加项目", "描述", "选择卡内项目"};

    /**
     * REQUEST_SAVE, REQUEST_ORDER and REQUEST_ORDER_DETAIL are restartable ids and must differ
     * from each other; SHOP and PACKAGE are only values for mRequestType.
     */
    private final int REQUEST_SAVE = 1;
    public static final int SHOP = 1;//输入框模糊查询
    public static final int PACKAGE = 2;//卡内项目查询
    /**
     * Starts as SHOP, so getListData searches by kind, type and keyword until
     * setRequestType(PACKAGE) is called.
     */
    private int mRequestType = SHOP;

    private static final int REQUEST_ORDER = 2;
    private static final int REQUEST_ORDER_DETAIL = 3;

    @Override
    protected void onCreate(Bundle savedState) {
        // The base class must be set up before the restartables below are registered, since
        // start(id) looks them up by these ids.
        super.onCreate(savedState);

        //保存提交接车单
        restartableFirstPro(REQUEST_SAVE,
                () -> ReceptionManager.getInstance().saveBill(false, 0, false),
                (activity, response) -> {
                    // After a successful save the shared bill is reset so the next bill starts
                    // empty, and this screen is finished so Back cannot return to the saved bill.
                    ToastUtil.showToast(response.msg);
                    ReceptionManager.getInstance().newInstance();
                    LaunchUtil.launchActivity(activity, ReceptionPendingOrderActivity.class);
                    activity.finish();
                });

        //获取挂单列表
        restartableFirst(REQUEST_ORDER,
                () -> DataManager.getInstance().getPendingOrderList(getBillCustomerInfo().mCustomerID),
                (view, response) -> {
                    // The request reads mCustomerID when it starts, which is why
                    // requestPendingOrderList returns early when no customer is set.
                    view.showPendingOrderDialog(response.data);
                }, handleError());

        //挂单恢复
        restartableFirstPro(REQUEST_ORDER_DETAIL,
                () -> ReceptionManager.getInstance().getOrderRecord(mOrderId),
                (activity, s) -> {
                    // getOrderRecord runs with the mOrderId set by getPendingOrderDetail just
                    // before start, and the restored order is then opened for editing.
                    activity.refreshNotifyDataChange();
                    LaunchUtil.launchActivity(activity,ReceptionBillEditActivity.class);
                });

    }

    @Override
    public Observable<Response<List<BillProduct>>> getListData(int pageIndex) {
        // mRequestType is read once per call. PACKAGE ignores pageIndex and the keyword and loads
        // the card's items by customer and card id. SHOP pages through results with
        // Constant.PAGE_SIZE. The network work runs on io and the result is delivered on the main
        // thread.
        return Observable.just(mRequestType)
                .flatMap((Func1<Integer, Observable<Response<List<BillProduct>>>>) integer -> {
                    if (integer == PACKAGE)
                        return DataManager.getInstance().getPackageShopList(getBillInfo().mCustomerid, getBillInfo().mCustomercardid);
                    else
                        return DataManager.getInstance().getShopList(mKind, mType, mKeyword, pageIndex, Constant.PAGE_SIZE);

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Kind, type and keyword only take effect on the next getListData call, so the list must be
     * reloaded after changing them.
     */
    public void setKind(int kind) {
        this.mKind = kind;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setRequestType(int type) {
        this.mRequestType = type;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public BillInfo getBillInfo() {
        return ReceptionManager.getInstance().getBillInfo();
    }

    public List<BillProduct> getProducts() {
        return ReceptionManager.getInstance().getBillProducts();
    }

    /**
     * Stored in seconds, so integer division drops milliseconds: 1500 ms becomes 1, and
     * getMakeSpanTime then returns 1000.
     */
    public void setMakeSpanTime(long millis) {
        LogUtil.d(TimeUtils.millis2String(millis));
        getBillInfo().mMakespan = millis / 1000;
    }

    public long getMakeSpanTime() {
        return getBillInfo().mMakespan * 1000;
    }

    /**
     * May be null; pricing calls send card id 0 when no card is chosen.
     */
    public BillCustomerInfo.CardListBean getCurCard() {
        return ReceptionManager.getInstance().getCurrentVipCard();
    }

    public void setCurCard(BillCustomerInfo.CardListBean card) {
        ReceptionManager.getInstance().setCurrentVipCard(card);
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public void setBillCustomerInfo(BillCustomerInfo info) {
        ReceptionManager.getInstance().setBillCustomerInfo(info);
    }

    //全部接车配件重新查询折后价
    public void refreshDiscountRemovePackageProduct(boolean notifyDb) {
        // Reprices every non-package product in place. An empty discount or card price from the
        // server keeps the old value. The discount is on a scale of 10: price 100, discount 8.5
        // and quantity 2 give mBeforeDiscount 200 and mSum 100 × 8.5 × 0.1 × 2 = 170. The results
        // are collected with toList, so a failed request goes to handleError and the view is not
        // refreshed.
        add(Observable.from(getProducts())
                .filter(billProduct -> !billProduct.isPackageProduct())
                .flatMap((Func1<BillProduct, Observable<BillProduct>>) billProduct -> DataManager.getInstance()
                        .getShopDiscount(billProduct.mProductID, getBillInfo().mCustomerid, getBillInfo().mCustomercardid, getCurCard() == null ? 0 : getCurCard().mCardID)
                        .map(billProduct1 -> {
                            //使用折扣和卡价重新计算
                            if (!TextUtils.isEmpty(billProduct1.mDiscount)) {
                                billProduct.mDiscount = NumberUtils.priceFormatToDouble(billProduct1.mDiscount);
                            }
                            if (!TextUtils.isEmpty(billProduct1.mCardprice)) {
                                billProduct.mPrice = NumberUtils.priceFormatToDouble(billProduct1.mCardprice);
                            }

                            billProduct.mBeforeDiscount = billProduct.mPrice * billProduct.mNum;
                            billProduct.mSum = billProduct.mPrice * billProduct.mDiscount * 0.1 * billProduct.mNum;
                            billProduct.mLowestDiscount = billProduct1.mMindis;

                            return billProduct;
                        }))
                .toList()
                .compose(deliverFirst())
                .subscribe(split((view, billProduct) -> {
                    if (notifyDb) {
                        // Keeps only entries found in the repriced list, which holds no package
                        // products, so this removes them from the shared list.
                        getProducts().retainAll(billProduct);
                    }
                    view.refreshNotifyDataChange();
                }, handleError())));
    }

    public void saveBillInfo() {
        // The map re-reads customer info instead of using the emitted value and turns it into a
        // flag. A missing customer asks the view to handle it instead of saving.
        add(Observable.just(getBillCustomerInfo())
                .map(billCustomerInfo -> getBillCustomerInfo() != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((view, b) -> {
                    if (b)
                        start(REQUEST_SAVE);
                    else
                        view.hasBillCustomerInfo();
                })));
    }

    public void setItemChecked(BillProduct billProduct, boolean isChecked) {
        // Each commodity type 1, 2 and 3 has its own permission, and each check shows a toast when
        // denied. Other types are not checked.
        if (billProduct.mCommodityType == 1 && !canOperateFW())
            return;
        if (billProduct.mCommodityType == 2 && !canOperateKC())
            return;
        if (billProduct.mCommodityType == 3 && !canOperateFJ())
            return;

        if (isChecked) {//选中,添加项目到rv
            add(Observable.just(billProduct.isPackageProduct())
                    .flatMap((Func1<Boolean, Observable<BillProduct>>) aBoolean -> {
                        // Package products skip the server and only get mDiscount set to 0.0. mSum
                        // and the other prices are not recomputed here.
                        if (aBoolean) {
                            billProduct.mDiscount = 0.0;

                            return Observable.just(billProduct);
                        } else {
                            // Same repricing as refreshDiscountRemovePackageProduct, using the
                            // current card id or 0.
                            return DataManager.getInstance().getShopDiscount(
                                    billProduct.mProductID,
                                    getBillInfo().mCustomerid,
                                    getBillInfo().mCustomercardid,
                                    getCurCard() == null ? 0 : getCurCard().mCardID)
                                    .map(billProduct1 -> {
                                        //使用折扣和卡价重新计算
                                        if (!TextUtils.isEmpty(billProduct1.mDiscount)) {
                                            billProduct.mDiscount = NumberUtils.priceFormatToDouble(billProduct1.mDiscount);
                                        }
                                        if (!TextUtils.isEmpty(billProduct1.mCardprice))
                                            billProduct.mPrice = NumberUtils.priceFormatToDouble(billProduct1.mCardprice);

                                        billProduct.mBeforeDiscount = billProduct.mPrice * billProduct.mNum;
                                        billProduct.mSum = billProduct.mPrice * billProduct.mDiscount * 0.1 * billProduct.mNum;
                                        billProduct.mLowestDiscount = billProduct1.mMindis;
                                        return billProduct;
                                    });
                        }
                    })
                    .compose(deliverFirst())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((view, product) -> {
                        // The product is appended only after pricing succeeds, so on error the
                        // shared list is left unchanged.
                        getProducts().add(product);
                        view.refreshNotifyDataChange();
                    }, handleError())));
        } else {//取消选中,删除项目
            // Every entry with the same mProductID is removed, and each removal refreshes the
            // view.
            add(Observable.from(getProducts())
                    .filter(product -> billProduct.mProductID == product.mProductID)
                    .toList()
                    .compose(deliverFirst())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((view, products) -> {
                        for (BillProduct product : products) {
                            // Entries in the issued-material state stay in the list, and the user
                            // is told to return the material on a computer.
                            if ("已领料".equals(product.getStateName()))
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                            else {
                                getProducts().remove(product);
                                view.refreshNotifyDataChange();
                            }
                        }
                    }, handleError())));
        }
    }

    /**
     * Package products match only other package products with the same mPackageID. Other products
     * match any entry with the same mProductID. An empty list gives false.
     */
    public boolean isItemChecked(BillProduct billProduct) {
        boolean checked = false;

        for (BillProduct billProduct1 : getProducts()) {
            checked = billProduct.isPackageProduct()
                    ? (billProduct1.isPackageProduct()) && (billProduct.mPackageID == billProduct1.mPackageID)
                    : billProduct.mProductID == billProduct1.mProductID;
            if (checked)
                break;
        }
        return checked;
    }

    /**
     * Adds up mSum as set during repricing, so the total follows the discount formula above.
     */
    public String getTotalPrice() {
        double price = 0;

        for (BillProduct billProduct : getProducts()) {
            price += billProduct.mSum;
        }

        return NumberUtils.priceFormat(price);
    }

    public int getSelectSize() {
        // Counts descriptions as well as products, so it can exceed getProducts().size().
        return ReceptionManager.getInstance().getBillDescribes().size() + ReceptionManager.getInstance().getBillProducts().size();
    }

    public void requestPendingOrderList() {
        // REQUEST_ORDER reads the customer id, so nothing is started without a customer.
        if (getBillCustomerInfo() == null) {
            return;
        }
        start(REQUEST_ORDER);
    }

    private String mOrderId;

    public void getPendingOrderDetail(String orderId) {
        // The id must be stored before start, because the restartable reads mOrderId when it runs.
        mOrderId = orderId;
        start(REQUEST_ORDER_DETAIL);
    }

    public Boolean canEditCustomer() {
        // Shows a toast when the edit-customer permission is missing and returns the flag boxed as
        // a Boolean.
        boolean has = ReceptionManager.getInstance().getReceptionPermission().mIsEditOrderCust;
        if (!has)
            ToastUtil.showToast("没有修改单据客户资料的权限");
        return has;
    }

    private boolean canOperateFW() {
        boolean hasPermission = ReceptionManager.getInstance().getReceptionPermission().mIsOperateFw;
        if (!hasPermission)
            ToastUtil.showToast("没有相关操作权限");
        return hasPermission;
    }

    private boolean canOperateKC() {
        boolean hasPermission = ReceptionManager.getInstance().getReceptionPermission().mIsOperateKc;
        if (!hasPermission)
            ToastUtil.showToast("没有相关操作权限");
        return hasPermission;
    }

    private boolean canOperateFJ() {
        boolean hasPermission = ReceptionManager.getInstance().getReceptionPermission().mIsOperateFj;
        if (!hasPermission)
            ToastUtil.showToast("没有相关操作权限");
        return hasPermission;
    }

    public Conversation getConversation() {
        // Customer info must be set before this is called, because each field is read from it
        // directly.
        Conversation conversation = new Conversation();
        conversation.mUserName = getBillCustomerInfo().mCustName;
        conversation.mUserNickName = getBillCustomerInfo().mNickName;
        conversation.mCustomerId = getBillCustomerInfo().mCustomerID;
        conversation.mUserCarNO = getBillCustomerInfo().mCarCode;
        conversation.mUserAvatar = getBillCustomerInfo().mHeadImgUrl;
        return conversation;
    }

}
