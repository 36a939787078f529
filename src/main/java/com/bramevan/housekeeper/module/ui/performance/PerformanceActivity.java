/*
 * Shows the performance screen, a three-page ViewPager (all, mine, contribute) under a row of tab
 * labels and a title bar. A PerformanceNotify passed through buildBundle is read in getExtra and
 * handed to the presenter, whose supper id and name then choose the starting page and fill the
 * name label. Tab taps and page swipes both go through resetTabStatus, so the selected tab, title
 * text and right-hand title area stay in step with the visible page. EventBus subscribers update
 * the name and sort labels, and showSupperDialog lets the user pick a supper, then posts that
 * supper's id as an IdEvent.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.IdEvent;
import com.bramevan.housekeeper.data.event.SortEvent;
import com.bramevan.housekeeper.data.event.StringEvent;
import com.bramevan.housekeeper.data.model.PerformanceNotify;
import com.bramevan.housekeeper.data.model.Supper;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseFragmentActivity;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(PerformancePresenter.class)
public class PerformanceActivity extends BaseFragmentActivity<PerformancePresenter> {
    /**
     * Extra key under which the whole serialized PerformanceNotify is stored; buildBundle and
     * getExtra must use the same key.
     */
    private static final String KEY_SUPPERID = "supperId";

    private TextView tvAll;
    private TextView tvMine;
    private TextView tvContribute;

    private TextView tvTitle;
    private LinearLayout llTitleRight;
    private TextView tvName;
    private TextView tvSort;

    private ViewPager viewPager;

    /**
     * Builds the extras a caller attaches to the intent that starts this activity.
     */
    public static Bundle buildBundle(PerformanceNotify performanceNotify) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SUPPERID, performanceNotify);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The cast matches what buildBundle stores; if the extra is absent, getSerializableExtra
        // returns null and null reaches the presenter.
        PerformanceNotify performanceNotify = (PerformanceNotify) getIntent().getSerializableExtra(KEY_SUPPERID);
        getPresenter().setPerformanceNotify(performanceNotify);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance;
    }

    @Override
    protected void initView() {
        tvAll = findView(R.id.tvAll);
        tvMine = findView(R.id.tvMine);
        tvContribute = findView(R.id.tvContribute);

        tvTitle = findView(R.id.tvTitle);
        llTitleRight = findView(R.id.llTitleRight);
        tvName = findView(R.id.tvName);
        tvSort = findView(R.id.tvSort);
        viewPager = findView(R.id.viewPager);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.performance_all);
        tvName.setText(getPresenter().getSupperName());

        // Array order fixes the page indexes 0, 1 and 2 that the tab clicks, onPageSelected and
        // resetTabStatus all rely on; the adapter hands back these same instances rather than
        // creating new ones.
        final Fragment[] fragments = new Fragment[]{
                PerformanceAllFragment.newInstance(),
                PerformanceMineFragment.newInstance(getPresenter().getSupperId()),
                PerformanceContributeFragment.newInstance()
        };
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Starts on the "all" tab; when the presenter's supper id is anything other than -1, it
        // jumps to page 1 and marks the "mine" tab instead.
        resetTabStatus(tvAll);
        if (getPresenter().getSupperId() != -1) {
            viewPager.setCurrentItem(1);
            resetTabStatus(tvMine);
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(o -> finish());
        // Each tap restyles its tab at once and then changes the page; the page listener repeats
        // the same update when the page actually changes.
        ClickView(tvAll).doOnNext(o -> resetTabStatus(tvAll)).subscribe(o -> viewPager.setCurrentItem(0));
        ClickView(tvMine).doOnNext(o -> resetTabStatus(tvMine)).subscribe(o -> viewPager.setCurrentItem(1));
        ClickView(tvContribute).doOnNext(o -> resetTabStatus(tvContribute)).subscribe(o -> viewPager.setCurrentItem(2));
        ClickView(R.id.tvHelp).subscribe(o -> HelpVideoActivity.start(this, MenuEnum.PERFORMANCE));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to tvAll, 1 to tvMine, and any other position to tvContribute.
                resetTabStatus(position == 0 ? tvAll : (position == 1 ? tvMine : tvContribute));
            }
        });

        // Tapping the name asks the presenter for supper information.
        ClickView(tvName).subscribe(o -> getPresenter().getSupperInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNameEvent(StringEvent event) {
        // Events arriving before initView has bound the label are dropped rather than
        // dereferencing a null view.
        if (tvName == null) return;
        tvName.setText(event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSort(SortEvent event) {
        if (tvSort == null) return;
        tvSort.setText(event.data);
    }

    /**
     * Clears all three tabs before marking the given one, so exactly one stays selected; it also
     * picks the matching title and shows llTitleRight only for the "mine" tab.
     */
    private void resetTabStatus(View view) {
        tvAll.setSelected(false);
        tvMine.setSelected(false);
        tvContribute.setSelected(false);
        tvTitle.setText(view == tvAll ? R.string.performance_all : (view == tvMine ? R.string.performance_mine : R.string.performance_contribute));
        llTitleRight.setVisibility(view == tvMine ? View.VISIBLE : View.GONE);
        view.setSelected(true);
    }

    /**
     * Index last chosen in the wheel dialog, passed back as the initial selection the next time it
     * opens; starts at 0.
     */
    private int mSelectPosition = 0;

    /**
     * Names are built on the io scheduler and the dialog is shown on the main thread; map keeps
     * order one to one, so the chosen index addresses the same supper in both the name list and
     * supperList (index 2 selects supperList.get(2) and its mID).
     */
    public void showSupperDialog(List<Supper> supperList) {
        Observable.from(supperList)
                .map(supper -> supper.mRealName)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    WheelDialog.show(this, "", list, mSelectPosition, mSelectPosition -> {
                        this.mSelectPosition = mSelectPosition;
                        tvName.setText(list.get(mSelectPosition));
                        EventBus.getDefault().post(new IdEvent(supperList.get(mSelectPosition).mID));
                    });
                });
    }
}
