/*
 * Hosts the maintenance-project list. It reads customer, current mileage and car model from the
 * intent and places a ReceptionMaintainProjectFragment into the rlContent container. The fragment
 * does the loading, selection and saving.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

/**
 * 保养项目Activity
 */
public class ReceptionMaintainProjectActivity extends BaseActivity{

    private int customerId;
    private int curMileage;
    private int carModelId;

    /**
     * The keys must match those read in getExtra; any missing value falls back to 0 there.
     */
    public static Bundle buildBundle(int customerId, int curMileage, int carModelId){
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("curMileage", curMileage);
        bundle.putInt("carModelId", carModelId);
        return bundle;
    }

    @Override
    public void getExtra() {
        customerId = getIntent().getIntExtra("customerId", 0);
        curMileage = getIntent().getIntExtra("curMileage", 0);
        carModelId = getIntent().getIntExtra("carModelId", 0);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle("保养项目");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintain_project;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Relies on getExtra having filled the fields first. The last argument is fixed at 1, so
        // this screen always asks the fragment for onlyShowRemind = 1.
        getSupportFragmentManager().beginTransaction().add(R.id.rlContent, ReceptionMaintainProjectFragment.newInstance(customerId, curMileage, carModelId, 1)).commit();
    }

    @Override
    protected void setListener() {

    }
}
