/*
 * Shows every car brand in one alphabetical list, with floating letter headers and a side index
 * bar, as the first step of picking a car type. The presenter loads the brands and calls
 * showListItems, which sorts them and builds mHeaderList off the main thread, then installs the
 * adapter, header decoration and index letters on the main thread. Touching the index bar shows a
 * centred letter popup and scrolls to that letter's first brand. Tapping a brand or the search
 * icon starts a child screen with request code 1, and any RESULT_OK coming back finishes this
 * screen too, so a finished selection closes the whole chain.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.widge.FloatingBarItemDecoration;
import com.bramevan.housekeeper.module.widge.wheel.IndexBar;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.IListView;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CarBrandListPresenter.class)
public class CarBrandListActivity extends BaseActivity<CarBrandListPresenter> implements IListView<CarBrand> {
    private IndexBar indexBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created on first use in showLetterHintDialog and reused for every later letter.
     */
    private PopupWindow mOperationInfoDialog;
    private View mLetterHintView;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * Maps the adapter position of the first brand in each initial group to that initial. It is
     * filled in ascending position order, so its key and value order matches the list; the header
     * decoration, the index bar letters and the scroll lookup all read this one map.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(ImageTitleBar.class)
                .setTitle(R.string.customer_title_brand)
                .setRightImage(R.drawable.ic_car_search)
                .setOnRightClickListener(v -> LaunchUtil.launchActivity(this, CustomerCarSearchActivity.class, null, 1));
    }

    private RelativeLayout rlContent;

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findView(R.id.rvCar);
        indexBar = (IndexBar) findView(R.id.share_add_contact_sidebar);
        rlContent = (RelativeLayout) findView(R.id.rlContent);
        mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        // The retry page restarts the same presenter request that initData uses, after showing the
        // loading page again.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(rlContent,
                new SimpleLoadingAndRetryListener() {
                    @Override
                    public void onRetryClickListener() {
                        showLoadingPage();
                        getPresenter().start(CarBrandListPresenter.REQUEST_CAR_BRAND_LIST);
                    }
                });
    }

    @Override
    protected void initData() {
        showLoadingPage();
        getPresenter().start(CarBrandListPresenter.REQUEST_CAR_BRAND_LIST);
    }

    @Override
    protected void setListener() {
        indexBar.setOnTouchingLetterChangedListener(
                new IndexBar.OnTouchingLetterChangeListener() {

                    @Override
                    public void onTouchingStart(String letter) {
                        showLetterHintDialog(letter);
                    }

                    @Override
                    public void onTouchingLetterChanged(String letter) {
                        showLetterHintDialog(letter);
                        // Walks headers in list order and scrolls the first matching group to the
                        // top. With headers {0:"A", 2:"B", 3:"D"}, touching "B" scrolls to
                        // position 2; touching "C" finds no key and leaves the list where it is.
                        // The match is case-sensitive, unlike the grouping in showListItems.
                        for (int key : mHeaderList.keySet()) {
                            if (mHeaderList.get(key).equals(letter)) {
                                mLayoutManager.scrollToPositionWithOffset(key,0);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onTouchingEnd(String letter) {
                        hideLetterHintDialog();
                    }
                });
    }

    private void showLetterHintDialog(String letter) {
        // The popup and its view are built once, with focusable set to false in the constructor;
        // later calls only change the text.
        if (null == mOperationInfoDialog) {
            mLetterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            mOperationInfoDialog = new PopupWindow(mLetterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mOperationInfoDialog.setOutsideTouchable(true);
        }
        ((TextView) mLetterHintView.findViewById(R.id.dialog_letter_hint_textview)).setText(letter);
        // Showing is posted to the decor view, so it runs as a later message on the UI thread
        // rather than inside the touch callback.
        getWindow().getDecorView().post(() -> mOperationInfoDialog.showAtLocation((View) getWindow()
                .getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0));
    }

    private void hideLetterHintDialog() {
        // Expects the popup to exist already, which onTouchingStart or onTouchingLetterChanged
        // ensures by calling showLetterHintDialog first.
        mOperationInfoDialog.dismiss();
    }

    @Override
    public void showListItems(boolean isLoadmore, List<CarBrand> list) {
        // An empty list is filtered out, so nothing is built and the loading page stays; the
        // presenter sends empty responses to the retry page instead of here.
        Observable.just(list).filter(list1 -> list1.size() != 0).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(list1 -> {
                    // Sorts the caller's list in place with CarBrand.compareTo, so the adapter
                    // below shows the same sorted list the headers were computed from.
                    Collections.sort(list, (brand, t1) -> brand.compareTo(t1));
                    mHeaderList.clear();
                    // A header is added at 0 and wherever the initial changes, ignoring case.
                    // Sorted initials A, A, B, D, D give {0:"A", 2:"B", 3:"D"}.
                    mHeaderList.put(0, list.get(0).getInitial());
                    for (int i = 1; i < list.size(); i++) {
                        if (!list.get(i - 1).getInitial().equalsIgnoreCase(list.get(i).getInitial())) {
                            mHeaderList.put(i, list.get(i).getInitial());
                        }
                    }
                    // The mapped value is unused; emitting it only moves the chain on to the
                    // main-thread subscriber.
                    return null;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Each row shows the brand text, and a click opens the series list for that
                    // brand with request code 1.
                    CommonAdapter<CarBrand> adapter = new CommonAdapter<CarBrand>(this, R.layout.item_text_car, list) {
                        @Override
                        protected void convert(ViewHolder holder, CarBrand contact, int position) {
                            holder.setText(R.id.tvTitle, contact.text);
                            holder.setOnClickListener(R.id.tvTitle, v ->
                                    LaunchUtil.launchActivity(CarBrandListActivity.this,
                                            CarSeriesListActivity.class, CarSeriesListActivity.buildBundle(contact), 1));
                        }
                    };
                    mRecyclerView.setAdapter(adapter);
                    mRecyclerView.addItemDecoration(new FloatingBarItemDecoration(this, mHeaderList));
                    // The index bar gets a copy of the header letters in list order, one per
                    // group.
                    indexBar.setNavigators(new ArrayList<String>(mHeaderList.values()));
                    showLoadingContent();
                });
    }

    @Override
    public void showLoadingPage() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingPage();
    }

    @Override
    public void showLoadMoreState(int state, String lastId) {

    }

    @Override
    public void showLoadingRetry(int code, String msg) {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingRetry(code, "");
    }

    @Override
    public void showLoadingContent() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingContent();
    }

    @Override
    public void showLoadingEmpty() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the search screen and the series screen come back under request code
        // 1, and any RESULT_OK closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_list;
    }

}
