package com.bramevan.housekeeper.module.ui.identify;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BaseField1;
import com.bramevan.housekeeper.data.model.Config;
import com.bramevan.housekeeper.data.model.Config1;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a car model's configuration: by model id alone, or by model and y-model id (the newer
 * service, whose sections are flattened into rows here).
 */
public class CarConfigPresenter extends BasePresenter<CarConfigActivity> {
    private static final int REQUEST_CONFIG = 1;

    private int mCarModelId;
    /**
     * -1 when only the model id is known.
     */
    private int mYModelId = -1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_CONFIG,
                () -> mYModelId == -1 ? DataManager.getInstance().getCarConfig(mCarModelId)
                        : DataManager.getInstance().getCarConfig2(mCarModelId, mYModelId).map(this::toConfig),
                CarConfigActivity::showConfig,
                CarConfigActivity::showError);
    }

    public void setCarModel(int carModelId, int yModelId) {
        mCarModelId = carModelId;
        mYModelId = yModelId;
    }

    public void requestConfig() {
        start(REQUEST_CONFIG);
    }

    /**
     * One row per detail, tagged with its section's title, in the order given.
     */
    private List<Config> toConfig(List<Config1> sections) {
        List<Config> configs = new ArrayList<>();
        for (Config1 section : sections) {
            for (BaseField1 detail : section.mDetails) {
                Config config = new Config();
                config.mGroup = section.mTitle;
                config.mKey = detail.mName;
                config.mVal = detail.mValue;
                configs.add(config);
            }
        }
        return configs;
    }
}
