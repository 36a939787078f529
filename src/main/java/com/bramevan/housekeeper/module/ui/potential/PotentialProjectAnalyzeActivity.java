/*
 * Shows a paged, sortable list of potential projects with a totals line, filtered by time range,
 * status, store and intention. getExtra seeds the presenter's filter state from the launch intent,
 * initData asks the presenter for the store list, and showStores builds one button per store
 * inside the right-hand drawer. Drawer buttons only mark a choice visually, by white text and the
 * selected background; pressing confirm reads the white-text buttons back into the presenter and
 * refreshes. The presenter holds all filter and sort state, and the activity reads it back when
 * the drawer opens and when opening the detail screen.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.PotentialProjectAnalyze;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 潜在项目分析
 */
@RequiresPresenter(PotentialProjectAnalyzePresenter.class)
public class PotentialProjectAnalyzeActivity extends BaseListActivity<PotentialProjectAnalyze.DataEntity, PotentialProjectAnalyzePresenter> {
    /**
     * Text colour of an unselected drawer button; the select methods reset every button in a group
     * to this colour before highlighting one.
     */
    private final String notSelectTextColor = "#676767";
    /**
     * This colour doubles as the selection marker: the confirm handler finds the chosen button in
     * each group by comparing its text colour with this value.
     */
    private final String selectTextColor = "#ffffff";
    private DrawerLayout drawerLayout;

    private LinearLayout layoutTimeType;
    private LinearLayout layoutStores;
    private LinearLayout layoutStatus;

    private Button butCurrentMonth;
    private Button butCurrentYear;
    private Button butHistory;
    private Button butStateAll;
    private Button butStateUnderway;
    private Button butStateHasColse;

    private TextView tvCount;
    private TextView tvMoney;
    private TextView tvStatistics;
    private TextView tvIntentionSelect;

    /**
     * Labels for the intention drop-down; the selector callback maps positions 0 to 3 onto all,
     * high, medium and low intention, so the order here matters.
     */
    private List<String> intentionList = new ArrayList<String>();
    /**
     * Index into intentionList of the current intention, handed to the selector so it opens with
     * that entry marked.
     */
    private int curSelectIntentionPosition = 0;

    @Override
    public void getExtra() {
        // Expects the "bundle" extra written by startActivity below; launching without it makes
        // bundle null and the next line throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        getPresenter().setStatus((EnumPotentialProjectStatus) bundle.getSerializable("status"));
        getPresenter().setGroupId(bundle.getString("groupId"));
        // Defaults: all intentions, whole history, sorted by "Price" descending. No sort arrow is
        // drawn until a header is tapped.
        getPresenter().setIntention(EnumPotentialProjectIntention.all);
        getPresenter().setTimeType(EnumTimeType.history);
        getPresenter().setSort("Price");
        getPresenter().setOrder("DESC");
        intentionList.add("全部意向");
        intentionList.add("高意向");
        intentionList.add("中意向");
        intentionList.add("低意向");
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        tvCount = (TextView) findView(R.id.tvCount);
        tvMoney = (TextView) findView(R.id.tvMoney);
        tvStatistics = (TextView) findView(R.id.tvStatistics);
        tvIntentionSelect = (TextView) findView(R.id.tvIntentionSelect);

        layoutTimeType = (LinearLayout) findView(R.id.layoutTimeType);
        layoutStatus = (LinearLayout) findView(R.id.layoutStatus);
        layoutStores = (LinearLayout) findView(R.id.layoutStores);

        butCurrentMonth = (Button) findView(R.id.butCurrentMonth);
        butCurrentYear = (Button) findView(R.id.butCurrentYear);
        butHistory = (Button) findView(R.id.butHistory);
        butStateAll = (Button) findView(R.id.butStateAll);
        butStateUnderway = (Button) findView(R.id.butStateUnderway);
        butStateHasColse = (Button) findView(R.id.butStateHasColse);

        // Each tag carries the enum the button stands for; selectTimeType and selectStatus match
        // on it, and confirm copies the highlighted button's tag into the presenter.
        butCurrentMonth.setTag(EnumTimeType.curMonth);
        butCurrentYear.setTag(EnumTimeType.curYear);
        butHistory.setTag(EnumTimeType.history);
        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);
    }

    @Override
    protected void initData() {
        // Starts the restartable store request registered in the presenter's onCreate, whose
        // result arrives in showStores.
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * Prepends an "all stores" entry with id "0" to the given list, modifying the caller's list,
     * then adds one button per store tagged with its id. Buttons are 105 px high, and every one
     * after the first gets a 30 px top margin.
     */
    public void showStores(List<Stores> data) {
        Stores stores = new Stores();
        stores.mID = "0";
        stores.mName = "全部门店";
        data.add(0, stores);
        //参数：宽、高
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        // Layout for every button except the first: same height plus the 30 px gap.
        LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 105);
        buttonLayoutParams2.topMargin = 30;
        for (Stores item : data) {
            final Button button = new Button(this);
            button.setTag(item.mID);
            button.setText(item.mName);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
            // A click only highlights this store; the presenter's groupId changes only when
            // confirm is pressed.
            button.setOnClickListener(v -> {
                selectStore(button.getTag().toString());
            });

            // Only the prepended "all stores" entry, at index 0, is laid out without the top
            // margin.
            if (data.indexOf(item) == 0)
                layoutStores.addView(button, buttonLayoutParams);
            else
                layoutStores.addView(button, buttonLayoutParams2);
        }
    }

    public void showTotalInfo(PotentialProjectStatistics statistics) {
        // Puts the project count and formatted total amount on one line; the presenter calls this
        // after each list load.
        String info = String.format("总项次：%s    总金额：%s", statistics.mProjectCount, NumberUtils.priceFormat(statistics.mTotalAmount));
        tvStatistics.setText(info);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(v -> {
            finish();
        });
        ClickView(R.id.ivRight).subscribe(v -> {
            drawerLayout.openDrawer(Gravity.RIGHT);
        });
        // The count and money headers sort by "total" and "Price"; sortClick toggles or switches
        // the order.
        ClickView(R.id.rlCount).subscribe(v -> {
            sortClick("total", tvCount);
        });
        ClickView(R.id.rlMoney).subscribe(v -> {
            sortClick("Price", tvMoney);
        });
        ClickView(R.id.rlIntentionSelect).subscribe(v -> {
            // Opens a 400-wide selector below the label, offset vertically by -500 on OPPO devices
            // and 50 elsewhere, scaled by AutoUtils. A pick updates the label and presenter and
            // refreshes at once, unlike drawer filters, which wait for confirm.
            SimplePopWindowUtils.getSimpleSelector(this, 400, intentionList, curSelectIntentionPosition, position -> {
                curSelectIntentionPosition = position;
                tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));

                // Starts at all, so any position outside 0 to 3 also means all intentions.
                EnumPotentialProjectIntention intention = EnumPotentialProjectIntention.all;
                switch (curSelectIntentionPosition) {
                    case 0:
                        intention = EnumPotentialProjectIntention.all;
                        break;
                    case 1:
                        intention = EnumPotentialProjectIntention.tall;
                        break;
                    case 2:
                        intention = EnumPotentialProjectIntention.medium;
                        break;
                    case 3:
                        intention = EnumPotentialProjectIntention.low;
                        break;
                }
                getPresenter().setIntention(intention);
                requestRefreshData(true);
            }).showAsDropDown(tvIntentionSelect, 0, AutoUtils.getPercentHeightSize(Build.BRAND.equals("OPPO") ? -500 : 50));
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // On every opening, highlights are rebuilt from presenter state, so picks left
                // unconfirmed at the last closing are discarded.
                selectTimeType(getPresenter().getTimeType());
                selectStatus(getPresenter().getStatus());
                selectStore(getPresenter().getGroupId());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Tapping the title closes the drawer without applying the highlighted choices.
        ClickView(R.id.tvFiltrateTitle).subscribe(v -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(R.id.butCurrentMonth).subscribe(v -> {
            selectTimeType(EnumTimeType.curMonth);
        });
        ClickView(R.id.butCurrentYear).subscribe(v -> {
            selectTimeType(EnumTimeType.curYear);
        });
        ClickView(R.id.butHistory).subscribe(v -> {
            selectTimeType(EnumTimeType.history);
        });
        ClickView(R.id.butStateAll).subscribe(v -> {
            selectStatus(EnumPotentialProjectStatus.all);
        });
        ClickView(R.id.butStateUnderway).subscribe(v -> {
            selectStatus(EnumPotentialProjectStatus.underway);
        });
        ClickView(R.id.butStateHasColse).subscribe(v -> {
            selectStatus(EnumPotentialProjectStatus.hasClose);
        });
        // For each group, the button with selected text colour sets that filter; if none is
        // highlighted, the presenter keeps its previous value. The list then refreshes from the
        // first page and the drawer closes.
        ClickView(R.id.butConfirm).subscribe(v -> {
            for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
                Button button = (Button) layoutTimeType.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    getPresenter().setTimeType((EnumTimeType) button.getTag());
                }
            }
            for (int i = 0; i < layoutStatus.getChildCount(); i++) {
                Button button = (Button) layoutStatus.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    getPresenter().setStatus((EnumPotentialProjectStatus) button.getTag());
                }
            }
            // A store's tag is its id string; the presenter later parses it as an int, so "0"
            // stands for all stores.
            for (int i = 0; i < layoutStores.getChildCount(); i++) {
                Button button = (Button) layoutStores.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor)) {
                    getPresenter().setGroupId(button.getTag().toString());
                }
            }
            requestRefreshData(true);
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
    }

    /**
     * Tapping the active sort column flips its order; tapping the other column switches to it
     * descending. Example: sort "Price", order "DESC", tap money → "ASC" with the ascending arrow;
     * tap count instead → sort "total", "DESC", descending arrow on the count header. Both headers
     * are cleared first so only the tapped one shows an arrow.
     */
    private void sortClick(String sortVal, TextView textView) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_desc);
        if (getPresenter().getSort().equals(sortVal)) {
            if (getPresenter().getOrder() == "ASC") {
                getPresenter().setOrder("DESC");
            } else {
                getPresenter().setOrder("ASC");
                drawable = getResources().getDrawable(R.drawable.ic_sort_asc);
            }
        } else {
            getPresenter().setSort(sortVal);
            getPresenter().setOrder("DESC");
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its natural size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCount.setCompoundDrawables(null, null, null, null);
        tvMoney.setCompoundDrawables(null, null, null, null);
        textView.setCompoundDrawables(null, null, drawable, null);
        requestRefreshData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project_analyze;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<PotentialProjectAnalyze.DataEntity> data) {
        return new CommonAdapter<PotentialProjectAnalyze.DataEntity>(this, R.layout.item_potential_project_analyze, data) {
            @Override
            protected void convert(ViewHolder holder, PotentialProjectAnalyze.DataEntity item, int position) {
                // Rows are numbered from 1, so position 0 shows "1".
                holder.setText(R.id.tvIndex, (position + 1) + "");
                holder.setText(R.id.tvProjectName, item.mProjectName);
                holder.setText(R.id.tvCount, item.mTotal + "");
                holder.setText(R.id.tvPercent, NumberUtils.convert(item.mMoney));

                // Rebound each time a row binds. The click reads the project name from the tapped
                // row and opens the detail screen with the presenter's current time, status, store
                // and intention.
                setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        String projectName = ((TextView) view.findViewById(R.id.tvProjectName)).getText().toString();
                        PotentialProjectDetailActivity.startActivity2(PotentialProjectAnalyzeActivity.this, getPresenter().getTimeType(), getPresenter().getStatus(), getPresenter().getGroupId(), getPresenter().getIntention(), projectName);
                    }
                });
            }
        };
    }

    /**
     * Two passes: every button is reset to unselected, then the one whose tag equals timeType is
     * highlighted, so at most one tagged button stays selected.
     */
    private void selectTimeType(EnumTimeType timeType) {
        for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
            Button button = (Button) layoutTimeType.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for (int i = 0; i < layoutTimeType.getChildCount(); i++) {
            Button button = (Button) layoutTimeType.getChildAt(i);
            if ((EnumTimeType) button.getTag() == timeType) {
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Same two-pass reset-then-highlight as selectTimeType, matching buttons by their status tag.
     */
    private void selectStatus(EnumPotentialProjectStatus status) {
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button button = (Button) layoutStatus.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            Button button = (Button) layoutStatus.getChildAt(i);
            if ((EnumPotentialProjectStatus) button.getTag() == status) {
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Same two-pass pattern, matching by store id string; a storeId equal to no tag, including
     * null, leaves every store unhighlighted.
     */
    private void selectStore(String storeId) {
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button button = (Button) layoutStores.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button button = (Button) layoutStores.getChildAt(i);
            if (button.getTag().toString().equals(storeId)) {
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }

    /**
     * Launcher that packs status and store id into the "bundle" extra that getExtra reads.
     */
    public static void startActivity(Context context, EnumPotentialProjectStatus status, String storeId) {
        Intent intent = new Intent(context, PotentialProjectAnalyzeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        bundle.putString("groupId", storeId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}
