/*
 * Holds the bill's products for the discount screen and serves the non-package ones as list data.
 * It also applies batch discounts and writes the whole list back to ReceptionManager on save. The
 * list from setProducts is used directly, so row edits change the objects that save copies.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.model.BillProduct;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionDiscountPresenter extends BaseListPresenter<BillProduct, ReceptionDiscountActivity> {

    private List<BillProduct> mProducts = new ArrayList<>();

    @Override
    public Observable<Response<List<BillProduct>>> getListData(int i) {
        // Drops package products so they never become rows, then wraps the rest in a success
        // response on a background thread for the main thread.
        return Observable.from(mProducts)
                .filter(it -> !it.isPackageProduct())
                .toList()
                .map(functionalCards -> {
                    Response<List<BillProduct>> response = new Response<>(Response.SUCCESS, "");
                    response.data = new ArrayList<>();
                    response.data.addAll(functionalCards);
                    return response;
                })
                .defaultIfEmpty(new Response<>(1000, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void save() {
        // Replaces the shared list with every product, package products included.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        mProducts = products;
    }

    /**
     * Returns the largest floor: floors 6, 7 and 8.5 give 8.5, which satisfies every product.
     */
    public double getMaxLowestDiscount() {
        List<Double> discounts = new ArrayList<>();
        for (BillProduct entity : mProducts) {
            discounts.add(entity.mLowestDiscount);
        }
        return Collections.max(discounts);
    }

    public void setDiscount(List<BillProduct> products, double discount) {
        for (BillProduct entity : products) {
            if (entity.isPackageProduct()) {
                continue;
            }
            // Same formula as the activity: price × 0.1 × discount × quantity.
            entity.mDiscount = discount;
            entity.mBeforeDiscount = entity.mPrice * entity.mNum;
            entity.mSum = entity.mPrice * 0.1 * entity.mDiscount * entity.mNum;

        }
    }
}
