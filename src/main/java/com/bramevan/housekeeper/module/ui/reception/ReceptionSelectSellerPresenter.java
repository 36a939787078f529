/*
 * Keeps the product list behind the seller screen and the list positions that are waiting for a
 * seller choice. getListData emits a copy of the list in its current order as one response, so
 * adapter positions index mProducts directly. setProductEmployee writes the chosen employees onto
 * the products at the stored positions, and save copies the list into ReceptionManager.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Employee;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectSellerPresenter extends BaseListPresenter<BillProduct, ReceptionSelectSellerActivity> {

    private List<BillProduct> mProducts = new ArrayList<>();
    /**
     * Positions from the last picker launch. They are set before the launch and read back in
     * onActivityResult.
     */
    private ArrayList<Integer> mCurPosition;


    @Override
    public Observable<Response<List<BillProduct>>> getListData(int page) {
        return Observable.create(new Observable.OnSubscribe<Response<List<BillProduct>>>() {

            @Override
            public void call(Subscriber<? super Response<List<BillProduct>>> subscriber) {
                // The response is built locally with code 1 and an empty message. page is ignored
                // because every product is emitted at once.
                Response<List<BillProduct>> response = new Response<List<BillProduct>>(1, "");
                response.data = new ArrayList<>();
                response.data.addAll(mProducts);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins names with commas and ids with "@" in the picker's order, and gives every targeted
     * product the same pair. For example, employees A (id 3) and B (id 7) give "A,B" and "3@7". An
     * empty employee list sets both fields to empty strings.
     */
    public void setProductEmployee(ArrayList<Integer> positions, ArrayList<Employee> data) {
        for (Integer position : positions)  {
            BillProduct product = mProducts.get(position);
            StringBuilder nameBu = new StringBuilder();
            StringBuilder IDBu = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                nameBu.append(data.get(i).mRealName);
                IDBu.append(Integer.toString(data.get(i).mID));
                // A separator follows every entry except the last, so neither string ends with a
                // delimiter.
                if(i != data.size() -1) {
                    nameBu.append(",");
                    IDBu.append("@");
                }
            }
            product.mSaleName = nameBu.toString();
            product.mSaleID = IDBu.toString();
        }
    }

    public void save() {
        // Replaces the contents of the manager's list, not the list object itself, so anything
        // holding it sees the edited products.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        mProducts = products;
    }

    public void setCurPosition(ArrayList<Integer> curPosition) {
        mCurPosition = curPosition;
    }

    public ArrayList<Integer> getCurPosition() {
        return mCurPosition;
    }
}
