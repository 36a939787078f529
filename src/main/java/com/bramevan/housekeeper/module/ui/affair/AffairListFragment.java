/*
 * Shows one affair list split into four status pages held in a pager the user cannot swipe, with a
 * row of status tabs above and a keyword search box. Filter values arrive as arguments from
 * newInstance and seed the four child fragments. Later changes from the host activity come through
 * the updateAllData overloads and updateCustomer, which forward the changed value to every child's
 * updateAllData with null in the other slots; updateCustomer also resends mSelectedDate. EventBus
 * registration spans onCreate to onDestroy: a VisitListItem event rewrites the four tab counts and
 * a BooleanEvent makes every child reload. The fragments array is filled in initData, so the
 * search and update paths rely on that having run.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.BooleanEvent;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.module.widge.NoScrollViewPager;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AffairListFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in getExtra.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";
    public static final String KEY_AFFAIR_TYPE = "affairType";
    public static final String KEY_LIMITDATE = "limitdate";
    public static final String KEY_MANAGE_ID = "manageId";
    public static final String KEY_TYPE = "type";
    private Integer mGroupId;
    private AffairActivity.TimeType mTimeType;
    private AffairType affairType;
    private AffairListActivity.LimitDate mSelectedDate;
    private int mManagerId;

    protected NoScrollViewPager vpContent;
    private Fragment[] fragments;

    private RelativeLayout rlUnHandled;
    private RelativeLayout rlOverdue;
    private RelativeLayout rlInvalid;
    private RelativeLayout rlHandled;
    private TextView tvUnHandled;
    private TextView tvOverdue;
    private TextView tvInvalid;
    private TextView tvHandled;
    private EditText edtSearch; //关键字

    private String keywordStr;

    private int typeValue;

    /**
     * putSerializable boxes the two ints into Integer objects, and getExtra reads them back with
     * getInt.
     */
    public static AffairListFragment newInstance(Integer groupId, AffairActivity.TimeType timeType, AffairType affairType, int manageId,int typeValue, AffairListActivity.LimitDate mSelectedDate){
        AffairListFragment fragment = new AffairListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GROUP_ID,groupId);
        args.putSerializable(KEY_TIME_TYPE,timeType);
        args.putSerializable(KEY_AFFAIR_TYPE,affairType);
        args.putSerializable(KEY_MANAGE_ID,manageId);
        args.putSerializable(KEY_TYPE,typeValue);
        args.putSerializable(KEY_LIMITDATE,mSelectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_list;
    }

    @Override
    public void getExtra() {
        mGroupId= (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        mTimeType= (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        affairType= (AffairType) getArguments().getSerializable(KEY_AFFAIR_TYPE);
        mSelectedDate = (AffairListActivity.LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        mManagerId = getArguments().getInt(KEY_MANAGE_ID);
        typeValue = getArguments().getInt(KEY_TYPE);
    }

    @Override
    protected void initView() {
        vpContent = (NoScrollViewPager) findView(R.id.vpContent);
        vpContent.setNoScroll(true);
        rlUnHandled = (RelativeLayout) findView(R.id.rlUnHandled);
        rlOverdue = (RelativeLayout) findView(R.id.rlOverdue);
        rlInvalid = (RelativeLayout) findView(R.id.rlInvalid);
        rlHandled = (RelativeLayout) findView(R.id.rlHandled);
        tvUnHandled = (TextView) findView(R.id.tvUnHandled);
        tvOverdue = (TextView) findView(R.id.tvOverdue);
        tvInvalid = (TextView) findView(R.id.tvInvalid);
        tvHandled = (TextView) findView(R.id.tvHandled);
        edtSearch = (EditText) findView(R.id.edtSearch);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Page order is fixed: 0 unhandled, 1 overdue, 2 invalid, 3 handled. The tab clicks and
        // the affairType switch below depend on these indices.
        fragments=new Fragment[4];
        fragments[0] = AffairUnHandleDetailFragment.newInstance(mGroupId,mTimeType,mManagerId,mSelectedDate,typeValue);
        fragments[1] = AffairOverDueDetailFragment.newInstance(mGroupId,mTimeType,mManagerId,mSelectedDate,typeValue);
        fragments[2] = AffairInvalidDetailFragment.newInstance(mGroupId,mTimeType,mManagerId,mSelectedDate,typeValue);
        fragments[3] = AffairHandledDetailFragment.newInstance(mGroupId,mTimeType,mManagerId,mSelectedDate,typeValue);

        // With four pages, a limit of 3 keeps every page alive once it has been created, so
        // updates reach all four children.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                    return fragments[position];
            }

            // After recreation, FragmentPagerAdapter can return a fragment restored by the
            // FragmentManager instead of calling getItem. Writing it back keeps the fragments
            // array pointing at the live instances that the update loops call.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Picks the starting tab from affairType.value: 0 goes to page 0, 1 to page 3, 3 to page 1
        // and 4 to page 2. Any other value, such as 2, highlights no tab and leaves the pager on
        // its default first page.
        switch (affairType.value){
            case 0:
                setSelect(tvUnHandled);
                vpContent.setCurrentItem(0, false);
                break;
            case 1:
                setSelect(tvHandled);
                vpContent.setCurrentItem(3, false);
                break;
            case 3:
                setSelect(tvOverdue);
                vpContent.setCurrentItem(1, false);
                break;
            case 4:
                setSelect(tvInvalid);
                vpContent.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    protected void setListener() {

        // Tapping the search area only raises the keyboard; the search runs from the search button
        // or the Enter key.
        ClickView(R.id.rlSearch).subscribe(o -> KeyboardUtils.showSoftInput(getContext(), edtSearch));
        // Sends the current keywordStr to all four children at once, so every status page filters
        // by the same keyword.
        ClickView(R.id.tvSearch).subscribe(o -> {
            KeyboardUtils.hideSoftInput(getContext(), edtSearch);

            for (Fragment fragment : fragments) {
                ((AffairStatusFragment) fragment).updateAllData(null,null,null,keywordStr,null);
            }
        });
        edtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacting only to the key-down half of Enter keeps one key press from searching
                // twice; returning false lets the event continue to default handling.
                if ((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    KeyboardUtils.hideSoftInput(getContext(), edtSearch);
                    //执行搜索
                    for (Fragment fragment : fragments) {
                        ((AffairStatusFragment) fragment).updateAllData(null,null,null,keywordStr,null);
                    }
                }
                return false;
            }
        });
        // textChanges emits the current text at subscription and again on each edit, so keywordStr
        // always mirrors the box once setListener has run.
        RxTextView.textChanges(edtSearch).subscribe(charSequence -> {
            keywordStr = charSequence.toString();
        });

        // doOnNext runs before the subscribe action, so the highlight moves before the page
        // switches; false turns off the page-change animation.
        ClickView(rlUnHandled).doOnNext(o -> setSelect(rlUnHandled))
                .subscribe(o -> vpContent.setCurrentItem(0, false));
        ClickView(rlOverdue).doOnNext(o -> setSelect(rlOverdue))
                .subscribe(o -> vpContent.setCurrentItem(1, false));
        ClickView(rlInvalid).doOnNext(o -> setSelect(rlInvalid))
                .subscribe(o -> vpContent.setCurrentItem(2, false));
        ClickView(rlHandled).doOnNext(o -> setSelect(rlHandled))
                .subscribe(o -> vpContent.setCurrentItem(3, false));
    }


    /**
     * Clears the selected state on all eight tab views, then marks only the given one.
     */
    private void setSelect(View view) {
        tvUnHandled.setSelected(false);
        rlUnHandled.setSelected(false);
        tvOverdue.setSelected(false);
        rlOverdue.setSelected(false);
        tvInvalid.setSelected(false);
        rlInvalid.setSelected(false);
        tvHandled.setSelected(false);
        rlHandled.setSelected(false);
        view.setSelected(true);
    }

    /**
     * For example, choosing year in the activity sends (YEAR, null, null, null, null) to each of
     * the four children.
     */
    public void updateAllData(AffairActivity.TimeType timeType) {
        mTimeType = timeType;
        for (Fragment fragment : fragments) {
            ((AffairStatusFragment) fragment).updateAllData(mTimeType,null,null,null,null);
        }
    }

    /**
     * Called from a visit-type row tap in the activity, with that row's mValue.
     */
    public void updateAllData(Integer typeV) {
        typeValue = typeV;
        for (Fragment fragment : fragments) {
            ((AffairStatusFragment) fragment).updateAllData(null,typeV,null,null,null);
        }
    }

    /**
     * mSelectedDate is kept here because updateCustomer resends it along with the customer code.
     */
    public void updateAllData(AffairListActivity.LimitDate date) {
        mSelectedDate = date;
        for (Fragment fragment : fragments) {
            ((AffairStatusFragment) fragment).updateAllData(null,null,mSelectedDate,null,null);
        }
    }

    @Subscribe
    public void getGroupIdEvent(VisitListItem event) {
        // Each label becomes its fixed prefix with the count in parentheses; a count of 7 ends the
        // label with (7).
        tvUnHandled.setText(new StringBuffer("待回访(").append(event.mUnHandled) + ")");
        tvOverdue.setText(new StringBuffer("已逾期(").append(event.mOverdue) + ")");
        tvInvalid.setText(new StringBuffer("已失效(").append(event.mInvalid) + ")");
        tvHandled.setText(new StringBuffer("已回访(").append(event.mHandled) + ")");
    }

    @Subscribe
    public void handleReFresh(BooleanEvent event) {
        // Reloads every child with all filter slots null.
        for (Fragment fragment : fragments) {
            ((AffairStatusFragment) fragment).updateAllData(null,null,null,null,null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two @Subscribe methods therefore receive events for the fragment's whole lifetime,
        // even while it is not visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Holds 0, 1 or 2 as sent by the activity's customer radio group; 0 until the first change.
     */
    private int customerType=0;


    /**
     * Records the code and forwards it to every child together with the current date limit.
     */
    public void updateCustomer(int customerTypee){
        this.customerType = customerTypee;
        for (Fragment fragment : fragments) {
            ((AffairStatusFragment) fragment).updateAllData(null,null,mSelectedDate,null,customerType);
        }
    }

}
