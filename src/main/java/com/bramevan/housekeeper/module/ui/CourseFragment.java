/*
 * Shows the course menu page, a banner image above a list of menu groups, with pull-to-refresh and
 * a search icon. initView builds the views and the loading/retry wrapper, then initData shows the
 * loading page and asks CoursePresenter for the menu. The presenter answers through showMenu or
 * showErrorPage. The adapter holds this fragment's own data list, so each update refills that list
 * in place.
 */
package com.bramevan.housekeeper.module.ui;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VideoMenuInfo;
import com.bramevan.housekeeper.module.adapter.CourseMenuAdapter;
import com.bramevan.housekeeper.module.ui.course.CourseSearchActivity;
import com.bramevan.housekeeper.module.widge.header.ChatHeader;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.UiUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CoursePresenter.class)
public class CourseFragment extends BaseFragment<CoursePresenter> {

    private RelativeLayout rlStatusBar;
    private ImageView ivSearch;
    private ImageView imgTop;

    private PtrFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private List<VideoMenuInfo.VideoMenu> data = new ArrayList<>();

    private LoadingAndRetryManager mLoadingAndRetryManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView() {
        scrollView = (NestedScrollView) findView(R.id.scrollView);
        rlStatusBar = (RelativeLayout) findView(R.id.rlStatusBar);
        // The spacer is sized to the status bar height so the content starts below the bar; the
        // cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(getContext());
        rlStatusBar.setLayoutParams(layoutParams);

        ivSearch = (ImageView) findView(R.id.ivSearch);
        imgTop = (ImageView) findView(R.id.imgTop);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView and does
        // not scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);

        ptrLayout = (PtrFrameLayout) findView(R.id.ptrLayout);
        ChatHeader header = new ChatHeader(getContext());
        ptrLayout.setHeaderView(header);
        // The header is both the drawn view and a UI handler, so it receives the pull and refresh
        // state changes.
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setEnabled(true);

        // The loading, empty and retry pages replace the pull-to-refresh layout; a retry shows
        // loading again and repeats the request.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(ptrLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getMenu();
            }
        });
    }

    @Override
    protected void initData() {
        // Relies on initView having created the manager and the list; the adapter is bound to the
        // data list before the first request.
        mLoadingAndRetryManager.showLoadingPage();
        recyclerView.setAdapter(new CourseMenuAdapter(getContext(), data));
        getPresenter().getMenu();
    }

    @Override
    protected void setListener() {

        // 刷新视频列表
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().getMenu();
            }
        });

        // 搜索
        ClickView(R.id.ivSearch).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), CourseSearchActivity.class));
    }


    public void showMenu(VideoMenuInfo menu) {
        // Ends a pull-to-refresh in progress; an initial load arrives with nothing refreshing.
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
        mLoadingAndRetryManager.showLoadingContent();
        UiUtil.setImage(imgTop, menu.mImage);
        // Clears and refills the same list the adapter holds, because a new list object would
        // never reach the adapter.
        data.clear();
        data.addAll(menu.menulist);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void showErrorPage(ErrorThrowable error) {
        // 1000 表示没有数据
        if (error.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(error.code, error.msg);
        }
    }
}
