/*
 * Holds the products being edited and the row positions targeted by the current picker launch.
 * getListData wraps a copy of the product list in a success response. setProductEmployee writes
 * the picked employees into the chosen products, and save publishes the edited list to
 * ReceptionManager's shared product list. The activity must call setCurPosition before it launches
 * the picker, because the result handler reads the positions back with getCurPosition.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.text.TextUtils;

import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Employee;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectWorkerPresenter extends BaseListPresenter<BillProduct, ReceptionSelectWorkerActivity> {

    /**
     * setProducts replaces this list wholesale. setProductEmployee changes its elements in place,
     * and save copies them into the manager.
     */
    private List<BillProduct> mProducts = new ArrayList<>();

    /**
     * Overwritten before every picker launch, and read back once the picker returns.
     */
    private ArrayList<Integer> mCurPosition;//当前操作商品的pos

    @Override
    public Observable<Response<List<BillProduct>>> getListData(int page) {
        // The page argument is ignored, so every call emits the whole list once. The data is a new
        // ArrayList holding the same BillProduct objects, built on the io scheduler and delivered
        // on the main thread.
        return Observable.<Response<List<BillProduct>>>create(subscriber -> {
            Response<List<BillProduct>> response = new Response<>(Response.SUCCESS, "");
            response.data = new ArrayList<>();
            response.data.addAll(mProducts);
            subscriber.onNext(response);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For each position, names are joined with "," and IDs with "@". For example, employees A (id
     * 5) and B (id 9) give "A,B" and "5@9". An empty employee list gives empty strings, which
     * clears the assignment.
     */
    public void setProductEmployee(ArrayList<Integer> positions, ArrayList<Employee> employees) {
        for (Integer index : positions) {
            BillProduct billProduct = mProducts.get(index);

            StringBuilder build = new StringBuilder();
            StringBuilder idBuild = new StringBuilder();
            for (int i = 0; i < employees.size(); i++) {
                build.append(employees.get(i).mRealName);
                idBuild.append(Integer.toString(employees.get(i).mID));
                if (i != employees.size() - 1) {
                    build.append(",");
                    idBuild.append("@");
                }
            }
            billProduct.mConstruction = build.toString();
            billProduct.mConstructionID = idBuild.toString();
            // Only products with commodity type 1 get their state updated: 1 when a worker name is
            // set and 0 when it is empty. Products of other types keep their state.
            if (billProduct.mCommodityType == 1) {
                billProduct.mState = (TextUtils.isEmpty(billProduct.mConstruction) ? 0 : 1);
            }
        }
    }

    public void save() {
        // Clearing the manager's list and refilling it replaces the contents, not the list
        // reference, so anything holding that list sees the new products.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        this.mProducts = products;
    }

    public void setCurPosition(ArrayList<Integer> mCurPosition) {
        this.mCurPosition = mCurPosition;
    }

    public ArrayList<Integer> getCurPosition() {
        return mCurPosition;
    }
}
