/*
 * Loads employees of one type and reports which loaded rows were chosen before the screen opened.
 * The type starts at 0 (all employees), setType replaces it, and getTitle maps it to a prompt.
 * getListData fetches by type and emits on the subject the index of each row whose mID is in
 * mSelectEmpId. It then clears that set, so only the first load reports pre-selection.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Employee;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 人员
 */

public class ReceptionEmployeePresenter extends BaseListPresenter<Employee, ReceptionEmployeeActivity> {


    /**
     * The codes match EmployeeType, so 2 has no matching constant and gives an empty title.
     */
    private int type = 0; //0. 全体员工 1.接待 3.销售 4.施工

    private ArrayList<Integer> mSelectEmpId = new ArrayList<>();

    private PublishSubject<Integer> mPublishSubject = PublishSubject.create();

    @Override
    public Observable<Response<List<Employee>>> getListData(int page) {
        // The page argument is not used; each call fetches the full list for the current type.
        return DataManager.getInstance().getEmployee(type).map(listResponse -> {

            if (!listResponse.isListEmpty()) {
                for (int i = 0; i < listResponse.data.size(); i++) {
                    // Example: chosen IDs [7, 12] and loaded IDs [3, 7, 9, 12] emit positions 1
                    // and 3.
                    if (mSelectEmpId.contains(listResponse.data.get(i).mID)) {
                        mPublishSubject.onNext(i);
                    }
                }
                // Completing ends the subject, so subscribers receive no positions from any later
                // load.
                mPublishSubject.onCompleted();
            }
            return listResponse;
        }).doOnNext(listResponse -> {
            // Runs after the map for the same response, so the chosen IDs are matched once and
            // then dropped, even when the list came back empty.
            mSelectEmpId.clear();
        });
    }

    public void setSelectEmpId(ArrayList<Integer> selectEmpId) {

        if (selectEmpId == null) return;
        // Repeated calls add to the set instead of replacing it.
        mSelectEmpId.addAll(selectEmpId);
    }

    public PublishSubject<Integer> getPublishSubject() {
        return mPublishSubject;
    }

    public void setType(EmployeeType type) {
        this.type = type.type;
    }

    public String getTitle() {
        if(EmployeeType.ALL.type==type){
            return "请选择员工";
        }else if(EmployeeType.RECEPTION.type==type){
            return "请选择接车人员";
        }else if(EmployeeType.SELLER.type==type){
            return "请选择销售人员";
        }else if(EmployeeType.WORKER.type==type){
            return "请选择施工人员";
        }
        // Any type code outside the four constants gets an empty title.
        return "";
    }

    public enum EmployeeType implements Serializable {
        /**
         * These numbers are the codes passed to getEmployee; the enum is Serializable so it can
         * travel in a Bundle.
         */
        ALL(0), RECEPTION(1), SELLER(3), WORKER(4);

        int type;

        EmployeeType(int type) {
            this.type = type;
        }
    }
}
