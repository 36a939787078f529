/*
 * Shows a member-card summary above a pager of four VipFragment pages (day, month, year, history),
 * and keeps two radio groups in step with that pager. One group sits in the scrolling content. The
 * other, mflowRadioGroup, is shown only once the scroll passes the height of layout_top, so it
 * acts as a pinned copy. Checking a button in either group moves the pager, and each page change
 * checks the matching button in both groups. Summary figures arrive as a GetVipInfoEvent on
 * EventBus, which the fragment listens for from onCreate to onDestroy, and udpateData renders them
 * with bold spans.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetVipInfoEvent;
import com.bramevan.housekeeper.data.model.CardReport;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.bramevan.housekeeper.module.widge.NoScrollViewPager;
import com.bramevan.housekeeper.module.widge.ObservableScrollView;
import com.zt.baseapp.module.base.BaseFragment;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipPagePresenter.class)
public class VipPageFragment extends BaseFragment<VipPagePresenter> {

    public static final String KEY_GROUP_ID = "groupId";

    /**
     * Stores the group id in the fragment arguments so getExtra can read it back, also after the
     * system recreates the fragment.
     */
    public static VipPageFragment newInstance(int groupId) {
        VipPageFragment fragment = new VipPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected TextView tvCZinfo;
    protected TextView tvJCinfo;
    private RadioButton rbtnDay, rbtnMonth, rbtnYear, rbtnHistory;
    private RadioButton rbflowDay, rbflowMonth, rbflowYear, rbflowHistory;
    private RadioGroup mRadioGroup, mflowRadioGroup;
    protected NoScrollViewPager vpinnerContent;
    protected TextView tvTotalVipNum;

    private ObservableScrollView scrollView;
    private LinearLayout layout_top; // 透视导航的高度就是移动到这个高度
    /**
     * Height of layout_top in pixels. It stays 0 until the first layout pass, so until then the
     * pinned group is visible at any scroll position.
     */
    private int rgHeight = 0;
    private int groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_page;
    }

    @Override
    public void getExtra() {
        // Reads the id written by newInstance; getInt yields 0 if the key is absent.
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }

    @Override
    protected void initView() {
        tvTotalVipNum = (TextView) findView(R.id.tvTotalVipNum);
        tvCZinfo = (TextView) findView(R.id.tvCZinfo);
        tvJCinfo = (TextView) findView(R.id.tvJCinfo);
        rbflowDay = (RadioButton) findView(R.id.rbflowDay);
        rbflowMonth = (RadioButton) findView(R.id.rbflowMonth);
        rbflowYear = (RadioButton) findView(R.id.rbflowYear);
        rbflowHistory = (RadioButton) findView(R.id.rbflowHistory);

        rbtnDay = (RadioButton) findView(R.id.rbtnDay);
        rbtnMonth = (RadioButton) findView(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findView(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findView(R.id.rbtnHistory);
        mRadioGroup = (RadioGroup) findView(R.id.mRadioGroup);
        layout_top = (LinearLayout) findView(R.id.layout_top);

        // The height is only known after layout, so a one-shot global layout listener captures it
        // and unregisters itself first so later layouts do not fire it again. Below API 16 the
        // older removal method is used, because removeOnGlobalLayoutListener does not exist there.
        ViewTreeObserver vto = layout_top.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layout_top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layout_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                rgHeight = layout_top.getHeight();
            }
        });
        mflowRadioGroup = (RadioGroup) findView(R.id.mflowRadioGroup);
        scrollView = (ObservableScrollView) findView(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Example: with layout_top 300 px tall, y = 120 hides the pinned group, and y =
                // 300 or more shows it.
                if (y < rgHeight) {
                    mflowRadioGroup.setVisibility(View.INVISIBLE);
                } else {
                    mflowRadioGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        vpinnerContent = (NoScrollViewPager) findView(R.id.vpinnerContent);
        vpinnerContent.setNoScroll(true);

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // The page order here fixes the indices 0–3 used by timeTypes, onPageSelected and both
        // radio listeners, so reordering one of them means updating all four.
        final Fragment[] fragments = new Fragment[]{
            VipFragment.newInstance(groupId, TimeType.DAY),
            VipFragment.newInstance(groupId, TimeType.MONTH),
            VipFragment.newInstance(groupId, TimeType.YEAR),
            VipFragment.newInstance(groupId, TimeType.HISTORY)};
        final TimeType[] timeTypes = new TimeType[]{TimeType.DAY, TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        vpinnerContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return timeTypes[position].title;
            }
        });
        vpinnerContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the page's button in both groups. Checking a button fires its group's
                // listener, which calls setCurrentItem with the page already shown. ViewPager does
                // not re-dispatch onPageSelected for an unchanged item, so the two groups stay in
                // step without looping.
                switch (position) {
                    case 0:
                        rbflowDay.setChecked(true);
                        rbtnDay.setChecked(true);
                        break;
                    case 1:
                        rbflowMonth.setChecked(true);
                        rbtnMonth.setChecked(true);
                        break;
                    case 2:
                        rbflowYear.setChecked(true);
                        rbtnYear.setChecked(true);
                        break;
                    case 3:
                        rbflowHistory.setChecked(true);
                        rbtnHistory.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 keeps all four pages alive around the current one, so switching tabs does
        // not recreate a VipFragment.
        vpinnerContent.setOffscreenPageLimit(3);
        // Starts on the month page. The page listener is already attached, so this selection
        // checks the month buttons. The radio listeners are attached afterwards, so that check
        // does not echo back into the pager.
        vpinnerContent.setCurrentItem(1);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rbtnDay.getId()) {
                    vpinnerContent.setCurrentItem(0);
                } else if (i == rbtnMonth.getId()) {
                    vpinnerContent.setCurrentItem(1);
                } else if (i == rbtnYear.getId()) {
                    vpinnerContent.setCurrentItem(2);
                } else if (i == rbtnHistory.getId()) {
                    vpinnerContent.setCurrentItem(3);
                }
            }
        });
        // Mirrors the listener above for the pinned group, mapping the same four buttons to the
        // same page indices.
        mflowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rbflowDay.getId()) {
                    vpinnerContent.setCurrentItem(0);
                } else if (i == rbflowMonth.getId()) {
                    vpinnerContent.setCurrentItem(1);
                } else if (i == rbflowYear.getId()) {
                    vpinnerContent.setCurrentItem(2);
                } else if (i == rbflowHistory.getId()) {
                    vpinnerContent.setCurrentItem(3);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Uses EventBus's default posting thread mode, so it runs on whichever thread posted the
     * event. Since it sets TextView text, the event has to be posted from the main thread. The
     * event data is cast to CardReport without a check.
     */
    @Subscribe
    public void getGroupIdEvent(GetVipInfoEvent vipReportEvent) {
        CardReport data = (CardReport) vipReportEvent.data;
        udpateData(data);
    }

    /**
     * Each of the three lines is a six-character label followed by values, and StyleSpans bold
     * only the value parts. mCardAmount and mPackageAmount must be non-null, because their
     * length() is read to place the spans.
     */
    public void udpateData(CardReport cardReport) {
        StringBuffer sb = new StringBuffer("会员卡总数:");
        sb.append(cardReport.mCardNum).append("张");
        SpannableStringBuilder cardNumUI = new SpannableStringBuilder();
        cardNumUI.append(sb.toString());
        // The bold span starts at 6, just past the six-character label, and runs to the end,
        // covering the count and its unit.
        cardNumUI.setSpan(new StyleSpan(Typeface.BOLD), 6, sb.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTotalVipNum.setText(cardNumUI);

        StringBuffer sb1 = new StringBuffer("储值卡余额:");
        sb1.append(cardReport.mCardAmount).append(",").append("含赠送金额:").append(cardReport.mCardZSAmount);
        SpannableStringBuilder cardChuUI = new SpannableStringBuilder();
        cardChuUI.append(sb1.toString());
        // Example: mCardAmount "120.00" (6 chars) and mCardZSAmount "20" give label(6) + "120.00"
        // + "," + a six-character second label + "20". The first span covers 6–12, and the second
        // starts at 6 + 6 + 7 = 19 and runs to the end.
        cardChuUI.setSpan(new StyleSpan(Typeface.BOLD), 6, cardReport.mCardAmount.length() + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        cardChuUI.setSpan(new StyleSpan(Typeface.BOLD), cardReport.mCardAmount.length() + 13, sb1.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCZinfo.setText(cardChuUI);

        StringBuffer sb11 = new StringBuffer("计次卡余额:");
        sb11.append(cardReport.mPackageAmount).append(",").append("可消费:").append(cardReport.mPackageNum).append("次");
        SpannableStringBuilder packUI = new SpannableStringBuilder();
        packUI.append(sb11.toString());
        // Same pattern for the package line: the first span covers the amount after the
        // six-character label, and the second runs from the amount length plus 10 to the end of
        // the string.
        packUI.setSpan(new StyleSpan(Typeface.BOLD), 6, cardReport.mPackageAmount.length() + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        packUI.setSpan(new StyleSpan(Typeface.BOLD), cardReport.mPackageAmount.length() + 10, sb11.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvJCinfo.setText(packUI);
    }
}
