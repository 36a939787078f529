/*
 * Shows a car's configuration specs as one flat list grouped by title, with a pinned header
 * showing the current group. The presenter loads the rows and calls showAdapter or showErrorPage.
 * A LoadingAndRetryManager over flLayout switches between the loading, content, empty and retry
 * pages. Loads start from the fragment arguments in getExtra, from initData, from the retry
 * button, and again for each car emitted by the activity-scoped CustomerViewModel. showAdapter
 * tags each row as the first row, a group start or a group continuation, and stores its group name
 * as the content description. The scroll listener reads those tags and descriptions to retitle the
 * pinned header and slide it.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Config;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CustomerCarInfoConfigPresenter.class)
public class CustomerCarInfoConfigFragment extends BaseFragment<CustomerCarInfoConfigPresenter> {
    private RecyclerView rvConfig;
    /**
     * Bundle keys under which newInstance stores the two ids that getExtra reads back.
     */
    private static final String REQUEST_CODE_CARMODE = "carModeId";
    private static final String REQUEST_CODE_YMODE = "yModeId";
    /**
     * Row tags set in showAdapter: 1 is the list's first row, 2 starts any later group, and 3
     * continues the group of the row above.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = FIRST_STICKY_VIEW + 1;
    public static final int NONE_STICKY_VIEW = HAS_STICKY_VIEW + 1;
    private FrameLayout flLayout;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private ViewGroup layoutStickyHeaderView;
    private TextView tvTitle;
    private Subscription carSubscription;

    public static CustomerCarInfoConfigFragment newInstance(int carModeId, int yModeId) {
        CustomerCarInfoConfigFragment customerCarInfoConfigFragment = new CustomerCarInfoConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE_CARMODE, carModeId);
        bundle.putInt(REQUEST_CODE_YMODE, yModeId);
        customerCarInfoConfigFragment.setArguments(bundle);
        return customerCarInfoConfigFragment;
    }

    @Override
    public void getExtra() {
        if (getArguments() != null) {
            // -1 is the default for a missing key, and a request is sent only when both ids are
            // present.
            int carModeId = getArguments().getInt(REQUEST_CODE_CARMODE, -1);
            int yModeId = getArguments().getInt(REQUEST_CODE_YMODE, -1);
            if (carModeId != -1 && yModeId != -1) {
                getPresenter().requestCarInfoConfig(carModeId, yModeId);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carinfo_config;
    }

    @Override
    protected void initView() {
        flLayout = (FrameLayout) findView(R.id.flLayout);
        rvConfig = (RecyclerView) findView(R.id.rlConfig);
        layoutStickyHeaderView = (ViewGroup) findView(R.id.layoutStickyHeaderView);
        tvTitle = (TextView) findView(R.id.tvTitle);
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(flLayout, new SimpleLoadingAndRetryListener() {


            @Override
            public void onRetryClickListener() {
                // Retry shows the loading page again and re-requests using the ids the presenter
                // already holds.
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().requestCarInfoConfig();
            }

            @Override
            public void setEmptyEvent(View view) {
                TextView tvError = (TextView) view.findViewById(R.id.tvError);
                tvError.setText("暂无配置详情");
            }
        });

        initRecyclerView();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The first load uses whatever ids the presenter currently holds, before any car arrives
        // from the view model.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().requestCarInfoConfig();
        CustomerViewModel customerViewModel = ViewModelProviders.of(getActivity()).get(CustomerViewModel.class);
        carSubscription = customerViewModel.getCustomerCarBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customerCar -> {
                    // Each emitted car switches the request to its mCarModel; the presenter keeps
                    // its stored year-model id.
                    getPresenter().requestCarInfoConfig(customerCar.mCarModel);
                }, e -> showError(e));
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView so no car emission triggers a request whose result
        // would reach a destroyed view.
        if (carSubscription != null) {
            carSubscription.unsubscribe();
            carSubscription = null;
        }
        super.onDestroyView();
    }


    private void initRecyclerView() {
        rvConfig.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a gap of 30 percent-height units above each row that starts a new group after the
        // first, using the tags set in showAdapter.
        rvConfig.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (view.getTag().equals(HAS_STICKY_VIEW)) {
                    outRect.top = AutoUtils.getPercentHeightSize(30);
                }
            }
        });
        rvConfig.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //每次滚动更新悬停的title
                View posView = recyclerView.findChildViewUnder(layoutStickyHeaderView.getMeasuredWidth() / 2, AutoUtils.getPercentHeightSize(5));
                if (posView != null && posView.getContentDescription() != null) {
                    tvTitle.setText(String.valueOf(posView.getContentDescription()));
                }
                // Probes the row just below the header's bottom edge, at header height plus 1
                // unit, to see whether a new group is pushing up against the header.
                View stickUnderView = recyclerView.findChildViewUnder(layoutStickyHeaderView.getMeasuredWidth() / 2, layoutStickyHeaderView.getMeasuredHeight() + AutoUtils.getPercentHeightSize(1));
                //获取悬停下面的View的是否有TAG
                if (stickUnderView != null && stickUnderView.getTag() != null) {
                    //获取标题出现的类型
                    int tag = (int) stickUnderView.getTag();
                    //这个距离是悬停View的顶部到底部的距离
                    int stickTopToBottom = stickUnderView.getTop() - layoutStickyHeaderView.getMeasuredHeight();
                    if (tag == HAS_STICKY_VIEW) {
                        // While the new group's row is still below the list top, the header slides
                        // up with it; once the row's top reaches 0, the header snaps back and the
                        // title probe has already switched to the new group.
                        if (stickUnderView.getTop() > 0) {
                            layoutStickyHeaderView.setTranslationY(stickTopToBottom);
                        } else {
                            layoutStickyHeaderView.setTranslationY(0);
                        }
                    } else if (tag == NONE_STICKY_VIEW) {
                        // A continuation row under the header means no group boundary is near, so
                        // any leftover offset is cleared.
                        layoutStickyHeaderView.setTranslationY(0);
                    }
                }
            }
        });
    }

    public void showAdapter(List<Config> configList) {
        // Shows the content page first; an empty or null list then replaces it with the empty page
        // and hides the pinned title.
        mLoadingAndRetryManager.showLoadingContent();
        if (configList == null || configList.size() == 0) {
            tvTitle.setVisibility(View.GONE);
            mLoadingAndRetryManager.showLoadingEmpty();
        }
        rvConfig.setAdapter(new CommonAdapter<Config>(getContext(), R.layout.item_carconfig, configList) {

            @Override
            protected void convert(ViewHolder holder, Config item, int position) {
                String group = item.mGroup;
                // Rows are tagged by comparing each row's group with the previous row's, so groups
                // [A, A, B] become FIRST, NONE, HAS. This relies on rows of one group being
                // adjacent, and TextUtils.equals also treats two null groups as equal.
                if (position == 0) {
                    holder.setVisible(R.id.tvTitle, true);
                    holder.setText(R.id.tvTitle, group);
                    holder.itemView.setTag(FIRST_STICKY_VIEW);
                } else if (!TextUtils.equals(group, configList.get(position - 1).mGroup)) {
                    holder.setVisible(R.id.tvTitle, true);
                    holder.setText(R.id.tvTitle, group);
                    holder.itemView.setTag(HAS_STICKY_VIEW);
                } else {
                    holder.setVisible(R.id.tvTitle, false);
                    holder.itemView.setTag(NONE_STICKY_VIEW);
                }
                // Every row carries its group name here, which the scroll listener reads to title
                // the header.
                holder.itemView.setContentDescription(group);
                holder.setText(R.id.tvName, item.mKey);
                holder.setText(R.id.tvValue, item.mVal);
            }
        });
    }


    public void showErrorPage(ErrorThrowable errorThrowable) {
        // code 1000: no data
        if (errorThrowable.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            // Any code other than the no-data code shows the retry page with the server's code and
            // message.
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.code, errorThrowable.msg);
        }
    }
}
