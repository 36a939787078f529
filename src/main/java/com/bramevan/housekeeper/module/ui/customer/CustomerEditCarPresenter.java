/*
 * Presenter for the car-editing fragment, built from three restartable requests identified by the
 * constants below. The column request pairs the activity's current car with the type-1 custom
 * columns. On success or failure it starts the input-setting request, so settings always load
 * after the columns. The insurance request, started by the fragment, maps the server list to names
 * for a picker dialog.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.Column;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.bramevan.housekeeper.data.model.Insurance;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditCarPresenter extends BasePresenter<CustomerEditCarFragment> {

    public static final int REQUEST_INSURANCE = 2;
    public static final int REQUEST_CUSTOMER_COLUMN = 3;
    public static final int REQUEST_INPUT_SETTING = 4;

    /**
     * Set from the car shown in the edit view. It stays null until that request succeeds, which is
     * why `getCustomerCar` falls back to an empty car.
     */
    private CustomerCar mCustomerCar;


    /**
     * Pairs the car and the column list so that both `zipWith` results reach the view in one
     * delivery.
     */
    private static class CustomerEditInfo {
        public CustomerCar mCustomerCar;
        public List<Column> mColumns;

        public CustomerEditInfo(CustomerCar customerCar, List<Column> columns) {
            mCustomerCar = customerCar;
            mColumns = columns;
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // `view()` can emit null while detached, so null views are filtered out. `zipWith` pairs
        // the first car from the activity's behavior subject with the column list, and
        // `restartableFirst` delivers only that first pair.
        restartableFirst(REQUEST_CUSTOMER_COLUMN,
                () -> view()
                        .filter(customerEditCarFragment -> customerEditCarFragment != null)
                        .flatMap(customerEditCarFragment ->
                                ViewModelProviders.of(customerEditCarFragment.getActivity())
                                        .get(CustomerViewModel.class)
                                        .getCustomerCarBehaviorSubject())
                        .zipWith(DataManager.getInstance().getColumnsByType(1),
                                (customerCar, columns) -> new CustomerEditInfo(customerCar, columns)),
                (fragment, customerEditInfo) -> {
                    mCustomerCar = customerEditInfo.mCustomerCar;
                    fragment.showEditView(customerEditInfo.mCustomerCar, customerEditInfo.mColumns);
                    // Starting the input-setting request here, and again on error, ensures it runs
                    // only after the column request finishes.
                    start(REQUEST_INPUT_SETTING);
                },
                (fragment, throwable) -> {
                    handleError().call(fragment, throwable);
                    start(REQUEST_INPUT_SETTING);
                });

        restartableFirstPro(REQUEST_INSURANCE,
                () -> DataManager.getInstance().getInsureList()
                        .map(insuranceGsonListResponse -> {
                            List<String> list = new ArrayList<String>();
                            // Keeps only each insurance's name, in server order, for the selection
                            // dialog.
                            for (Insurance insurance : insuranceGsonListResponse.data) {
                                list.add(insurance.mName);
                            }
                            return list;
                        }),
                (fragment, strings) -> {
                    fragment.showInsuranceDialog(strings);
                });

        restartableFirst(REQUEST_INPUT_SETTING,
                () -> DataManager.getInstance().getInputSetting(2),
                (fragment, strings) -> fragment.showInputSetting(strings),
                handleError());
    }


    /**
     * Joins the paths with a trailing comma, the same format the create flow sends: ["a","b"]
     * becomes "a,b,", and an empty list becomes "".
     */
    public String getOtherImagePaths(List<String> oldImagePaths) {
        StringBuilder sb = new StringBuilder();
        for (String oldPath : oldImagePaths) {
            sb.append(oldPath);
            sb.append(",");
        }
        return sb.toString();
    }

    public CustomerCar getCustomerCar() {
        // Lazily creates an empty car, so callers get a usable object even before the edit view
        // has been filled.
        if (mCustomerCar == null)
            mCustomerCar = new CustomerCar();
        return mCustomerCar;
    }
}
