/*
 * Shows the home screen: a 16:9 advertising banner above a four-column grid of feature menus,
 * wrapped in pull-to-refresh and a manager that switches between loading, retry and empty pages.
 * HomePresenter fills mMenuEnumList and then calls showMenu, showBanner or showErrorPage. The grid
 * adapter reads that list directly, so showMenu only needs notifyDataSetChanged. Pulling to
 * refresh or tapping retry calls requestPageData again. An ongoing shortcut notification is posted
 * while CUSTOMER is granted, and an ExistEvent logs the user out and opens LoginActivity.
 */
package com.bramevan.housekeeper.module.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.module.huaxiang.ui.MainActivity_hx;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.HomePageAdvertising;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.identify.RecognizeActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionPendingOrderActivity;
import com.bramevan.housekeeper.module.ui.recommend.RecommendPreviewActivity;
import com.bramevan.housekeeper.module.widge.BannerLayout;
import com.bramevan.housekeeper.module.widge.header.ChatHeader;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.model.ExistEvent;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NotificationColorUtils;
import com.zt.baseapp.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 *
 */
@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends BaseFragment<HomePresenter> {

    /**
     * Bundle keys handed to LoginActivity in existToLogin; KEY_IS_TOSCAN is also read from the
     * hosting activity's intent in initData.
     */
    public static final String KEY_CLASS = "class";
    public static final String KEY_IS_TOSCAN = "isToScan";

    private RecyclerView rvMenu;
    private PtrFrameLayout ptrLayout;
    private BannerLayout bannerLayout;
    /**
     * 每行格子个数
     */
    private final int SPAN_COUNT = 4;
    /**
     * Wraps ptrLayout and switches it between loading, content, retry and empty pages.
     */
    private LoadingAndRetryManager mLoadingAndRetryManager;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super so ExistEvent can be delivered for the whole life of the
        // fragment; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        bannerLayout = (BannerLayout) findView(R.id.bannerLayout);

        //banner比例16:9
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Height follows the screen width at 16:9. For a 1080-pixel-wide screen, 1080 / 16 * 9 =
        // 607.5, truncated to 607.
        int height = (int) (width / 16f * 9f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        layoutParams.height = height;
        bannerLayout.setLayoutParams(layoutParams);

        rvMenu = (RecyclerView) findView(R.id.rvMenu);
        ptrLayout = (PtrFrameLayout) findView(R.id.ptrLayout);

        // The same header serves as both the visible refresh header and a UI handler, so it
        // receives pull and refresh-state callbacks.
        ChatHeader header = new ChatHeader(getContext());
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setEnabled(true);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(ptrLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry shows the loading page first, then asks for both the menus and the banner
                // again.
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().requestPageData();
            }
        });

        rvMenu.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        rvMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets a bottom and right gap, except cells in the last column, which
                // get no right gap.
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom = AutoUtils.getPercentHeightSize(3);
                outRect.right = AutoUtils.getPercentWidthSize(3);
                // Positions are zero-based, so with four columns positions 3, 7 and 11 end a row:
                // (3 + 1) % 4 == 0.
                if ((position + 1) % SPAN_COUNT == 0) {
                    outRect.right = 0;
                }
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        //判断是否需要扫码识别
        if (getActivity().getIntent().getBooleanExtra(KEY_IS_TOSCAN, false)) {
            getPresenter().setToScanFlag(true);
            // Clearing the activity's intent stops the same extra from opening the scan screen a
            // second time.
            getActivity().setIntent(null);
            LaunchUtil.launchActivity(getActivity(), RecognizeActivity.class);
        }

        // The adapter holds the presenter's own list, so changes made there appear after showMenu
        // calls notifyDataSetChanged.
        rvMenu.setAdapter(new CommonAdapter<MenuEnum>(getActivity(), R.layout.item_menu, getPresenter().mMenuEnumList) {
            @Override
            protected void convert(ViewHolder viewHolder, final MenuEnum item, int itemPostion) {
                // NONE cells pad the last row. Their label is hidden, and an empty click listener
                // replaces any listener left from a recycled view.
                if (item == MenuEnum.NONE) {
                    viewHolder.setVisible(R.id.tvMenu, false);
                    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    viewHolder.setVisible(R.id.tvMenu, true);
                    final TextView tvMenu = viewHolder.getView(R.id.tvMenu);
                    viewHolder.setText(R.id.tvMenu, item.name);
                    tvMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(item.resId), null, null);
                    viewHolder.getConvertView().setOnClickListener(v -> {
                        // A null cls makes the cell do nothing. Two targets need a start bundle:
                        // the reception screen gets buildBundle(false), and MainActivity_hx gets
                        // the current login's sign token. Every other class is launched without
                        // extras.
                        if (item.cls != null) {
                            if (item.cls.equals(ReceptionPendingOrderActivity.class)) {
                                LaunchUtil.launchActivity(getActivity(), ReceptionPendingOrderActivity.class, ReceptionPendingOrderActivity.buildBundle(false));
                            } else if (item.cls.equals(MainActivity_hx.class)) {
                                LaunchUtil.launchActivity(getActivity(), MainActivity_hx.class, MainActivity_hx.buildBundle(UserManager.getInstance().getSimpleLoginInfo().mSignToken));
                            } else {
                                LaunchUtil.launchActivity(getActivity(), item.cls);
                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * On success with no adverts, a default background is shown and a tap opens a fixed detail
     * page. With adverts, each one becomes a banner item. On failure, only a placeholder
     * background is set.
     */
    public void showBanner(boolean loadSuccess, final List<HomePageAdvertising> advertisings) {
        List<String> url = new ArrayList<>();
        if (loadSuccess) {
            if (advertisings == null || advertisings.size() < 1) {
                bannerLayout.setBackgroundResource(R.drawable.bg_login_home_default_advertisin);
                bannerLayout.setOnClickListener(view ->
                    RecommendPreviewActivity.actionStart(getActivity(), "详情", "www.app-home.example")
                );
            } else {
                for (HomePageAdvertising advertising : advertisings) {
                    if (TextUtils.isEmpty(advertising.mHomePageUrl)) {
                        // An advert without an image URL is represented by the placeholder
                        // drawable's resource id as a string, so item count and order still match
                        // the advert list.
                        url.add(R.drawable.bg_load_not_4_3 + "");
                    } else {
                        url.add(advertising.mHomePageUrl);
                    }
                }
                bannerLayout.setViewResAndUrl(url);
                bannerLayout.setOnBannerItemClickListener(position -> {
                    // The click position indexes straight into advertisings, which works because
                    // url holds one entry per advert in the same order.
                    HomePageAdvertising advertising = advertisings.get(position);
                    RecommendPreviewActivity.actionStart(getActivity(), "详情", advertising.mChainingPath);
                });
            }
        } else {
            bannerLayout.setBackgroundResource(R.drawable.bg_load_not_4_3);
        }
    }

    public void showNotification() {
        // Any notification with id 200 is removed before a new one is built and posted under that
        // same id.
        cancelNotification();
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());

        //判断背景是否为白色类似系列后，从而加载黑色为主功能按钮和白色为主功能按钮的自定义通知栏布局
        boolean isWhite = NotificationColorUtils.getInstance().isNotificationSimilarColor(getContext(), Color.BLACK);
        int layoutId = isWhite ? R.layout.notification_layout_black : R.layout.notification_layout_white;
        RemoteViews view = new RemoteViews(getActivity().getPackageName(), layoutId);
        // The logo, the search box and the scan icon each open a different activity; all use
        // request code 0 but target different components.
        view.setOnClickPendingIntent(R.id.ivLogo, PendingIntent.getActivity(getContext(), 0, new Intent(getContext(), MainActivity.class), 0));
        view.setOnClickPendingIntent(R.id.rlSearch, PendingIntent.getActivity(getContext(), 0, new Intent(getContext(), CustomerQueryActivity.class), 0));
        view.setOnClickPendingIntent(R.id.ivScan, PendingIntent.getActivity(getContext(), 0, new Intent(getContext(), RecognizeActivity.class), 0));
        // Marked ongoing, so it stays in the shade until cancelNotification runs.
        builder.setContent(view).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true).setSmallIcon(R.mipmap.ic_launcher);
        notificationManager.notify(200, builder.build());
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(200);
    }

    /**
     * extraMenu is the presenter's list after removals but before NONE padding, and here it only
     * decides whether the notification is shown.
     */
    public void showMenu(List<MenuEnum> extraMenu) {
        // Ends the pull-to-refresh animation when this result came from a pull.
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
        mLoadingAndRetryManager.showLoadingContent();
        if (extraMenu.contains(MenuEnum.CUSTOMER)) {
            showNotification();
        } else {
            cancelNotification();
        }
        rvMenu.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestPageData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    public void showErrorPage(ErrorThrowable throwable) {
        // Response.NO_DATA shows the empty page; any other code shows the retry page with that
        // code and its message.
        if (throwable.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(throwable.code, throwable.msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existToLogin(ExistEvent event) {
        // Ignored unless this fragment's activity is the top activity.
        if (!AppUtils.isTopActivity(getActivity())) return;
        ToastUtil.showToast(event.message);
        UserManager.getInstance().logout();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        Bundle bundle = new Bundle();
        // Hands LoginActivity the pending-scan flag and the class of the current activity under
        // the keys declared above, then finishes the current activity.
        bundle.putBoolean(KEY_IS_TOSCAN, getPresenter().getIsToScanFlag());
        bundle.putSerializable(KEY_CLASS, getActivity().getClass());
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }
}
