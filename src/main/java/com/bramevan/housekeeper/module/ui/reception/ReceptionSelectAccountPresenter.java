/*
 * Holds the bill products and descriptions being assigned accounts, serves them as one list,
 * fetches the account list on demand, writes the chosen account onto selected rows and copies
 * everything into ReceptionManager on save. Calls must follow this order: showAccountDialog stores
 * the selection and starts the request, whose result opens the dialog, and setAccount later writes
 * to that stored selection.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.Project;
import com.bramevan.housekeeper.data.model.RepairAccount;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionSelectAccountPresenter extends BaseListPresenter<Project, ReceptionSelectAccountActivity> {

    private final int REQUEST_ACCOUNT = 0x0001;
    private List<BillProduct> mProducts = new ArrayList<>();
    private List<BillDescribe> mDescribes = new ArrayList<>();

    private List<Project> mSelectProductList;

    @Override
    public Observable<Response<List<Project>>> getListData(int page) {
        // Ignores page and emits everything at once, products first and then descriptions; for
        // example, 2 products and 1 description give 3 rows, with the products at indexes 0 and 1.
        return Observable.<Response<List<Project>>>create(subscriber -> {
            Response<List<Project>> response = new Response<>(Response.SUCCESS, "");
            response.data = new ArrayList<>();
            response.data.addAll(mProducts);
            response.data.addAll(mDescribes);
            subscriber.onNext(response);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Each start fetches the account list again from DataManager and hands the result to the
        // activity's dialog.
        restartableFirstPro(REQUEST_ACCOUNT,
                () -> DataManager.getInstance().getAccountList(),
                ReceptionSelectAccountActivity::showAccountDialog);
    }

    public void save() {
        // Clearing and refilling keeps ReceptionManager's own list objects, so other holders of
        // those lists see the new contents.
        ReceptionManager.getInstance().getBillProducts().clear();
        ReceptionManager.getInstance().getBillProducts().addAll(mProducts);
        ReceptionManager.getInstance().getBillDescribes().clear();
        ReceptionManager.getInstance().getBillDescribes().addAll(mDescribes);
    }

    public void setProducts(ArrayList<BillProduct> serializable) {
        mProducts = serializable;
    }

    public void showAccountDialog(List<Project> selectProductList) {
        mSelectProductList = selectProductList;
        start(REQUEST_ACCOUNT);
    }

    public void setAccount(RepairAccount repairAccount) {
        // Uses the selection from the last showAccountDialog call; rows that are neither
        // BillProduct nor BillDescribe are left unchanged.
        for (Project product : mSelectProductList) {
            if (product instanceof BillProduct) {
                ((BillProduct) product).mAccount = repairAccount.mId;
                ((BillProduct) product).mAccountName = repairAccount.mText;
            }
            if (product instanceof BillDescribe) {
                ((BillDescribe) product).mAccount = repairAccount.mId;
                ((BillDescribe) product).mAccountName = repairAccount.mText;
            }
        }
    }

    public void setDescribes(ArrayList<BillDescribe> serializable) {
        mDescribes = serializable;
    }
}
