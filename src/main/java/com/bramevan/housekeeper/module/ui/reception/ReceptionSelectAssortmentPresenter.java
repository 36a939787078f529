/*
 * Holds the two lists behind the category screen, plus the rows that the next chosen category will
 * be applied to. getListData emits the descriptions first and then the products as one response,
 * so list positions follow that order. The category list comes from DataManager through a
 * restartable request whose result opens the activity's dialog. showAssortmentDialog records the
 * target rows before starting that request, setAssortment later writes to them, and save copies
 * both lists into ReceptionManager.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Project;
import com.bramevan.housekeeper.data.model.RepairAssortment;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectAssortmentPresenter extends BaseListPresenter<Project, ReceptionSelectAssortmentActivity> {

    /**
     * Id that links the start call to the restartable registered in onCreate.
     */
    private final int REQUEST_ASSORTMENT = 1;
    private List<BillProduct> mProducts = new ArrayList<>();
    private List<BillDescribe> mDescribes = new ArrayList<>();
    /**
     * Rows that receive the next chosen category. showAssortmentDialog sets this and setAssortment
     * reads it, so the dialog has to be opened through that method.
     */
    private List<Project> mSelectProductList;

    @Override
    public Observable<Response<List<Project>>> getListData(int page) {
        return Observable.create(new Observable.OnSubscribe<Response<List<Project>>>() {

            @Override
            public void call(Subscriber<? super Response<List<Project>>> subscriber) {
                // The response is built locally with code 1 and an empty message. page is ignored
                // because the whole list is emitted at once.
                Response<List<Project>> response = new Response<List<Project>>(1, "");
                response.data = new ArrayList<>();
                response.data.addAll(mDescribes);
                response.data.addAll(mProducts);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registers the category fetch under REQUEST_ASSORTMENT. The delivered list is handed to
        // the activity, which shows it in the dialog.
        restartableFirstPro(REQUEST_ASSORTMENT, () -> {
            return DataManager.getInstance().getAssortmentList();
        }, (activity, assortments) -> {
            activity.showAssortmentDialog(assortments);
        });
    }

    public void save() {
        // Replaces the contents of the manager's lists, not the list objects themselves, so
        // anything holding those lists sees the new items.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
        ReceptionManager.getInstance().getBillDescribes().clear();
        ReceptionManager.getInstance().getBillDescribes().addAll(mDescribes);
    }

    public void setProducts(ArrayList<BillProduct> products) {
        mProducts = products;
    }

    public void showAssortmentDialog(List<Project> projectList) {
        mSelectProductList = projectList;
        start(REQUEST_ASSORTMENT);
    }

    public void setAssortment(RepairAssortment assortment) {
        // Each target row that is a description or a product gets the node's id and display text.
        // Rows of any other Project type are left unchanged.
        for (Project p : mSelectProductList) {
            if (p instanceof BillDescribe) {
                ((BillDescribe)p).mAssortment = assortment.mId;
                ((BillDescribe)p).mAssortmentName = assortment.mText;
            }
            if (p instanceof BillProduct) {
                ((BillProduct)p).mAssortment = assortment.mId;
                ((BillProduct)p).mAssortmentName = assortment.mText;
            }
        }
    }

    public void setDescribes(ArrayList<BillDescribe> describes) {
        mDescribes = describes;
    }
}
