/*
 * Shows a car model's maintenance schedule as a scrollable table and manages its loading, empty
 * and retry states. The presenter fetches rows as maps of string keys to string values and hands
 * them to setAdapter. setAdapter splits the rows into a header row, a first column and integer
 * cells for the ExcelAdapter. A request runs when the fragment starts, again after each car
 * emitted by the activity-wide CustomerViewModel subject, and when the user taps retry.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zhouchaoyuan.excelpanel.ExcelPanel;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.bramevan.housekeeper.module.adapter.ExcelAdapter;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 保养信息
 */
@RequiresPresenter(CustomerCarInfoKeepcyclePresenter.class)
public class CustomerCarInfoKeepcycleFragment extends BaseFragment<CustomerCarInfoKeepcyclePresenter> {

    private static final String KEY_CAR_MODE = "carModeId";
    private static final String KEY_Y_MODE = "yModelId";

    private ExcelPanel excelPanel;
    private RelativeLayout rlLayout;
    private ExcelAdapter adapter;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private Subscription mCarSubscription;

    /**
     * Stores both ids as arguments so that getExtra can read them back and forward them to the
     * presenter.
     */
    public static CustomerCarInfoKeepcycleFragment newInstance(int carModeId, int yModelId) {
        CustomerCarInfoKeepcycleFragment fragment = new CustomerCarInfoKeepcycleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CAR_MODE, carModeId);
        bundle.putInt(KEY_Y_MODE, yModelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // A missing id reads as -1, and the request starts only when both ids are present;
        // otherwise the presenter keeps its current ids.
        if (getArguments() != null) {
            int mCarModeId = getArguments().getInt(KEY_CAR_MODE, -1);
            int mYModeId = getArguments().getInt(KEY_Y_MODE, -1);
            if (mCarModeId != -1 && mYModeId != -1)
                getPresenter().requestCarkeepcycle(mCarModeId, mYModeId);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carinfo_keepcycle;
    }


    @Override
    protected void initView() {
        rlLayout = findView(R.id.rlLayout);
        excelPanel = findView(R.id.excelPanel);
        // The overlay wraps rlLayout, so the loading, empty and retry pages replace the table
        // area.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(rlLayout, new SimpleLoadingAndRetryListener() {

            @Override
            public void onRetryClickListener() {
                // Retry re-sends the ids already stored in the presenter rather than reading the
                // arguments again.
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().requestCarkeepcycle();
            }

            @Override
            public void setEmptyEvent(View emptyLayout) {
                // Replaces the generic empty text with a message saying there is no maintenance
                // data.
                TextView textView = emptyLayout.findViewById(R.id.tvError);
                textView.setText("暂无保养信息");
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The loading page goes up before the request so that it shows until setAdapter or
        // showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        adapter = new ExcelAdapter(getContext());
        excelPanel.setAdapter(adapter);
        getPresenter().requestCarkeepcycle();

        // The view model is scoped to the activity, so every car pushed to its subject by other
        // screens reloads this table with that car's model id, keeping the stored yModelId.
        mCarSubscription = ViewModelProviders.of(getActivity()).get(CustomerViewModel.class)
                .getCustomerCarBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(car -> getPresenter().requestCarkeepcycle(car.mCarModel)
                        , throwable -> showError(throwable));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops subject emissions from reaching a presenter whose view is gone;
        // it is nulled so that a second call does nothing.
        if (mCarSubscription != null) {
            mCarSubscription.unsubscribe();
            mCarSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Receives each successful request result. A null or empty list shows the empty page;
     * otherwise the table data is rebuilt from scratch.
     */
    public void setAdapter(List<HashMap<String, String>> allDataContent) {
        mLoadingAndRetryManager.showLoadingContent();
        if (allDataContent == null || allDataContent.size() == 0) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            // The header row must be built first, because getCellData reads each row's values in
            // the order of its keys.
            List<Integer> rowTitleData = genRowTitleData(allDataContent);
            List<String> colTitleData = getColTitleData(allDataContent);
            List<List<Integer>> cellData = getCellData(allDataContent, rowTitleData);
            adapter.setAllData(colTitleData, rowTitleData, cellData);

        }
    }

    /**
     * 获取表格中心数据
     */
    private List<List<Integer>> getCellData(List<HashMap<String, String>> allDataContent, List<Integer> rowTitleData) {
        List<List<Integer>> allData = new ArrayList<>();
        Iterator<HashMap<String, String>> iterator = allDataContent.iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> allDataContentItem = iterator.next();
            List<Integer> rowData = new ArrayList<>();
            for (Integer item : rowTitleData) {
                rowData.add(Integer.parseInt(allDataContentItem.get(String.valueOf(item))));
            }
            allData.add(rowData);
        }
        return allData;
    }

    /**
     * 获取第一列所有数据
     */
    private List<String> getColTitleData(List<HashMap<String, String>> allDataContent) {
        List<String> list = new ArrayList<>();
        Iterator<HashMap<String, String>> iterator = allDataContent.iterator();
        while (iterator.hasNext()) {
            HashMap<String, String> mileageItem = iterator.next();
            String value = mileageItem.get("0");
            list.add(value);
        }
        return list;
    }

    /**
     * 获取第一行所有数据
     */
    private List<Integer> genRowTitleData(List<HashMap<String, String>> allDataContent) {
        List<Integer> rowTitleData = new ArrayList<>();
        HashMap<String, String> item = allDataContent.get(0);
        Iterator<Map.Entry<String, String>> iterator = item.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            Object key = entry.getKey();
            // Key "0" holds the first-column label, so it is left out of the numeric header.
            if (key.equals("0")) {
                continue;
            }
            Object value = entry.getValue();
            rowTitleData.add(Integer.parseInt(key.toString()));
        }
        // Sorting numbers rather than strings puts 10 after 2. HashMap iteration order is
        // otherwise undefined.
        Collections.sort(rowTitleData);
        return rowTitleData;
    }

    /**
     * A NO_DATA response code is treated as an empty result; any other error shows the retry page
     * with its code and message.
     */
    public void showErrorPage(ErrorThrowable errorThrowable) {
        if (errorThrowable.code == Response.NO_DATA)
            mLoadingAndRetryManager.showLoadingEmpty();
        else mLoadingAndRetryManager.showLoadingRetry(errorThrowable.code, errorThrowable.msg);
    }
}
