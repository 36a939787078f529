/*
 * Shows a yearly wage breakdown, reusing the month layout with its twelve cells. Cells are filled
 * from year events in either new or old format. Each handler runs on the main thread, keeps its
 * detail and rewrites the cells. While the page is visible, it also posts a SortEvent carrying
 * that detail's sort value. setUserVisibleHint posts the kept sort values whenever the page is
 * shown again.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.SortEvent;
import com.bramevan.housekeeper.data.event.YearWageDetailEvent;
import com.bramevan.housekeeper.data.event.YearWageDetailOldEvent;
import com.bramevan.housekeeper.data.model.SupperWageDetail;
import com.bramevan.housekeeper.data.model.SupperWageDetailOld;
import com.bramevan.housekeeper.data.model.WageCell;
import com.zt.baseapp.module.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerformanceYearFragment extends BaseFragment {

    /**
     * Cell containers in layout order, with cell i showing wage cell i. Each is cast to a
     * ViewGroup whose children 0, 1 and 2 must be TextViews for title, commission and performance.
     */
    private View[] mCells;

    /**
     * Latest new-format year detail, kept for posting its sort value later; null until an event
     * arrives.
     */
    private SupperWageDetail.WageDetail mWageDetail;
    private SupperWageDetailOld.WageDetail mWageDetailOld;

    public static PerformanceYearFragment newInstance() {
        return new PerformanceYearFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_month;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed from onCreate until the unregister in onDestroy, covering both year handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mCells = new View[]{
                findView(R.id.llCell1),
                findView(R.id.llCell2),
                findView(R.id.llCell3),
                findView(R.id.llCell4),
                findView(R.id.llCell5),
                findView(R.id.llCell6),
                findView(R.id.llCell7),
                findView(R.id.llCell8),
                findView(R.id.llCell9),
                findView(R.id.llCell10),
                findView(R.id.llCell11),
                findView(R.id.llCell12),
        };
    }

    @Override
    protected void setListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWageDetail(YearWageDetailEvent event) {
        mWageDetail = event.data;
        // A hidden page defers posting until setUserVisibleHint reports it visible.
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetail.mSort));
        }
        // Shows row four and its divider again after an old-format event hid them.
        findView(R.id.llLine4).setVisibility(View.VISIBLE);
        findView(R.id.line4).setVisibility(View.VISIBLE);
        List<WageCell> wageCells = mWageDetail.getWageCells();
        // The list must not hold more than twelve entries, the size of mCells. Any cells beyond
        // the list length keep whatever they showed before.
        for (int i = 0; i < wageCells.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) mCells[i];
            TextView tvTitle = (TextView) viewGroup.getChildAt(0);
            TextView tvTiCheng = (TextView) viewGroup.getChildAt(1);
            TextView tvPerformance = (TextView) viewGroup.getChildAt(2);
            WageCell wageCell = wageCells.get(i);
            tvTitle.setText(wageCell.mTitle);
            tvTiCheng.setText(wageCell.mTiCheng);
            tvPerformance.setText(wageCell.mPerformance);
            // Sign colouring applies only to these two titles, and their mTiCheng must be numeric
            // text for Double.parseDouble.
            if (wageCell.mTitle.equals("扣款") || wageCell.mTitle.equals("提成合计")) {
                // Black for zero, TextColor_EB5959 above zero and TextColor_009500 below. For
                // example, "15" selects TextColor_EB5959.
                tvTiCheng.setTextColor(getResources().getColor(
                        Double.parseDouble(wageCell.mTiCheng) == 0 ? R.color.black :
                                (Double.parseDouble(wageCell.mTiCheng) > 0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500)));
            }
            // The performance view is hidden when the cell has no performance value.
            tvPerformance.setVisibility(wageCell.mPerformance == null ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWageDetail(YearWageDetailOldEvent event) {
        mWageDetailOld = event.data;
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetailOld.mSort));
        }
        // Old-format data hides row four and its divider; new-format data shows them again.
        findView(R.id.llLine4).setVisibility(View.GONE);
        findView(R.id.line4).setVisibility(View.GONE);
        List<WageCell> wageCells = mWageDetailOld.getWageCells();
        for (int i = 0; i < wageCells.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) mCells[i];
            TextView tvTitle = (TextView) viewGroup.getChildAt(0);
            TextView tvTiCheng = (TextView) viewGroup.getChildAt(1);
            TextView tvPerformance = (TextView) viewGroup.getChildAt(2);
            WageCell wageCell = wageCells.get(i);
            tvTitle.setText(wageCell.mTitle);
            tvTiCheng.setText(wageCell.mTiCheng);
            tvPerformance.setText(wageCell.mPerformance);
            if (wageCell.mTitle.equals("扣款") || wageCell.mTitle.equals("提成合计")) {
                tvTiCheng.setTextColor(getResources().getColor(
                        Double.parseDouble(wageCell.mTiCheng) == 0 ? R.color.black :
                                (Double.parseDouble(wageCell.mTiCheng) > 0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500)));
            }
            tvPerformance.setVisibility(wageCell.mPerformance == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts each stored detail's sort value, new-format then old-format, so the old-format one
        // wins when both are set.
        if (isVisibleToUser) {
            if (mWageDetail != null) {
                EventBus.getDefault().post(new SortEvent(mWageDetail.mSort));
            }
            if (mWageDetailOld != null) {
                EventBus.getDefault().post(new SortEvent(mWageDetailOld.mSort));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
