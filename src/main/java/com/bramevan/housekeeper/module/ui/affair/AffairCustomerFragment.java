/*
 * Shows one customer's visit records as a list and lets the user tick open records and send them
 * to AffairRegisterActivity. The adapter draws three kinds of item: a customer header, a title per
 * state group, and a record row. AffairCustomerListPresenter builds that mix in handleData.
 * Ticking a row writes its id, and sometimes its reminder time, into the presenter's huiFangIds
 * and huiFangTime. The button label shows the tick count, and that label alone decides whether the
 * button is enabled. A result of RESULT_REFRESH, or a call to updateAllData, clears both
 * selections, resets the label and reloads the list; scroll offsets go out on the EventBus as
 * DyEvent, and a ScrollTopEvent scrolls back up.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.DyEvent;
import com.bramevan.housekeeper.data.event.ScrollTopEvent;
import com.bramevan.housekeeper.data.model.VisitHeadType;
import com.bramevan.housekeeper.data.model.VisitItem;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.data.model.VisitTitleType;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.PhoneUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 单个客户的回访记录列表
 */
@RequiresPresenter(AffairCustomerListPresenter.class)
public class AffairCustomerFragment extends BaseListFragment<VisitItem, AffairCustomerListPresenter> {
    private TextView btnRegistAffair;
    private VisitListItem.Rows mData;//客户的基本信息
    /**
     * The started activity must return this code, with a request of REQUEST_REFRESH, for
     * onActivityResult to clear the selection and reload; any other result leaves the list and the
     * ticks as they are.
     */
    public static final int RESULT_REFRESH= 22;
    private final static String KEY_GROUP_ID = "groupId";
    private final static String KEY_MANAGE_ID = "managerId";
    private final static String KEY_CUSTOMER_DATA = "customerData";

    private final static int REQUEST_REFRESH= 21;
    /**
     * newInstance constructor for creating fragment with arguments
     */
    public static AffairCustomerFragment newInstance(int managerId, VisitListItem.Rows customer, Integer groupId) {
        AffairCustomerFragment fragment = new AffairCustomerFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GROUP_ID, groupId);
        args.putInt(KEY_MANAGE_ID, managerId);
        args.putSerializable(KEY_CUSTOMER_DATA,customer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus does not keep delivering
        // ScrollTopEvent to a destroyed fragment.
        EventBus.getDefault().register(this);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void getExtra() {
        // mData must be present in the arguments, because its mCustomerID is read at once. The
        // three ids passed to the presenter are the filters that getListData sends with each page
        // request.
        int managerId = getArguments().getInt(KEY_MANAGE_ID);
        mData = (VisitListItem.Rows) getArguments().getSerializable(KEY_CUSTOMER_DATA);
        Integer groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        getPresenter().setmGroupId(groupId);
        getPresenter().setmManagerId(managerId);
        getPresenter().setCustomerId(mData.mCustomerID);

    }

    /**
     * Running sum of every signed dy since the listener was added, so it holds an absolute offset.
     * Scrolling down 30 px and then up 10 px leaves it at 20.
     */
    private int mDy;//当前recyclerview总的dy
    @Override
    protected void initRecycleView(RecyclerView listView) {
        super.initRecycleView(listView);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDy = mDy+dy;
                // Posts the accumulated total on each callback, not the single-step dy, so a
                // subscriber can use the value without keeping its own sum.
                EventBus.getDefault().post(new DyEvent(mDy));
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        btnRegistAffair = findView(R.id.btnRegistAffair);
    }
    @Subscribe
    public void getScrollToTop(ScrollTopEvent event) {
        // The list may not exist yet when the event arrives, so a missing RecyclerView is skipped
        // rather than scrolled.
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollToPosition(0);//返回顶部
        }
    }
    @Override
    protected void setListener() {
        // The enabled state follows the label text. Exactly "登记回访(0)" disables the button and any
        // other text enables it. Every place that clears the selection resets the label to that
        // text, and every tick rewrites it, so the button is enabled whenever the count is above
        // zero.
        RxTextView.textChanges(btnRegistAffair).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(charSequence -> {
                    if (charSequence.toString().equals("登记回访(0)")){
                        btnRegistAffair.setEnabled(false);
                    }else{
                        btnRegistAffair.setEnabled(true);
                    }
                });
        // The filter drops clicks while nothing is ticked, so the join below never runs on an
        // empty list.
        ClickView(btnRegistAffair).
                filter(re-> getPresenter().huiFangIds.size()!=0).
                subscribe(re->{
                    // Joins the ticked ids with a trailing comma and then cuts off the last
                    // character. For ids 12 and 15 the builder holds "12,15," and the result is
                    // "12,15".
                    StringBuilder visitManageIds = new StringBuilder();
                    //将去要回访的id拼接成字符串
                    for (Integer mheditManageId:getPresenter().huiFangIds){
                        visitManageIds.append(mheditManageId);
                        visitManageIds.append(",");
                    }
                    //去掉末尾的逗号
                    String realVisitManageIds = visitManageIds.toString().
                            substring(0,visitManageIds.toString().length()-1);
                    // 如果是单选的，就会获取到预约回访时间
                    if (getPresenter().huiFangIds.size()==1){
                        // With one tick the joined string is that single id, so parsing it gives
                        // back the map key. The lookup yields null when no time was stored for the
                        // row, which happens when mIsReminded was not 0, and that null is passed
                        // on as the visit time.
                        String visitTime = getPresenter().huiFangTime.get(Integer.parseInt(realVisitManageIds));

                        Intent intent = new Intent();
                        intent.putExtras(AffairRegisterActivity.buildBundle(realVisitManageIds,visitTime));
                        intent.setClass(getActivity(),AffairRegisterActivity.class);
                        // REQUEST_REFRESH lets onActivityResult recognise this return; the else
                        // branch uses the same code.
                        startActivityForResult(intent,REQUEST_REFRESH);
                    }else{
                        Intent intent = new Intent();
                        // With several ids there is no single appointment time to pass, so the
                        // time argument is null.
                        intent.putExtras(AffairRegisterActivity.buildBundle(realVisitManageIds,null));
                        intent.setClass(getActivity(),AffairRegisterActivity.class);
                        startActivityForResult(intent,REQUEST_REFRESH);
                    }


                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. The order is: clear the presenter's selection, reset the label
        // (the text watcher then disables the button), then reload from the first page so no row
        // keeps a stale isChecked.
        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_REFRESH){
            getPresenter().huiFangIds.clear();
            getPresenter().huiFangTime.clear();
            btnRegistAffair.setText("登记回访(0)");
            requestRefreshData(true);
        }

    }
    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitItem> itemDatas) {
        // Each item goes to a delegate by its class: VisitHeadType to the header, VisitTitleType
        // to a state title, VisitListItem.Rows to a record.
        MultiItemTypeAdapter<VisitItem> multiItemTypeAdapter = new MultiItemTypeAdapter<VisitItem>(getContext(), itemDatas);
        //记录信息头部
        multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<VisitItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_affair_headview;
            }

            @Override
            public boolean isForViewType(VisitItem item, int position) {
                if (item instanceof VisitHeadType){
                    return true;
                }
                return false;
            }

            @Override
            public void convert(ViewHolder holder, VisitItem visitItem, int position) {
                TextView tvMobile = holder.getView(R.id.tvMobile);
                tvMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvMobile.getPaint().setAntiAlias(true);//抗锯齿

                String customerName = mData.mCustomerName == null ? "":mData.mCustomerName.trim();
                String managerName =  mData.mManager == null ? "" :mData.mManager.trim();
                tvMobile.setText(mData.mMobile);
                holder.setText(R.id.tvCarCode,mData.mCarCode);
                holder.setText(R.id.tvManager,new StringBuffer("负责人:").append(managerName).toString());
                holder.setText(R.id.tvCustomerName,new StringBuffer("客户信息:").append(customerName).toString());
                holder.setVisible(R.id.tvStockholder,(mData.mIsGuDong == 1)); //股东显示
                //拨打电话
                holder.setOnClickListener(R.id.tvMobile,view->{
                    PhoneUtils.dial(getContext(),mData.mMobile.trim());
                });
            }
        });
        //记录  0 待回访 1已回访 2逾期 3即将到期 4已失效 类型设置
        multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<VisitItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_affair_customer_title;
            }

            @Override
            public boolean isForViewType(VisitItem item, int position) {
                if (item instanceof VisitTitleType){
                    return  true;
                }
                return false;
            }

            @Override
            public void convert(ViewHolder holder, VisitItem visitItem, int position) {
                VisitTitleType titleType = (VisitTitleType) visitItem;
                holder.setText(R.id.tvtitle,titleType.titleName);
                switch (titleType.vid){
                    case 4:
                        holder.setTextColor(R.id.tvtitle, Color.parseColor("#9a9a9a"));
                        holder.setBackgroundColor(R.id.llWrapcontent,Color.parseColor("#f4f4f4"));
                        break;
                    case 0:
                        holder.setTextColor(R.id.tvtitle, Color.parseColor("#356df2") );
                        holder.setBackgroundColor(R.id.llWrapcontent,Color.parseColor("#EAF0FD"));
                        break;
                    case 3:
                        holder.setTextColor(R.id.tvtitle, Color.parseColor("#ff6607"));
                        holder.setBackgroundColor(R.id.llWrapcontent,Color.parseColor("#ffefe6"));
                        break;
                    case 1:
                        holder.setTextColor(R.id.tvtitle, Color.parseColor("#33bc9d"));
                        holder.setBackgroundColor(R.id.llWrapcontent,Color.parseColor("#eaf8f5"));
                        break;

                }
            }
        });
        // 记录信息体的信息显示
        multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<VisitItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_affair_customer;
            }

            @Override
            public boolean isForViewType(VisitItem item, int position) {
                if (item instanceof VisitListItem.Rows){
                    return  true;
                }
                return false;
            }

            @Override
            public void convert(ViewHolder holder, VisitItem visitItem, int position) {
                // 未失效的记录可以点击勾选
                VisitListItem.Rows row = (VisitListItem.Rows) visitItem;
                CheckBox btnCheckbox = holder.getView(R.id.btnCheckbox);
                btnCheckbox.setChecked(row.isChecked);
                if (row.mState != 4){
                    holder.setVisible(R.id.tvInvalidContent,false);
                    btnCheckbox.setVisibility(View.VISIBLE);
                    holder.getConvertView().setOnClickListener(view->{
                        // Toggles from the stored row.isChecked, not from the view, then reads the
                        // new state back. A tick adds the id and stores the reminder time only
                        // when mIsReminded is 0; an untick removes whichever of the two is
                        // present.
                        btnCheckbox.setChecked(!row.isChecked);
                        if (btnCheckbox.isChecked()){
                            row.isChecked = true;
                            getPresenter().huiFangIds.add(row.mHuiFangManageID);
                            //如果未设置提醒时间的就要添加到提醒日期的map中
                            if(row.mIsReminded == 0){
                                getPresenter().huiFangTime.put(row.mHuiFangManageID,row.mRemindTime);
                            }
                        }else{
                            row.isChecked = false;
                            if (getPresenter().huiFangIds.contains(row.mHuiFangManageID)){
                                // Integer.valueOf makes this remove(Object), which removes by
                                // value. With ids [7, 3], removing 3 through remove(int) would
                                // instead address index 3.
                                getPresenter().huiFangIds.remove(Integer.valueOf(row.mHuiFangManageID));
                            }
                            if (getPresenter().huiFangTime.containsKey(row.mHuiFangManageID)){
                                getPresenter().huiFangTime.remove(row.mHuiFangManageID);
                            }
                        }
                        // Rewriting the label after every toggle keeps the count shown equal to
                        // huiFangIds.size() and triggers the enable check in setListener.
                        btnRegistAffair.setText(
                                new StringBuffer("登记回访(").append(getPresenter().huiFangIds.size()).append(")").toString());
                    });
                }else{
                    holder.getConvertView().setOnClickListener(null);
                }
                holder.setText(R.id.tvRemark,
                        new StringBuffer("【").append(row.mTypeName).append("】").append(row.mRemark).toString());
                // Keeps the text before the first space as the displayed date, or the whole string
                // when there is no space.
                String timeEnd = row.mOverdueTime;
                if (row.mOverdueTime.indexOf(" ") != -1){
                    timeEnd = row.mOverdueTime.substring(0, row.mOverdueTime.indexOf(" "));
                }
                // The full string is parsed as yyyy-MM-dd HH:mm:ss. If parsing fails, the
                // exception is printed and tvOverDueTime is not set during this bind. Only state 0
                // adds the day count that TimeUtils.differentDays gives between now and the due
                // time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = sdf.parse(row.mOverdueTime);
                    if(row.mState == 0){
                        holder.setText(R.id.tvOverDueTime,new StringBuffer("逾期时间:").append(timeEnd).append("|").
                                append(TimeUtils.differentDays(new Date(),date)).append("天后").toString());
                    }else{
                        holder.setText(R.id.tvOverDueTime,new StringBuffer("逾期时间:").append(timeEnd).toString());
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // For state 4 the checkbox is hidden and tvInvalidContent shows the invalid
                // remark, the close operator (empty when null) and the close time, joined by "|".
                if (row.mState == 4){
                    holder.setVisible(R.id.btnCheckbox,false);
                    holder.setVisible(R.id.tvInvalidContent,true);
                    holder.setText(R.id.tvInvalidContent,new StringBuffer().append(row.mInvalidRemark).append("|").
                            append("操作人:").append(row.mCloseOperator == null ? "" : row.mCloseOperator).append("|").
                            append("失效时间:").append(row.mCloseTime).toString());
                }
                RecyclerView recyclerView = holder.getView(R.id.rvRecord);
                // A nested list shows only when the row has records. It gets a new vertical
                // LinearLayoutManager and adapter on each bind. Nested scrolling is switched off
                // so scroll gestures go to the outer list, whose onScrolled feeds mDy.
                if (row.mRecordList != null && row.mRecordList.size() > 0){
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(new CommonAdapter<VisitListItem.RecordInfo>(getContext(),R.layout.item_affair_detail_record,row.mRecordList) {
                        @Override
                        protected void convert(ViewHolder holder, VisitListItem.RecordInfo item, int position) {
                            holder.setText(R.id.tvRecordContent,item.mContent);
                            holder.setText(R.id.tvRecordman,new StringBuffer("回访人: ").append(item.mVisitor).toString());
                            holder.setText(R.id.tvRecordtime,new StringBuffer("回访时间: ").append(item.mVisitTime).toString());
                        }
                    });
                }else{
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        return multiItemTypeAdapter;
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Hands the base list class the ONLY_LOAD_MORE mode, which decides how it loads pages.
        return EnumLoadMethod.ONLY_LOAD_MORE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_customer;
    }
    @Override
    public ViewStub getListViewStub() {
        // The list is created from this ViewStub in fragment_affair_customer.
        return (ViewStub) findView(R.id.listViewStub);
    }
    /**
     * Both overloads run the same reset: clear the presenter's selection, reset the label and
     * reload from the start. This one changes the type filter that getListData sends.
     */
    public void updateAllData(int typeValue){
        getPresenter().huiFangIds.clear();
        getPresenter().huiFangTime.clear();
        btnRegistAffair.setText("登记回访(0)");
        getPresenter().setMtypeValue(typeValue);
        requestRefreshData(true);
    }
    /**
     * Changes the overdue-date window. The presenter's setSelectedDate turns the LimitDate into
     * begin and end strings before requestRefreshData builds the query.
     */
    public void updateAllData(AffairListActivity.LimitDate limitDate){
        getPresenter().huiFangIds.clear();
        getPresenter().huiFangTime.clear();
        btnRegistAffair.setText("登记回访(0)");
        getPresenter().setSelectedDate(limitDate);
        requestRefreshData(true);
    }

}
