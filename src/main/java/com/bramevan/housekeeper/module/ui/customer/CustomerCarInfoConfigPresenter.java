/*
 * Loads a car's configuration for the config fragment and turns it into flat rows. The car-model
 * and year-model ids are @State fields, so Icepick keeps them across restarts. onCreate registers
 * one restartable request whose factory reads those fields when it runs. Every
 * requestCarInfoConfig overload ends in the two-argument form, which stores the ids and then calls
 * start. The response is flattened by toConfig and passed to showAdapter, while failures become an
 * ErrorThrowable passed to showErrorPage.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BaseField1;
import com.bramevan.housekeeper.data.model.Config;
import com.bramevan.housekeeper.data.model.Config1;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class CustomerCarInfoConfigPresenter extends BasePresenter<CustomerCarInfoConfigFragment> {
    @State
    int carModeId;
    @State
    int yModelId;
    private static final int REQUEST_CAR_CONFIG = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory lambda reads carModeId and yModelId when the request runs, not when it is
        // registered, so the ids must be stored before start is called.
        restartableFirst(REQUEST_CAR_CONFIG, () -> DataManager.getInstance().getCarConfig2(carModeId, yModelId),
                (fragment, listResponse) -> {
                    fragment.showAdapter(toConfig(listResponse));
                },
                ((fragment, e) -> fragment.showErrorPage(ErrorThrowable.getErrorThrowable(e)))
        );

    }

    public void requestCarInfoConfig(int carModeId, int yModeId) {
        this.carModeId = carModeId;
        this.yModelId = yModeId;
        start(REQUEST_CAR_CONFIG);
    }

    public void requestCarInfoConfig(int carModeId) {
        // Changes only the car model and reuses the year-model id already stored.
        requestCarInfoConfig(carModeId, yModelId);
    }

    public void requestCarInfoConfig() {
        requestCarInfoConfig(carModeId, yModelId);
    }

    /**
     * Each detail in each group becomes one row tagged with its group's title, in the original
     * order; a group "Engine" with two details gives two adjacent rows with mGroup "Engine", which
     * the fragment's header logic depends on.
     */
    private List<Config> toConfig(List<Config1> configList1){
        List<Config> configList = new ArrayList<>();
        for (Config1 config : configList1) {
            for (BaseField1 detail : config.mDetails) {
                Config config1 = new Config();
                config1.mGroup = config.mTitle;
                config1.mKey = detail.mName;
                config1.mVal = detail.mValue;
                configList.add(config1);
            }
        }
        return configList;
    }
}
