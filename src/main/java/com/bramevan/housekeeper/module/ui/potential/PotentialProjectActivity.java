/*
 * Shows potential-project statistics for a chosen status and store, and lets the user change that
 * filter in a right-side drawer. The presenter holds the committed status and group id. getExtra
 * seeds them with all and "0", initData asks for the store list, and addStores builds one drawer
 * button per store and starts a statistics request for a store marked default. Drawer buttons only
 * record a pending choice through their highlight colour; confirm copies the highlighted status
 * and store into the presenter and requests statistics again. Tiles and menu rows open detail and
 * analysis screens with the current status and group id.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 潜在项目操作界面
 */
@RequiresPresenter(PotentialProjectPresenter.class)
public class PotentialProjectActivity extends BaseActivity<PotentialProjectPresenter> {

    private LinearLayout layoutStores;
    private LinearLayout layoutStatus;
    private Button butStateAll;
    private Button butStateUnderway;
    private Button butStateHasColse;
    private TextView tvStatistics1;
    private TextView tvStatistics2;
    private TextView tvStatistics3;
    private TextView tvPotentialSale;
    private DrawerLayout drawerLayout;
    /**
     * Selection state is kept only in these text colours. Confirm finds the chosen status and
     * store by comparing each button's current text colour with the parsed selectTextColor, so the
     * two colours must stay different.
     */
    private final String notSelectTextColor = "#676767";
    private final String selectTextColor = "#ffffff";
    /**
     * Matched in onActivityResult to tell a finished add-project screen apart from other results.
     */
    private final int REQUEST_CODE_ADD_PROJECT = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project;
    }

    @Override
    public void getExtra() {
        // Group id "0" is the id given to the all-stores entry that addStores puts first, so the
        // initial filter covers every store.
        getPresenter().setStatus(EnumPotentialProjectStatus.all);
        getPresenter().setGroupId("0");
    }

    @Override
    protected void initView() {
        drawerLayout = findView(R.id.drawerLayout);
        tvPotentialSale = findView(R.id.tvPotentialSale);
        tvStatistics1 = findView(R.id.tvStatistics1);
        tvStatistics2 = findView(R.id.tvStatistics2);
        tvStatistics3 = findView(R.id.tvStatistics3);
        layoutStatus = findView(R.id.layoutStatus);
        layoutStores = findView(R.id.layoutStores);
        butStateAll = findView(R.id.butStateAll);
        butStateUnderway = findView(R.id.butStateUnderway);
        butStateHasColse = findView(R.id.butStateHasColse);
        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);
    }

    @Override
    protected void initData() {
        // Only the store list is requested here. Statistics are requested from addStores when a
        // store is marked default, or from confirm.
        getPresenter().start(PotentialProjectPresenter.REQUEST_STORE);
    }

    public void addStores(List<Stores> storesList) {
        // Inserts an all-stores entry with id "0" at the front of the caller's list, so the list
        // passed in is changed and grows by one.
        Stores stores = new Stores();
        stores.mID = "0";
        stores.mName = "全部门店";
        storesList.add(0, stores);
        // Heights and text size are in raw pixels. Only the first button has no top margin; every
        // later one gets 30 px above it.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 105);
        LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 105);
        tvParams2.topMargin = 30;
        for (Stores store : storesList) {
            Button button = new Button(this);
            button.setTag(store.mID);
            button.setText(store.mName);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
            // A click only highlights the store. The group id reaches the presenter when confirm
            // is pressed.
            button.setOnClickListener(v -> selectStore(button.getTag().toString()));
            // indexOf returns the first matching element, so the all-stores entry just inserted
            // gets index 0 and the tvParams layout.
            int index = storesList.indexOf(store);
            if (index == 0) {
                layoutStores.addView(button, tvParams);
            } else {
                layoutStores.addView(button, tvParams2);
            }
            // Each store with mDefault equal to 1 sets the group id and starts its own statistics
            // request, so with two defaults the later one is set last. With none, the group id
            // stays "0" and this method starts no request.
            if (store.mDefault == 1) {
                getPresenter().setGroupId(store.mID);
                getPresenter().start(PotentialProjectPresenter.REQUEST_STATISTICS);
            }
        }
    }

    public void showStatistics(PotentialProjectStatistics statistics) {
        tvPotentialSale.setText(NumberUtils.convert(statistics.mTotalAmount));
        // Counts are turned into strings first because TextView.setText(int) would look the number
        // up as a string resource id.
        tvStatistics1.setText(statistics.mProjectCount + "");
        tvStatistics2.setText(statistics.mServiceCount + "");
        tvStatistics3.setText(statistics.mYiXianCount + "");
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(v -> finish());
        ClickView(R.id.ivRight).subscribe(v -> drawerLayout.openDrawer(Gravity.RIGHT));
        ClickView(R.id.layoutProjectCi).subscribe(v
                -> PotentialProjectDetailActivity.startActivity(PotentialProjectActivity.this
                , getPresenter().getStatus(), getPresenter().getGroupId(), EnumPotentialProjectIntention.all));
        ClickView(R.id.layoutProjectCount).subscribe(v
                -> PotentialProjectAnalyzeActivity.startActivity(PotentialProjectActivity.this
                , getPresenter().getStatus(), getPresenter().getGroupId()));
        ClickView(R.id.layoutTallIntention).subscribe(v
                -> PotentialProjectDetailActivity.startActivity(PotentialProjectActivity.this
                , getPresenter().getStatus(), getPresenter().getGroupId(), EnumPotentialProjectIntention.tall));
        ClickView(R.id.layoutPotentialProjectDetail).subscribe(v
                -> PotentialProjectDetailActivity.startActivity(PotentialProjectActivity.this
                , getPresenter().getStatus(), getPresenter().getGroupId(), EnumPotentialProjectIntention.all));
        ClickView(R.id.layoutPotentialProjectAnalyze).subscribe(v
                -> PotentialProjectAnalyzeActivity.startActivity(PotentialProjectActivity.this
                , getPresenter().getStatus(), getPresenter().getGroupId()));
        ClickView(R.id.layoutIntentionCustomerAnalyze).subscribe(v
                -> PotentialEmpRegisterAnalyzeActivity.startActivity(PotentialProjectActivity.this
                , getPresenter().getStatus(), getPresenter().getGroupId()));
        ClickView(R.id.layoutPredictConsumeTimeAnalyze).subscribe(v
                -> PotentialConsumeTimeAnalyzeActivity.startActivity(PotentialProjectActivity.this
                , getPresenter().getStatus(), getPresenter().getGroupId()));
        ClickView(R.id.ivAddPotentialProject).subscribe(v -> {
            startActivityForResult(new Intent(this, PotentialProjectAddActivity.class), REQUEST_CODE_ADD_PROJECT);
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Reopening the drawer redraws highlights from the presenter's committed status
                // and group id, so choices left unconfirmed last time are dropped.
                PotentialProjectActivity.this.selectStatus(getPresenter().getStatus());
                PotentialProjectActivity.this.selectStore(getPresenter().getGroupId());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        ClickView(R.id.tvFiltrateTitle).subscribe(v -> drawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(R.id.butStateAll).subscribe(v -> selectStatus(EnumPotentialProjectStatus.all));
        ClickView(R.id.butStateUnderway).subscribe(v -> selectStatus(EnumPotentialProjectStatus.underway));
        ClickView(R.id.butStateHasColse).subscribe(v -> selectStatus(EnumPotentialProjectStatus.hasClose));
        ClickView(R.id.butConfirm).subscribe(v -> {
            // If no status button is highlighted, the presenter keeps its previous status; the
            // same holds for stores below. Every child is cast to Button, so these layouts must
            // hold only buttons.
            for (int i = 0; i < layoutStatus.getChildCount(); i++) {
                Button button = (Button) layoutStatus.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(this.selectTextColor)) {
                    getPresenter().setStatus((EnumPotentialProjectStatus) button.getTag());
                }
            }
            for (int i = 0; i < layoutStores.getChildCount(); i++) {
                Button store = (Button) layoutStores.getChildAt(i);
                if (store.getCurrentTextColor() == Color.parseColor(this.selectTextColor)) {
                    getPresenter().setGroupId(store.getTag().toString());
                }
            }
            // Runs after both setters so the request uses the new status and group id.
            getPresenter().start(PotentialProjectPresenter.REQUEST_STATISTICS);
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
        ClickView(R.id.tvHelp).subscribe(v -> HelpVideoActivity.start(this, MenuEnum.POTENTIAL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_PROJECT && resultCode == RESULT_OK) {
            // After a project is added successfully, opens the detail list for the current group
            // sorted by CreateTime descending, newest first.
            PotentialProjectDetailActivity.startActivity4(this, getPresenter().getGroupId(), "CreateTime", "DESC");
        }
    }

    private void selectStatus(EnumPotentialProjectStatus status) {
        // First clears every button, then highlights the one whose tag is the same enum constant
        // set in initView. A status with no matching button leaves all of them cleared.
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

    private void selectStore(String id) {
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button store = (Button) layoutStores.getChildAt(i);
            store.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            store.setTextColor(Color.parseColor(notSelectTextColor));
        }
        // Tags are compared as strings with equals, so a null id or an id matching no button
        // leaves every store cleared, and confirm then keeps the previous group id.
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            Button store = (Button) layoutStores.getChildAt(i);
            if (store.getTag().toString().equals(id)) {
                store.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                store.setTextColor(Color.parseColor(selectTextColor));
            }
        }
    }
}
