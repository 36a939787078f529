/*
 * Shows a monthly wage breakdown in up to twelve cells of a shared layout. The cells are filled
 * from EventBus events that carry either a new-format or an old-format detail. Each handler runs
 * on the main thread, stores its detail and redraws the cells. If the page is visible, it also
 * posts a SortEvent with that detail's sort value. setUserVisibleHint posts the stored sort values
 * again each time the page becomes visible.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.MonthWageDetailEvent;
import com.bramevan.housekeeper.data.event.MonthWageDetailOldEvent;
import com.bramevan.housekeeper.data.event.SortEvent;
import com.bramevan.housekeeper.data.model.SupperWageDetail;
import com.bramevan.housekeeper.data.model.SupperWageDetailOld;
import com.bramevan.housekeeper.data.model.WageCell;
import com.zt.baseapp.module.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerformanceMonthFragment extends BaseFragment {

    /**
     * The twelve cell containers in layout order, so cell i shows wage cell i. Each must be a
     * ViewGroup whose first three children are TextViews for title, commission and performance.
     */
    private View[] mCells;

    /**
     * Last new-format detail received, kept so its sort value can be posted again when the page
     * becomes visible; null until the first event.
     */
    private SupperWageDetail.WageDetail mWageDetail;
    private SupperWageDetailOld.WageDetail mWageDetailOld;

    public static PerformanceMonthFragment newInstance() {
        return new PerformanceMonthFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_performance_month;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events for the whole life of this fragment instance.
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
    public void showWageDetail(MonthWageDetailEvent event) {
        mWageDetail = event.data;
        // A page that is not visible does not post its sort value now; setUserVisibleHint posts it
        // once the page is shown.
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetail.mSort));
        }
        // Restores row four and its divider, which the old-format handler hides.
        findView(R.id.llLine4).setVisibility(View.VISIBLE);
        findView(R.id.line4).setVisibility(View.VISIBLE);
        List<WageCell> wageCells = mWageDetail.getWageCells();
        // Only as many cells as the list holds are written, and the list must hold at most twelve
        // to stay within mCells. Cells past the end of the list keep their earlier text.
        for (int i = 0; i < wageCells.size(); i++) {
            ViewGroup viewGroup = (ViewGroup) mCells[i];
            TextView tvTitle = (TextView) viewGroup.getChildAt(0);
            TextView tvTiCheng = (TextView) viewGroup.getChildAt(1);
            TextView tvPerformance = (TextView) viewGroup.getChildAt(2);
            WageCell wageCell = wageCells.get(i);
            tvTitle.setText(wageCell.mTitle);
            tvTiCheng.setText(wageCell.mTiCheng);
            tvPerformance.setText(wageCell.mPerformance);
            // Only cells with one of these two titles get a sign-dependent colour, and their
            // mTiCheng must parse as a number or Double.parseDouble throws.
            if (wageCell.mTitle.equals("扣款") || wageCell.mTitle.equals("提成合计")) {
                // Zero gives black, a positive value TextColor_EB5959 and a negative one
                // TextColor_009500. For example, "-20.5" selects TextColor_009500 and "0.00"
                // selects black.
                tvTiCheng.setTextColor(getResources().getColor(
                        Double.parseDouble(wageCell.mTiCheng) == 0 ? R.color.black :
                                (Double.parseDouble(wageCell.mTiCheng) > 0 ? R.color.TextColor_EB5959 : R.color.TextColor_009500)));
            }
            // A null performance hides the third text view, so the cell shows only title and
            // commission.
            tvPerformance.setVisibility(wageCell.mPerformance == null ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWageDetail(MonthWageDetailOldEvent event) {
        mWageDetailOld = event.data;
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new SortEvent(mWageDetailOld.mSort));
        }
        // Old-format details hide the fourth row and its divider; new-format details show them
        // again.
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

    /**
     * On becoming visible, posts the sort value of each stored detail, new-format first, so if
     * both are set the old-format value is posted last.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
