/*
 * Holds the single BillProduct being edited on the reception product detail screen and exposes it
 * to the activity. setProduct stores the product and delivers it for display, and every later
 * setter and getter reads or writes that same instance, so setProduct must be called first. Two
 * request ids fetch assortment and account lists from DataManager for the activity's pick dialogs,
 * and the picks come back through setAssortment and setAccount. Employee picks go through
 * setConstruction and setSeller, and getTotalPrice recomputes totals from price, quantity and
 * discount.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Employee;
import com.bramevan.housekeeper.data.model.RepairAccount;
import com.bramevan.housekeeper.data.model.RepairAssortment;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionProductDetailPresenter extends BasePresenter<ReceptionProductDetailActivity> {
    private final int REQUEST_ASSORTMENT = 2;
    private final int REQUEST_ACCOUNT = 3;
    private BillProduct mProduct;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered under REQUEST_ASSORTMENT and run only when showAssortment calls start with
        // that id; the fetched list goes to the activity's dialog and errors go to handleError.
        restartableFirst(REQUEST_ASSORTMENT, () -> DataManager.getInstance()
                        .getAssortmentList(),
                (activity, assortmentList) ->
                        activity.showAssortmentDialog(assortmentList), handleError());

        // Same pattern as the assortment request, triggered by showAccount.
        restartableFirst(REQUEST_ACCOUNT, () -> DataManager.getInstance()
                        .getAccountList(),
                (activity, accountList) ->
                        activity.showAccountDialog(accountList), handleError());
    }

    public void setProduct(BillProduct product) {
        mProduct = product;
        // A null product is filtered out, so showProduct is never called with null; split hands
        // over the activity and the product together.
        Observable.just(mProduct)
                .filter(billProduct -> billProduct != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, billProduct) ->
                        activity.showProduct(billProduct)));
    }

    public String getOrderId() {
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public void showAssortment() {
        start(REQUEST_ASSORTMENT);
    }

    public void showAccount() {
        start(REQUEST_ACCOUNT);
    }

    /**
     * Copies both the id and the display text onto the product.
     */
    public void setAssortment(RepairAssortment assortment) {
        mProduct.mAssortment = assortment.mId;
        mProduct.mAssortmentName = assortment.mText;
    }

    public void setAccount(RepairAccount account) {
        mProduct.mAccount = account.mId;
        mProduct.mAccountName = account.mText;
    }

    public void setConstruction(ArrayList<Employee> items) {
        if (items == null) {
            return;
        }
        // Names are joined with commas and ids with "@", with no separator after the last item;
        // employees (7, "Ann") and (9, "Bo") give "Ann,Bo" and "7@9". An empty list leaves both
        // fields as empty strings.
        String ids = "";
        String name = "";
        for (int i = 0; i < items.size(); i++) {
            Employee p = items.get(i);
            name += p.mRealName;
            ids += p.mID;
            if (i != items.size() - 1) {
                name += ",";
                ids += "@";
            }
        }
        mProduct.mConstruction = name;
        mProduct.mConstructionID = ids;
        // Only commodity type 1 tracks state here: it becomes 1 once any construction name is set
        // and 0 when the list was empty.
        if (mProduct.mCommodityType.intValue() == 1) {
            mProduct.mState = TextUtils.isEmpty(mProduct.mConstruction) ? 0 : 1;
        }
    }

    public void setSeller(ArrayList<Employee> items) {
        if (items == null) {
            return;
        }
        // Uses the same comma and "@" joining as setConstruction but never changes the state.
        String ids = "";
        String name = "";
        for (int i = 0; i < items.size(); i++) {
            Employee p = items.get(i);
            name += p.mRealName;
            ids += p.mID;
            if (i != items.size() - 1) {
                name += ",";
                ids += "@";
            }
        }
        mProduct.mSaleName = name;
        mProduct.mSaleID = ids;
    }

    public BillProduct getProduct() {
        return mProduct;
    }

    public String getTotalPrice() {
        // Both totals are written back onto the product as a side effect. The 0.1 factor treats
        // discount in tenths: price 50, quantity 2, discount 8 gives a before-discount total of
        // 100 and a sum of 50 * 0.1 * 8 * 2 = 80.
        mProduct.mBeforeDiscount = mProduct.mPrice * mProduct.mNum;
        mProduct.mSum = mProduct.mPrice * 0.1 * mProduct.mDiscount * mProduct.mNum;
        return NumberUtils.priceFormat(mProduct.mSum);
    }

    public double getPrice() {
        return mProduct.mPrice;
    }

    public boolean getIsConstruction() {
        return mProduct.mIsConstruction;
    }

    public double getSalesCommission() {
        return mProduct.mSalesCommission;
    }

    public double getConstructionCommission() {
        return mProduct.mConstructionCommission;
    }

    public void setProductNum(double number) {
        mProduct.mNum = number;
    }

    public void setPrice(double price) {
        mProduct.mPrice = price;
    }

    public void setDiscount(double discount) {
        mProduct.mDiscount = discount;
    }

    public double getProductNum() {
        return mProduct.mNum;
    }

    public double getDiscount() {
        return mProduct.mDiscount;
    }

    public void setProductName(String mProductName) {
        mProduct.mProductName = mProductName;
    }

    public ArrayList<Integer> getConstructionIds() {
        return mProduct.getConstructionIds();
    }

    public ArrayList<Integer> getSellerIds() {
        return mProduct.getSellerIds();
    }

    public boolean isPackageProduct() {
        return mProduct.isPackageProduct();
    }

    /**
     * Package products allow a decimal quantity only for commodity type 2, while other products
     * allow it for every type except 3.
     */
    public boolean canDecimal() {
        if (mProduct.isPackageProduct()) {
            return mProduct.mCommodityType == 2 ? true : false;
        } else {
            return mProduct.mCommodityType == 3 ? false : true;
        }

    }

    /**
     * Commodity types 1, 2 and 3 each map to their own edit-price permission from
     * ReceptionManager; any other type cannot edit the price.
     */
    public boolean canEditPrice() {
        if (getProduct().mCommodityType == 1) {
            return ReceptionManager.getInstance().getReceptionPermission().mIsEditFwPrice;
        } else if (getProduct().mCommodityType == 2) {
            return ReceptionManager.getInstance().getReceptionPermission().mIsEditKcPrice;
        } else if (getProduct().mCommodityType == 3) {
            return ReceptionManager.getInstance().getReceptionPermission().mIsEditFjPrice;
        }

        return false;
    }
}
