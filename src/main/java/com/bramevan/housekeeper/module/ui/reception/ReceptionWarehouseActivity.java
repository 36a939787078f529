/*
 * Shows a tree of warehouses and lets the user pick one, returning its id and name to the calling
 * screen as an activity result. The presenter owns the mShopTypes list. initData passes that list
 * to a TreeAdapter and asks the presenter to load data. The presenter refills the list before
 * calling showListItems, which then only has to notify the adapter. Loading, empty and retry
 * states come from a LoadingAndRetryManager wrapped around the pull-to-refresh layout, and its
 * retry button restarts the same request. Tapping any parent or child row finishes the activity
 * with RESULT_OK.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.ShopType;
import com.bramevan.housekeeper.module.adapter.TreeAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.IListView;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionWarehousePresenter.class)
public class ReceptionWarehouseActivity extends BaseActivity<ReceptionWarehousePresenter> implements IListView<ShopType> {
    private PtrFrameLayout      refreshLayout;
    private RecyclerView        mRecyclerView;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    private TreeAdapter<ShopType> mTreeAdapter;

    @Override
    protected void initTitleBar(final TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle("选择仓库");
    }

    @Override
    protected void initView() {
        refreshLayout = ((PtrFrameLayout) findView(R.id.refreshLayout));
        mRecyclerView = ((RecyclerView) findView(R.id.groupRecycle));

        // Pull gestures are disabled, so loading feedback comes from the loading, empty and retry
        // pages rather than from the refresh header.
        refreshLayout.setEnabled(false);
        // The manager is built around refreshLayout; retry shows the loading page again before
        // restarting the presenter's request, so the error view is replaced while the new request
        // runs.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(refreshLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                showLoadingPage();
                getPresenter().requestData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Short animator durations (100 ms, 200 ms for moves) keep the row insertions and removals
        // of expanding and collapsing a parent quick.
        mRecyclerView.getItemAnimator().setAddDuration(100);
        mRecyclerView.getItemAnimator().setRemoveDuration(100);
        mRecyclerView.getItemAnimator().setMoveDuration(200);
        mRecyclerView.getItemAnimator().setChangeDuration(100);
    }

    @Override
    protected void initData() {
        // The loading page is shown before the request starts; the presenter later switches it to
        // content, empty or retry.
        showLoadingPage();
        getPresenter().requestData();

        // The adapter is created over the presenter's mShopTypes, which the presenter clears and
        // refills on each response; parents use the classify_parent layout and their children the
        // classify_child layout.
        mTreeAdapter = new TreeAdapter<ShopType>(this, getPresenter().mShopTypes, R.layout.item_reception_classify_parent, R.layout.item_reception_classify_child) {

            @Override
            protected void convertParent(ViewHolder holder, ShopType model, int position) {
                super.convertParent(holder, model, position);
                final ImageView ivnarrow = holder.getView(R.id.ivNarrow);
                holder.setText(R.id.tvName, model.mText);
                // The arrow toggles expansion: collapsing rotates it back and removes the child
                // rows right after this parent's current position, expanding rotates it to -180
                // and inserts the children there. Example: a parent at row 2 with 3 children calls
                // removeAll(3, 3) or addChild(children, 3). A parent without children only flips
                // its state and icon.
                ivnarrow.setOnClickListener(v -> {
                    if (model.isExpand()) {
                        model.setExpand(false);
                        rotationExpandIcon(ivnarrow, -180, 0);
                        if (model.mChildren != null && model.mChildren.size() != 0) {
                            removeAll(getCurrentPosition(model) + 1, model.mChildren.size());
                        }
                    } else {
                        model.setExpand(true);
                        rotationExpandIcon(ivnarrow, 0, -180);
                        if (model.mChildren != null && model.mChildren.size() != 0) {
                            addChild(model.mChildren, getCurrentPosition(model) + 1);
                        }
                    }
                });
                // Tapping the row itself selects the parent; mId must hold a decimal integer,
                // because Integer.parseInt throws NumberFormatException otherwise; the result
                // carries the int extra "type" and the string extra "name".
                holder.getConvertView().setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("type", Integer.parseInt(model.mId)).putExtra("name",model.mText));
                    finish();
                });
            }

            @Override
            protected void convertChild(ViewHolder holder, ShopType model, int position) {
                super.convertChild(holder, model, position);
                holder.setText(R.id.tvName, model.mText);
                // Child rows return their result the same way as parents.
                holder.getConvertView().setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("type", Integer.parseInt(model.mId)).putExtra("name",model.mText));
                    finish();
                });
            }
        };
        mRecyclerView.setAdapter(mTreeAdapter);
    }

    @Override
    protected void setListener() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_recycle_listview;
    }

    @Override
    public void showLoadingPage() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingPage();
    }

    @Override
    public void showLoadingRetry(final int code, final String msg) {
        // A pull refresh still in progress is completed first, so the refresh header stops before
        // the error view appears.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingRetry(code, msg);
    }

    @Override
    public void showLoadingEmpty() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingEmpty();
    }

    @Override
    public void showLoadingContent() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingContent();
    }

    /**
     * The presenter has already refilled the list, so the shopTypes argument is not read here;
     * only the adapter is notified, and a refresh that is running is completed.
     */
    @Override
    public void showListItems(final boolean isRefresh, final List<ShopType> shopTypes) {
        showLoadingContent();
        mTreeAdapter.notifyDataSetChanged();
        if (isRefresh && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Warehouses arrive as a single list with no further pages, so there is no load-more state to
     * show.
     */
    @Override
    public void showLoadMoreState(int code, String error) {
    }
}
