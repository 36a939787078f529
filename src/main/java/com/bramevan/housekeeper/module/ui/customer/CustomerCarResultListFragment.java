/*
 * One page of the car search results, listing brands, series or models for the current keyword,
 * chosen by the SearchType argument. Loading and paging come from BaseListFragment and
 * CustomerCarResultListPresenter. Tapping a brand opens the series list. Tapping a series asks the
 * presenter whether models exist, then either opens the model list or finishes with that series.
 * Tapping a model posts a CarTypeEvent and finishes the host activity with RESULT_OK.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.CarTypeEvent;
import com.bramevan.housekeeper.data.event.SearchEvent;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarSearchResult;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 车辆搜索列表
 */
@RequiresPresenter(CustomerCarResultListPresenter.class)
public class CustomerCarResultListFragment extends BaseListFragment<BaseInfo, CustomerCarResultListPresenter> {

    private static final String KEY_SEARCH_TYPE = "searchType";
    private static final String KEY_WORD = "keyword";

    /**
     * The arguments must be set through here, because getExtra reads them without a null check.
     */
    public static CustomerCarResultListFragment newInstance(SearchType searchType, String keyword) {
        CustomerCarResultListFragment customerCarResultListFragment = new CustomerCarResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SEARCH_TYPE, searchType);
        bundle.putString(KEY_WORD, keyword);
        customerCarResultListFragment.setArguments(bundle);
        return customerCarResultListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration in onCreate is paired with the unregister call in onDestroy, so the
        // fragment receives SearchEvent for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        SearchType searchType = (SearchType) getArguments().getSerializable(KEY_SEARCH_TYPE);
        String keyword = getArguments().getString(KEY_WORD);
        // The search type must reach the presenter before any load, because getListData switches
        // on it.
        getPresenter().setSearchType(searchType);
        getPresenter().setKeyword(keyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(SearchEvent event) {
        getPresenter().setKeyword(event.data);
        requestRefreshData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Brand results only support pull-to-refresh; series and model results also page with
        // load-more.
        return getPresenter().getSearchType() != SearchType.BRAND ? EnumLoadMethod.ALL : EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<BaseInfo> data) {
        return new CommonAdapter<BaseInfo>(getContext(), R.layout.item_car_history, data) {
            @Override
            protected void convert(ViewHolder holder, BaseInfo item, int position) {
                // The shared history row layout is reused, so its delete icon is hidden for search
                // results.
                holder.getView(R.id.ivDelete).setVisibility(View.GONE);
                String content = "";
                if (item instanceof CarSearchResult.BrandBean) {
                    CarSearchResult.BrandBean brandBean = (CarSearchResult.BrandBean) item;
                    content = brandBean.mText;
                    // Brand ids arrive as strings and are parsed to int here; launching with
                    // request code 1 lets the activity's onActivityResult close the search when
                    // the series screen returns RESULT_OK.
                    holder.getConvertView().setOnClickListener(v -> LaunchUtil.launchActivity(getContext(), CarSeriesListActivity.class
                            , CarSeriesListActivity.buildBundle(new CarBrand(Integer.parseInt(brandBean.mId), brandBean.mText))
                            , 1));
                } else if (item instanceof CarSearchResult.SeriesBean) {
                    CarSearchResult.SeriesBean seriesBean = (CarSearchResult.SeriesBean) item;
                    content = seriesBean.mSeriesName;
                    // For series, the presenter first fetches the model list, and
                    // getCarModelSuccess then decides whether to open a model list or finish.
                    holder.getConvertView().setOnClickListener(v -> getPresenter().getCarModel(
                            new CarBrand(Integer.parseInt(seriesBean.mBrandID), seriesBean.mBrandName)
                            , new CarSeries(seriesBean.mSeriesID, seriesBean.mSeriesName)));
                } else if (item instanceof CarSearchResult.ModelBean) {
                    CarSearchResult.ModelBean modelBean = (CarSearchResult.ModelBean) item;
                    content = modelBean.mModelName;
                    holder.getConvertView().setOnClickListener(v -> {
                        // A model completes the selection directly: brand, series and model are
                        // posted together, and the host activity closes with RESULT_OK.
                        EventBus.getDefault().post(new CarTypeEvent(new CarBrand(Integer.parseInt(modelBean.mBrandID), modelBean.mBrandName)
                                , new CarSeries(modelBean.mSeriesID, modelBean.mSeriesName), new CarModel(modelBean.mModelID, modelBean.mModelName)));
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    });
                }
                // Rows of any other type get an empty label.
                holder.setText(R.id.tvName, content);
            }
        };
    }

    /**
     * When carModels is true, the model list opens with request code 1. Otherwise the series
     * itself is posted as the choice, with model id 0 and an empty name, and the activity
     * finishes.
     */
    public void getCarModelSuccess(CarBrand carBrand, CarSeries carSeries, boolean carModels) {
        if (carModels) {
            LaunchUtil.launchActivity(getContext(), CarModeListActivity.class
                    , CarModeListActivity.buildBundle(carBrand, carSeries)
                    , 1);
        } else {
            EventBus.getDefault().post(new CarTypeEvent(carBrand, carSeries, new CarModel(0, "")));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serializable so that it can be stored in the fragment arguments.
     */
    public enum SearchType implements Serializable {
        BRAND,
        SERIES,
        MODEL
    }
}
