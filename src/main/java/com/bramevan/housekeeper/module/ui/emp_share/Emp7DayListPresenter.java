/*
 * Fetches the employee analysis through DataManager and reshapes it into a list response of its
 * days. While doing so it records the largest mMaoLi, so every row's progress bar can share one
 * scale.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.EmpAnalyze;
import com.bramevan.housekeeper.data.model.EmpDay;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class Emp7DayListPresenter extends BaseListPresenter<EmpDay, Emp7DayProfitActivity>{

    /**
     * Largest mMaoLi from the latest load. It stays 0 when the list is empty or every value is
     * zero or negative, because the scan only raises it.
     */
    public double maxValue;

    @Override
    public Observable<Response<List<EmpDay>>> getListData(int current) {
        // The page index current is ignored, so each call fetches the whole analysis.
        return DataManager.getInstance().getEmployeeAnalyze().map(empAnalyzeResponse -> {
            // Reset before scanning, so a reload with smaller values replaces the old maximum
            // instead of keeping it.
            maxValue = 0d;
            for (EmpDay day : empAnalyzeResponse.data.mEmpDayList) {
                if (day.mMaoLi > maxValue) {
                    maxValue = day.mMaoLi;
                }
            }
            // Builds a new response typed as the day list and copies code and msg into it, because
            // the source response carries the whole analysis object.
            Response<List<EmpDay>> r = new Response<>(empAnalyzeResponse.code, empAnalyzeResponse.msg);
            r.data = new ArrayList<>();
            r.data.addAll(empAnalyzeResponse.data.mEmpDayList);
            return r;
        });
    }
}
