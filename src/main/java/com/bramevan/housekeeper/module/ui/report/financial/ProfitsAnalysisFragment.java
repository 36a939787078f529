/*
 * Analysis page for gross profit of one group over a time type. It shows a total with three
 * component values, a pie chart of their shares, and a ranked list drawn as progress bars. The
 * group id and time type come from the arguments and are handed to the presenter in getExtra.
 * initData starts presenter request 1, whose results arrive through showSummaryAnalyze and
 * showRankingAnalyze. The fragment stays registered on EventBus from onCreate to onDestroy, and
 * each GetAnalysisEvent replaces the group id and reruns initData.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultPercentFormatter;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetAnalysisEvent;
import com.bramevan.housekeeper.data.model.BiliEntity;
import com.bramevan.housekeeper.data.model.GrossProfitAnalyze;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.bramevan.housekeeper.utils.PieChartUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(ProfitAnalysisPresenter.class)
public class ProfitsAnalysisFragment extends BaseFragment<ProfitAnalysisPresenter> {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TIME_TYPE = "timeType";
    private TextView tvTotalMaoli;
    private TextView tvFuWuBiLi;
    private TextView tvWaiMaiBiLi;
    private TextView tvFuJiaBiLi;
    private TextView tvTitleMaoli;
    private RecyclerView recyclerView;
    private TextView tvRankingTitle;

    private CommonAdapter rankAdapter;

    private PieChart pcProfits;

    /**
     * Largest mRealSum in the current ranking. It is used as every progress bar's maximum, and
     * showRankingAnalyze recomputes it before the list is refreshed.
     */
    private double maxValue = 0d;

    /**
     * Puts both values into the arguments bundle so they are kept when the system recreates the
     * fragment. TimeType goes in as a Serializable.
     */
    public static ProfitsAnalysisFragment newInstance(int groupId, TimeType timeType){
        ProfitsAnalysisFragment fragment = new ProfitsAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID,groupId);
        bundle.putSerializable(KEY_TIME_TYPE,timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(rankAdapter = new CommonAdapter<GrossProfitAnalyze.RankingListBean>(getContext(), R.layout.item_business_reeivedvalue, getPresenter().rankingList) {
            @Override
            protected void convert(ViewHolder holder, GrossProfitAnalyze.RankingListBean rankingListBean, int i) {
                // Both the maximum and the progress are truncated to int. For example, with
                // maxValue 300.9 and mRealSum 120.5, the bar gets max 300 and progress 120.
                holder.setMax(R.id.progressBar, (int) maxValue);
                holder.setProgress(R.id.progressBar, (int) rankingListBean.mRealSum);
                switch (getPresenter().getTimeType()){
                    case MONTH:
                        // Keeps the text after the first '-', or the whole string if it has none,
                        // and adds the day suffix. For example, "1-12" has '-' at index 1, so
                        // substring(2) gives "12" and the label becomes "12日". YEAR does the same
                        // with the month suffix.
                        holder.setText(R.id.tvDate, (rankingListBean.mTime.indexOf("-") == -1 ? rankingListBean.mTime
                                : rankingListBean.mTime.substring(rankingListBean.mTime.indexOf("-") + 1)) + "日");
                        break;
                    case YEAR:
                        holder.setText(R.id.tvDate, (rankingListBean.mTime.indexOf("-") == -1 ? rankingListBean.mTime
                                : rankingListBean.mTime.substring(rankingListBean.mTime.indexOf("-") + 1)) + "月");
                        break;
                    case HISTORY:
                        holder.setText(R.id.tvDate, rankingListBean.mTime + "年");
                        break;
                    default:
                        holder.setText(R.id.tvDate, rankingListBean.mTime + "");
                        break;
                }

                holder.setText(R.id.tvPercent, rankingListBean.mRealSumBiLi + "%");
                holder.setText(R.id.tvPrice, rankingListBean.mRealSum + "元");
            }
        });

        pcProfits = findView(R.id.pcProfits);

        tvFuWuBiLi = findView(R.id.tvFuWuBiLi);
        tvWaiMaiBiLi = findView(R.id.tvWaiMaiBiLi);
        tvFuJiaBiLi = findView(R.id.tvFuJiaBiLi);

        tvRankingTitle = findView(R.id.tvRankingTitle);
        tvTotalMaoli = findView(R.id.tvTotalMaoli);
        tvTitleMaoli = findView(R.id.tvTitleMaoli);

        // Sets titles for the three handled time types only; any other type keeps the layout's
        // text. The switch relies on getExtra having already given the presenter a non-null time
        // type.
        switch (getPresenter().getTimeType()){
            case MONTH:
                tvTitleMaoli.setText("本月毛利");
                tvRankingTitle.setText("本月毛利走势");
                break;
            case YEAR:
                tvTitleMaoli.setText("本年毛利");
                tvRankingTitle.setText("本年毛利走势");
                break;
            case HISTORY:
                tvTitleMaoli.setText("历史毛利");
                tvRankingTitle.setText("历史毛利走势");
                break;
        }
    }

    @Override
    protected void initData() {
        // Clears the chart's empty-state text so nothing is drawn while the request is in flight.
        pcProfits.setNoDataText("");
        getPresenter().start(1);
    }


    @Subscribe
    public void getGroupIdEvent(GetAnalysisEvent event){
        // The event's data must be an Integer, or the cast throws. The new id replaces the one
        // from the arguments, and initData restarts the request with it.
        getPresenter().setGroupId((Integer) event.data);
        initData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profits_analysis;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * Fills the total and the three component values, then rebuilds the pie chart from the three
     * share fields. Each share field must be a numeric string, because it is parsed with
     * Double.parseDouble and Float.parseFloat.
     */
    public void showSummaryAnalyze(GrossProfitAnalyze.GrossProfitTypeBean bean){
        tvTotalMaoli.setText(new StringBuilder(NumberUtils.priceFormat(bean.mtotalMaoLi)));
        tvFuWuBiLi.setText(new StringBuilder(NumberUtils.priceFormat(bean.mFuWuMaoLi)));
        tvWaiMaiBiLi.setText(new StringBuilder(NumberUtils.priceFormat(bean.mWaiMaiMaoLi)));
        tvFuJiaBiLi.setText(new StringBuilder(NumberUtils.priceFormat(bean.mFuJiaMaoLi)));


        // With percent values on, the chart converts each slice to its share of the total before
        // DefaultPercentFormatter labels it. For example, slice values 30, 50 and 20 are labelled
        // 30%, 50% and 20%.
        pcProfits.setUsePercentValues(true);

        pcProfits.setDrawSliceText(true);

        //设置旋转时的速度
        pcProfits.setDragDecelerationFrictionCoef(0.95f);

        pcProfits.setExtraOffsets(5,5,5,5);

        pcProfits.getDescription().setEnabled(false);

        //设置是否能旋转
        pcProfits.setRotationEnabled(false);

        //设置是否能点击，实际效果效果是：点击后会有突出的选择块
        pcProfits.setHighlightPerTapEnabled(true);

        pcProfits.setDrawEntryLabels(false);
        pcProfits.getLegend().setEnabled(false);

        pcProfits.setHoleRadius(55);

        pcProfits.setTransparentCircleRadius(0f);

        List<BiliEntity> biliEntityList;

        // If all three shares are zero, the pie would have nothing to draw, so this case is caught
        // before any entries are built.
        boolean isNullData = (Double.parseDouble(bean.mFuWuBiLi) == 0 && Double.parseDouble(bean.mWaiMaiBiLi) == 0 && Double.parseDouble(bean.mFuJiaBiLi) == 0);

        ArrayList<PieEntry> entries = new ArrayList<>();

        if(isNullData){
            // 如果数据都为0的时候，生成一块灰色区块
            biliEntityList = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#CCCCCC"), 1, ""));
        }else{
            // 数据正常时进行生成多个不同区块
            biliEntityList = PieChartUtils.addEntity(new BiliEntity(Color.parseColor("#6B67FF"), Float.parseFloat(NumberUtils.priceFormat(bean.mFuWuBiLi)), "" ),
                    new BiliEntity(Color.parseColor("#0177f0"), Float.parseFloat(NumberUtils.priceFormat(bean.mWaiMaiBiLi)), "" ),
                    new BiliEntity(Color.parseColor("#F46950"), Float.parseFloat(NumberUtils.priceFormat(bean.mFuJiaBiLi)), "" ));
        }

        for (int i = 0; i < biliEntityList.size(); i++) {
            // Every slice gets an empty label; entry labels and the legend are disabled anyway.
            entries.add(new PieEntry(biliEntityList.get(i).value.floatValue(), ""));
        }

        int[] colors = new int[biliEntityList.size()];
        // Each color is placed at the same index as its entity, so PieDataSet maps the i-th color
        // to the i-th slice.
        for(int i = biliEntityList.size() - 1; i >= 0; i--){
            colors[i] = biliEntityList.get(i).color;
        }
        // The placeholder slice is always gray, whatever colors the list held.
        if(isNullData)
            colors = new int[]{Color.parseColor("#CCCCCC")};

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setDrawValues(true);
        //设置选中的区块的突出显示的大小
        dataSet.setSelectionShift(5f);
        //颜色
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        // Percentage labels are hidden for the gray placeholder, since its value 1 would otherwise
        // show as 100%.
        data.setDrawValues(!isNullData);
        data.setValueFormatter(new DefaultPercentFormatter());//设置为格式化百分比
        data.setValueTextSize(12f);//字体大小
        data.setValueTextColor(Color.WHITE);//字体颜色

        pcProfits.setData(data);

        pcProfits.animateXY(600,600);
    }

    /**
     * Finds the maximum first, so the progress bars bound during the refresh already see the new
     * scale. The maximum starts at 0, so an empty list or all non-positive sums leave it at 0.
     */
    public void showRankingAnalyze(List<GrossProfitAnalyze.RankingListBean> rankingListBeans){
        maxValue = 0d;
        for (GrossProfitAnalyze.RankingListBean rankingListBean : rankingListBeans) {
            if(rankingListBean.mRealSum > maxValue){
                maxValue = rankingListBean.mRealSum;
            }
        }

        // Replaces the contents of the presenter's list in place, because the adapter holds that
        // same list object.
        getPresenter().rankingList.clear();
        getPresenter().rankingList.addAll(rankingListBeans);
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, matching the register in onCreate, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }



}
