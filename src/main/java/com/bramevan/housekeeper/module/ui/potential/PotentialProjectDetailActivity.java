/*
 * Shows a filterable, sortable list of potential projects, a statistics line and a right-hand
 * filter drawer, and hands every query setting to PotentialProjectDetailPresenter. getExtra reads
 * the bundle written by one of six static starters and seeds presenter filters according to the
 * sourceTag number. initView then tags the drawer buttons with enum values or store ids, and a
 * selection is held only in each button's text colour until the confirm button copies it into the
 * presenter. Each filter, sort or search change writes presenter fields first and then calls
 * requestRefreshData(true), so the presenter is the single holder of query state.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.PotentialProjectDetail;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 潜在项目详情
 */
@RequiresPresenter(PotentialProjectDetailPresenter.class)
public class PotentialProjectDetailActivity extends BaseListActivity<PotentialProjectDetail.DataEntity, PotentialProjectDetailPresenter> {
    /**
     * Hosts the right-side filter panel; setListener opens and closes it, and with sourceTag 5 it
     * is locked closed.
     */
    private DrawerLayout drawerLayout;
    private TextView tvTitleConsumeTime;
    private TextView tvTitlePrice;
    private TextView tvStatistics;
    private TextView tvIntentionSelect;
    private RelativeLayout rlSearchMain;
    private EditText etSearch;
    /**
     * Project-type buttons; each carries an EnumPotentialProjectType tag set in initView, which
     * selectType and the confirm handler compare against.
     */
    private Button butAllType, butServe, butTaccessories, butSubjoin, butSetMeal, butCustom;
    private LinearLayout layoutType, layoutTimeType, layoutStatus, layoutStores;
    private EditText etMinimumPrice, etMaxPrice;
    private Button butCurrentMonth, butCurrentYear, butHistory;
    private Button butStateAll, butStateUnderway, butStateHasColse;

    /**
     * Labels for the intention popup, filled in getExtra in the order all, high, medium, low, so a
     * list index maps to the intention by the switch in the popup callback.
     */
    private List<String> intentionList = new ArrayList<>();
    /**
     * Index into intentionList for the current intention; 0 means all, and it must stay within
     * 0..3 because it indexes the list directly.
     */
    private int curSelectIntentionPosition = 0;  //当前选择意向下标

    /**
     * Request codes that let onActivityResult tell an add result, which resets every filter, from
     * an edit result, which only refreshes.
     */
    private final int REQUEST_CODE_ADD_PROJECT = 1000;
    private final int REQUEST_CODE_EDIT_PROJECT = 1001;

    //目前用此值区分从哪个界面跳转进来
    private static int sourceTag;

    //****************获取客户id,车牌号,姓名,手机号****************//
    private int customerId = -1;
    private String carCode = "";
    private String name = "";
    private String phone = "";

    /**
     * A selected drawer button is recognised solely by having selectTextColor as its current text
     * colour, so these two strings double as selection state.
     */
    private final String notSelectTextColor = "#676767";
    private final String selectTextColor = "#ffffff";
    /**
     * 获取跳转过来的值
     */
    @Override
    public void getExtra() {
        // Throws a NullPointerException if the Intent carries no "bundle" extra, so this screen
        // must be opened through one of the static starters below.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        sourceTag = bundle.getInt("sourceTag");
        // sourceTag is read from the bundle written by the matching startActivityN call, so each
        // case reads only the bundle keys that the matching starter puts in.
        switch (sourceTag){
            // Entry from startActivity: status, store id and intention only; other presenter
            // filters keep their defaults.
            case 0:
                getPresenter().setStatus((EnumPotentialProjectStatus) bundle.getSerializable("status"));
                getPresenter().setGroupId(bundle.getString("groupId"));
                getPresenter().setIntention((EnumPotentialProjectIntention) bundle.getSerializable("intention"));
                break;
            // Entry from startActivity2: also fixes the consume-time range and uses the project
            // name as keywords with the dim-search flag off, whereas a search typed in the box
            // turns the flag on.
            case 1:
                getPresenter().setTimeType((EnumTimeType) bundle.getSerializable("consumeTimeType"));
                getPresenter().setStatus((EnumPotentialProjectStatus) bundle.getSerializable("status"));
                getPresenter().setGroupId(bundle.getString("groupId"));
                getPresenter().setIntention((EnumPotentialProjectIntention) bundle.getSerializable("intention"));
                getPresenter().setKeywords(bundle.getString("projectName"));
                getPresenter().setDimSearch(false);
                break;
            // Entry from startActivity3: filters by registration time range and by the person id
            // instead of by consume time.
            case 2:
                getPresenter().setTimeTypeRegister((EnumTimeType) bundle.getSerializable("registerTimeType"));
                getPresenter().setStatus((EnumPotentialProjectStatus) bundle.getSerializable("status"));
                getPresenter().setGroupId(bundle.getString("groupId"));
                getPresenter().setIntention((EnumPotentialProjectIntention) bundle.getSerializable("intention"));
                getPresenter().setPersonid(bundle.getInt("personid"));
                break;
            // Entry from startActivity4: sets the store and an initial sort field and order chosen
            // by the caller.
            case 3:
               getPresenter().setGroupId(bundle.getString("groupId"));
               getPresenter().setSort(bundle.getString("sort"));
               getPresenter().setOrder(bundle.getString("order"));
                break;
            // Entry from startActivity5: keeps the customer fields locally so the add button can
            // prefill them, and filters the list to that customer.
            case 4:
               customerId = bundle.getInt("customerId");
               carCode = bundle.getString("carCode");
               name = bundle.getString("name");
               phone = bundle.getString("phone");
               getPresenter().setCustomerId(customerId);
                break;
            // Entry from startActivity6: an explicit consume start and end time replace the
            // time-type filter.
            case 5:
                getPresenter().setConsumeStartTime(bundle.getString("startTime"));
                getPresenter().setConsumeEndTime(bundle.getString("endTime"));
                getPresenter().setIntention((EnumPotentialProjectIntention) bundle.getSerializable("intention"));
                break;
        }
        // Must run before initView, which indexes this list with curSelectIntentionPosition to set
        // the intention label.
        intentionList.add("全部意向");
        intentionList.add("高意向");
        intentionList.add("中意向");
        intentionList.add("低意向");
    }


    /**
     * Binds the views, tags the drawer buttons with the values the presenter uses, and sets up the
     * intention label and entry-specific visibility.
     */
    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        tvTitleConsumeTime =  (TextView) findView(R.id.tvTitleConsumeTime);
        tvTitlePrice =  (TextView) findView(R.id.tvTitlePrice);
        tvStatistics = (TextView) findView(R.id.tvStatistics);
        tvIntentionSelect = (TextView) findView(R.id.tvIntentionSelect);
        rlSearchMain = (RelativeLayout) findView(R.id.rlSearchMain);
        etSearch = (EditText) findView(R.id.etSearch);

        layoutType = (LinearLayout) findView(R.id.layoutType);
        layoutTimeType = (LinearLayout) findView(R.id.layoutTimeType);
        layoutStatus = (LinearLayout) findView(R.id.layoutStatus);
        layoutStores = (LinearLayout) findView(R.id.layoutStores);
        butAllType = (Button) findView(R.id.butAllType);
        butServe = (Button) findView(R.id.butServe);
        butTaccessories = (Button) findView(R.id.butTaccessories);
        butSubjoin = (Button) findView(R.id.butSubjoin);
        butSetMeal = (Button) findView(R.id.butSetMeal);
        butCustom = (Button) findView(R.id.butCustom);

        etMinimumPrice = (EditText) findView(R.id.etMinimumPrice);
        etMaxPrice = (EditText) findView(R.id.etMaxPrice);

        butCurrentMonth = (Button) findView(R.id.butCurrentMonth);
        butCurrentYear = (Button) findView(R.id.butCurrentYear);
        butHistory = (Button) findView(R.id.butHistory);
        butStateAll = (Button) findView(R.id.butStateAll);
        butStateUnderway = (Button) findView(R.id.butStateUnderway);
        butStateHasColse = (Button) findView(R.id.butStateHasColse);

        // These tags are what selectType, selectTimeType, selectStatus and the confirm handler
        // compare, so each tag must be a distinct value of its enum.
        butAllType.setTag(EnumPotentialProjectType.all);
        butServe.setTag(EnumPotentialProjectType.serve);
        butTaccessories.setTag(EnumPotentialProjectType.taccessories);
        butSubjoin.setTag(EnumPotentialProjectType.subjoin);
        butSetMeal.setTag(EnumPotentialProjectType.setMeal);
        butCustom.setTag(EnumPotentialProjectType.custom);

        butCurrentMonth.setTag(EnumTimeType.curMonth);
        butCurrentYear.setTag(EnumTimeType.curYear);
        butHistory.setTag(EnumTimeType.history);

        butStateAll.setTag(EnumPotentialProjectStatus.all);
        butStateUnderway.setTag(EnumPotentialProjectStatus.underway);
        butStateHasColse.setTag(EnumPotentialProjectStatus.hasClose);

        // Reverse of the popup switch: for example a tall intention passed by a starter gives
        // position 1, so the label shows the second entry; null or any other value falls back to
        // 0.
        if (getPresenter().getIntention() == EnumPotentialProjectIntention.tall){
            curSelectIntentionPosition = 1;
        } else if (getPresenter().getIntention() == EnumPotentialProjectIntention.medium){
            curSelectIntentionPosition = 2;
        } else if (getPresenter().getIntention() == EnumPotentialProjectIntention.low){
            curSelectIntentionPosition = 3;
        } else {
            curSelectIntentionPosition = 0;
        }


        // The label must be in place before the first load so it agrees with the presenter's
        // intention.
        tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));

        // Customer entry hides the search icon and its divider; date-range entry hides the filter
        // icon and locks the drawer, so the fixed range cannot be changed there.
        if (sourceTag == 4) {
            findView(R.id.tvLine2).setVisibility(View.GONE);
            findView(R.id.ivSearch).setVisibility(View.GONE);
        } else if (sourceTag == 5) {
            findView(R.id.ivRight).setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    /**
     * Starts the store request; the store list later arrives in showStores to fill the drawer.
     */
    @Override
    protected void initData() {
        getPresenter().start(PotentialProjectDetailPresenter.REQUEST_STORE);
    }

    /**
     * Builds one drawer button per store and puts an extra first entry with id "0" in front; it
     * inserts into the caller's list, so that list grows by one.
     */
    public void showStores(List<Stores> lstStores) {
        Stores allStore = new Stores();
        // Store id "0" stands for all stores, and selectStore compares it as a string like any
        // other store tag.
        allStore.mID = "0";
        allStore.mName = "全部门店";
        lstStores.add(0, allStore);

        // The first button gets no top margin and every later one gets 30, so the column starts
        // flush with its container.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 105);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 105);
        // The same LayoutParams object is passed to every button after the first.
        layoutParams2.topMargin = 30;
        for (Stores item : lstStores) {
            final Button button = new Button(this);
            button.setTag(item.mID);
            button.setText(item.mName);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
            // The tag is read back at click time, so the click only changes the highlighted
            // button; the presenter's store id changes on confirm.
            button.setOnClickListener(v -> {
                String groupId = button.getTag().toString();
                selectStore(groupId);
            });

            // indexOf finds the first equal element, so only the inserted all-stores entry at
            // index 0 gets layoutParams1 here.
            if (lstStores.indexOf(item) == 0) {
                layoutStores.addView(button, layoutParams1);
            } else {
                layoutStores.addView(button, layoutParams2);
            }
        }
    }

    /**
     * 展示统计信息
     */
    public void showTotalInfo(PotentialProjectStatistics statistics) {
        // Fills the summary line with the project count and the total amount, the latter formatted
        // by NumberUtils.priceFormat.
        String text = "总项次：" + statistics.mProjectCount +
                "    总金额：" + NumberUtils.priceFormat(statistics.mTotalAmount);
        tvStatistics.setText(text);
    }

    /**
     * Wires the back, search, sort, add, intention and drawer controls; every control that changes
     * the query ends in requestRefreshData(true).
     */
    @Override
    protected void setListener() {
        ClickView(R.id.ivLeft).subscribe(aVoid -> finish());

        // Closes the search bar and the keyboard before opening the drawer, so the search overlay
        // does not stay over the filter panel.
        ClickView(R.id.ivRight).subscribe(v -> {
            rlSearchMain.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(PotentialProjectDetailActivity.this);
            drawerLayout.openDrawer(Gravity.RIGHT);
        });

        // Opens the search overlay; nothing is queried until ENTER is pressed in etSearch.
        ClickView(R.id.ivSearch).subscribe(v -> {
            rlSearchMain.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput(PotentialProjectDetailActivity.this, etSearch);
        });

        // Cancel and a tap on the dimmed area both close the search bar without changing the
        // keywords.
        ClickView(R.id.tvCancel).subscribe(v -> {
            rlSearchMain.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(PotentialProjectDetailActivity.this);
        });

        ClickView(R.id.rlDim).subscribe(v -> {
            rlSearchMain.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(PotentialProjectDetailActivity.this);
        });

        // Runs on every ENTER key event for etSearch; returning false leaves the event unconsumed.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    rlSearchMain.setVisibility(View.GONE);
                    KeyboardUtils.hideSoftInput(PotentialProjectDetailActivity.this);

                    // An empty, trimmed keyword is still sent, which clears any earlier keyword
                    // filter.
                    String keyword = etSearch.getText().toString().trim();
                    getPresenter().setKeywords(keyword);
                    getPresenter().setDimSearch(true);

                    //恢复默认排序
                    if (getPresenter().getSort().equals("CreateTime")) {
                        // CreateTime sort is set only by onActivityResult after an add; any new
                        // search switches back to execution date descending and redraws the header
                        // icons to match.
                        getPresenter().setSort("ExecDate");
                        getPresenter().setOrder("DESC");
                        //tvTitlePrice图标消失，tvTitleConsumeTime图标为desc
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_desc);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvTitleConsumeTime.setCompoundDrawables(null, null, drawable, null);
                        tvTitlePrice.setCompoundDrawables(null, null, null, null);
                    }

                    // Passing true tells the base list to reload from the first page with the new
                    // settings.
                    requestRefreshData(true);
                }
                return false;
            }
        });

        // Both headers go through sortClick, which toggles the order when the same field is
        // clicked again.
        ClickView(R.id.rlTitleConsumeTime).subscribe(aVoid -> sortClick("ExecDate", tvTitleConsumeTime));
        ClickView(R.id.rlTitlePrice).subscribe(aVoid -> sortClick("Price", tvTitlePrice));

        ClickView(R.id.ivAddPotentialProject).subscribe(aVoid -> {
            // With no customer passed in, the add screen opens empty; otherwise it receives the
            // customer id, plate, name and phone from getExtra.
            if (customerId == -1) {
                Intent intent = new Intent(PotentialProjectDetailActivity.this, PotentialProjectAddActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_PROJECT);
            } else {
                PotentialProjectAddActivity.startActivity
                        (PotentialProjectDetailActivity.this, REQUEST_CODE_ADD_PROJECT, customerId, carCode, name, phone);
            }
        });

        ClickView(R.id.rlIntentionSelect).subscribe(aVoid -> {
            // Opens the intention dropdown at the current index; the callback stores the new
            // index, maps it to an enum and reloads, and the vertical offset under
            // tvIntentionSelect is negative for one Build.BRAND value and positive otherwise.
            SimplePopWindowUtils.getSimpleSelector(PotentialProjectDetailActivity.this, 400,
                    intentionList, curSelectIntentionPosition, which -> {
                // which is the list index picked in the popup; for example 2 maps to medium in the
                // switch below.
                curSelectIntentionPosition = which;
                tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));
                EnumPotentialProjectIntention intention;
                switch (curSelectIntentionPosition) {
                    case 1:
                        intention = EnumPotentialProjectIntention.tall;
                        break;
                    case 2:
                        intention = EnumPotentialProjectIntention.medium;
                        break;
                    case 3:
                        intention = EnumPotentialProjectIntention.low;
                        break;
                    default:
                        intention = EnumPotentialProjectIntention.all;
                        break;
                }
                getPresenter().setIntention(intention);

                //恢复默认排序
                if (getPresenter().getSort().equals("CreateTime")) {
                    // As in the search handler, a CreateTime sort left by an add falls back to
                    // execution date descending when the intention changes.
                    getPresenter().setSort("ExecDate");
                    getPresenter().setOrder("DESC");
                    //tvTitlePrice图标消失，tvTitleConsumeTime图标为desc
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_desc);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitleConsumeTime.setCompoundDrawables(null, null, drawable, null);
                    tvTitlePrice.setCompoundDrawables(null, null, null, null);
                }

                requestRefreshData(true);
            }).showAsDropDown(tvIntentionSelect, 0, AutoUtils.getPercentHeightSize(Build.BRAND.equals("OPPO") ? -500 : 50));
        });

        // Only onDrawerOpened does work; it redraws the drawer from presenter state each time it
        // opens, so choices made without pressing confirm are discarded.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Presenter values are the source of truth, so reopening shows the filters
                // actually applied, not the last buttons touched.
                selectType(getPresenter().getType());
                if (TextUtils.isEmpty(getPresenter().getPriceRange())){
                    etMinimumPrice.setText(null);
                    etMaxPrice.setText(null);
                } else {
                    // The range is stored as "min~max" by the confirm handler, so index 0 is the
                    // minimum and index 1 the maximum.
                    String[] prices = getPresenter().getPriceRange().split("~");
                    etMinimumPrice.setText(prices[0]);
                    etMaxPrice.setText(prices[1]);
                }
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

        // Tapping the drawer title closes it without applying any selection.
        ClickView(R.id.tvFiltrateTitle).subscribe(v -> drawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(R.id.butAllType).subscribe(v -> selectType(EnumPotentialProjectType.all));
        ClickView(R.id.butServe).subscribe(v -> selectType(EnumPotentialProjectType.serve));
        ClickView(R.id.butTaccessories).subscribe(v -> selectType(EnumPotentialProjectType.taccessories));
        ClickView(R.id.butSubjoin).subscribe(v -> selectType(EnumPotentialProjectType.subjoin));
        ClickView(R.id.butSetMeal).subscribe(v -> selectType(EnumPotentialProjectType.setMeal));
        ClickView(R.id.butCustom).subscribe(v -> selectType(EnumPotentialProjectType.custom));


        // Limits the minimum price to two decimal places by deleting the one extra digit that was
        // just typed.
        etMinimumPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 如果.的后面的字符大于2 删除
                int mposition = temp.indexOf(".");
                // Returns when there is no dot (-1) or when the dot is the first character (0), so
                // a value like ".123" is left as is.
                if (mposition <= 0) {
                    return;
                }
                // For example "12.345": the dot is at 2 and the length is 6, so 6-2-1=3 digits
                // follow the dot; delete(5,6) removes the last digit, giving "12.34".
                if (temp.length() - mposition - 1 > 2) {
                    s.delete(mposition + 3, mposition + 4);
                }
            }
        });

        // Same two-decimal limit as the minimum field, applied to the maximum price.
        etMaxPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 如果.的后面的字符大于2 删除
                int mposition = temp.indexOf(".");
                if (mposition <= 0) {
                    return;
                }
                if (temp.length() - mposition - 1 > 2) {
                    s.delete(mposition + 3, mposition + 4);
                }
            }
        });

        ClickView(R.id.butCurrentMonth).subscribe(v -> selectTimeType(EnumTimeType.curMonth));
        ClickView(R.id.butCurrentYear).subscribe(v -> selectTimeType(EnumTimeType.curYear));
        ClickView(R.id.butHistory).subscribe(v -> selectTimeType(EnumTimeType.history));
        ClickView(R.id.butStateAll).subscribe(v -> selectStatus(EnumPotentialProjectStatus.all));
        ClickView(R.id.butStateUnderway).subscribe(v -> selectStatus(EnumPotentialProjectStatus.underway));
        ClickView(R.id.butStateHasColse).subscribe(v -> selectStatus(EnumPotentialProjectStatus.hasClose));

        // Copies the drawer's state into the presenter: the price range from the text fields, then
        // type, time, status and store from whichever buttons carry the selected text colour, then
        // reloads and closes.
        ClickView(R.id.butConfirm).subscribe(v -> {
            //意向金额
            String minimum = etMinimumPrice.getText().toString();
            String max = etMaxPrice.getText().toString();
            // A range is applied only when both ends are filled; if either is empty the range is
            // cleared.
            if (!TextUtils.isEmpty(minimum) && !TextUtils.isEmpty(max)){

                // Rejects a value starting or ending with a dot, such as ".5" or "5.", before
                // parsing, and the early return keeps the drawer open.
                if (minimum.substring(0, 1).equals(".") || minimum.substring(minimum.length() - 1).equals(".")){
                    ToastUtil.showToast("最低价输入有误");
                    return;
                } else if (max.substring(0, 1).equals(".") || max.substring(max.length() - 1).equals(".")){
                    ToastUtil.showToast("最高价输入有误");
                    return;
                } else {
                    // For example min "80" and max "50" shows an error and stops; equal values
                    // pass.
                    if (Double.parseDouble(max) < Double.parseDouble(minimum)) {
                        ToastUtil.showToast("最高价不能低于最低价");
                        return;
                    }
                }
                // Stored as "min~max", the format split apart again in onDrawerOpened.
                getPresenter().setPriceRange(minimum + "~" + max);
            } else {
                getPresenter().setPriceRange("");
            }

            //项目类型
            for (int i = 0; i < layoutType.getChildCount(); i++){
                // Type buttons sit in nested rows, so each child of layoutType is itself a
                // LinearLayout of buttons.
                LinearLayout layout = (LinearLayout) layoutType.getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++){
                    Button button = (Button) layout.getChildAt(j);
                    if (button.getCurrentTextColor() == Color.parseColor(selectTextColor) ){
                        EnumPotentialProjectType type = (EnumPotentialProjectType) button.getTag();
                        getPresenter().setType(type);
                        // Leaves only the current row; at most one button is highlighted because
                        // selectType resets them all first.
                        break;
                    }
                }
            }

            //消费时间
            for (int i = 0; i < layoutTimeType.getChildCount(); i++){
                // If no time button carries the selected colour, the presenter's time type stays
                // unchanged.
                Button button = (Button) layoutTimeType.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor) ){
                    EnumTimeType type = (EnumTimeType) button.getTag();
                    getPresenter().setTimeType(type);
                }
            }

            //潜在项目状态
            for (int i = 0; i < layoutStatus.getChildCount(); i++){
                Button button = (Button) layoutStatus.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor) ){
                    EnumPotentialProjectStatus type = (EnumPotentialProjectStatus) button.getTag();
                    getPresenter().setStatus(type);
                }
            }

            //门店
            for (int i = 0; i < layoutStores.getChildCount(); i++){
                Button button = (Button) layoutStores.getChildAt(i);
                if (button.getCurrentTextColor() == Color.parseColor(selectTextColor) ){
                    // The tag is the store id as a string, including "0" for the all-stores entry.
                    String groupId = button.getTag().toString();
                    getPresenter().setGroupId(groupId);
                }
            }

            //恢复默认排序
            if (getPresenter().getSort().equals("CreateTime")) {
                // A confirmed filter change also drops a CreateTime sort back to execution date
                // descending.
                getPresenter().setSort("ExecDate");
                getPresenter().setOrder("DESC");
                //tvTitlePrice图标消失，tvTitleConsumeTime图标为desc
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_desc);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTitleConsumeTime.setCompoundDrawables(null, null, drawable, null);
                tvTitlePrice.setCompoundDrawables(null, null, null, null);
            }

            // The reload is requested before the drawer closes, so the new query starts while the
            // panel animates shut.
            requestRefreshData(true);
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });

    }

    /**
     * Clicking the active sort field flips ASC and DESC; clicking the other field switches to it
     * with DESC; only the clicked header keeps an arrow icon.
     */
    private void sortClick(String sort, TextView textView) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_sort_desc);
        // For example with ExecDate DESC, a click on the time header gives ExecDate ASC with the
        // asc icon, and a second click gives DESC again.
        if (getPresenter().getSort().equals(sort)) {
            if ("ASC".equals(getPresenter().getOrder())) {
                getPresenter().setOrder("DESC");
            } else {
                getPresenter().setOrder("ASC");
                drawable = getResources().getDrawable(R.drawable.ic_sort_asc);
            }
        } else {
            // Switching fields always starts descending, so the desc drawable loaded above is
            // kept.
            getPresenter().setSort(sort);
            getPresenter().setOrder("DESC");
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Both header icons are cleared first, so only the clicked header shows the new arrow.
        tvTitleConsumeTime.setCompoundDrawables(null, null, null, null);
        tvTitlePrice.setCompoundDrawables(null, null, null, null);
        textView.setCompoundDrawables(null, null, drawable, null);

        requestRefreshData(true);
    }

    /**
     * Handles results from the add and edit screens; other request codes and non-OK results only
     * reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_PROJECT && resultCode == RESULT_OK) {
            // After a successful add, every filter goes back to its widest value and the intention
            // label to index 0.
            curSelectIntentionPosition = 0;
            tvIntentionSelect.setText(intentionList.get(curSelectIntentionPosition));
            getPresenter().setKeywords("");
            getPresenter().setDimSearch(true);
            getPresenter().setIntention(EnumPotentialProjectIntention.all);
            getPresenter().setType(EnumPotentialProjectType.all);
            getPresenter().setPriceRange("");
            getPresenter().setTimeType(EnumTimeType.history);
            getPresenter().setStatus(EnumPotentialProjectStatus.all);
            getPresenter().setPersonid(0);
            getPresenter().setTimeTypeRegister(EnumTimeType.history);
            // CreateTime DESC is set only here; the next search, intention change or confirm
            // switches it back to ExecDate DESC.
            getPresenter().setSort("CreateTime");
            getPresenter().setOrder("DESC");
            requestRefreshData(true);
        } else if (requestCode == REQUEST_CODE_EDIT_PROJECT && resultCode == RESULT_OK) {
            // An edit keeps the current filters and only reloads.
            requestRefreshData(true);
        }
    }

    /**
     * Supplies the ViewStub in which the base list activity places its list view.
     */
    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    /**
     * Builds the row adapter; the row look and the action button depend on mStatus.
     */
    @Override
    public RecyclerView.Adapter getListAdapter(List<PotentialProjectDetail.DataEntity> list) {
        return new CommonAdapter<PotentialProjectDetail.DataEntity>(this, R.layout.item_potential_project_detai, list) {
            @Override
            protected void convert(ViewHolder holder, PotentialProjectDetail.DataEntity dataEntity, int position) {
                // Status 0 rows get the first background set and an edit button; every other
                // status gets the second set and a close-detail button.
                if (dataEntity.mStatus == 0) {
                    holder.setText(R.id.btnAlterOrCloseDetail, "修改");
                    holder.setBackgroundRes(R.id.layoutTop, R.drawable.bg_potential_project_detail_top_1);
                    holder.setBackgroundRes(R.id.layoutBottom, R.drawable.bg_potential_project_detail_bottom_1);

                    holder.setOnClickListener(R.id.btnAlterOrCloseDetail, v -> {
                        Intent intent = new Intent(PotentialProjectDetailActivity.this, PotentialProjectEditActivity.class);
                        // mID must be a numeric string, otherwise parseInt throws when the button
                        // is tapped.
                        intent.putExtra("ID", Integer.parseInt(dataEntity.mID));
                        startActivityForResult(intent, REQUEST_CODE_EDIT_PROJECT);
                    });

                } else {
                    // The entity is stored as the button's tag and read back in the click handler,
                    // so the handler opens the row currently bound to that view.
                    holder.setTag(R.id.btnAlterOrCloseDetail, dataEntity);
                    holder.setText(R.id.btnAlterOrCloseDetail, "关闭详情");
                    holder.setBackgroundRes(R.id.layoutTop, R.drawable.bg_potential_project_detail_top_2);
                    holder.setBackgroundRes(R.id.layoutBottom, R.drawable.bg_potential_project_detail_bottom_2);

                    holder.setOnClickListener(R.id.btnAlterOrCloseDetail, v -> {
                        PotentialCloseDetailActivity.startActivity(PotentialProjectDetailActivity.this,
                                (PotentialProjectDetail.DataEntity) v.getTag());
                    });
                }
                holder.setText(R.id.tvCarNumber, dataEntity.mCardCode);
                holder.setText(R.id.ivIntention, "意向" + dataEntity.mYiXiangTypeName);
                holder.setText(R.id.tvCustomerName, dataEntity.mCustomeName);
                holder.setText(R.id.tvPhone, dataEntity.mMobile);
                // Maps the numeric project type through getTypeName, which shows a fallback label
                // for values outside 0..4.
                holder.setText(R.id.tvTypeName, getTypeName(dataEntity.mProjectType));
                holder.setText(R.id.tvProjectName, dataEntity.mProjectName);
                holder.setText(R.id.tvPredictConsumeTime, getConsumeTime(dataEntity.mExecDate));
                holder.setText(R.id.tvQuote, "报价：¥" +
                        NumberUtils.convert(dataEntity.mPrice));
                // Assumes mCreateTime has at least ten characters; the first ten are shown as the
                // date part.
                holder.setText(R.id.tvRegisterTime, "登记时间：" + dataEntity.mCreateTime.substring(0, 10));
                holder.setText(R.id.tvRegistrant, "登记人：" + dataEntity.mSignName);

                // An empty or null note is shown as a fixed placeholder instead of a blank.
                holder.setText(R.id.tvRemark, "备注：" + (TextUtils.isEmpty(dataEntity.mNote) ? "无" : dataEntity.mNote));
            }
        };
    }

    /**
     * Returns the first ten characters of the time, adding a today marker when that text equals
     * today's yyyy-MM-dd, or a days-ahead count when the time is in the future.
     */
    private String getConsumeTime(String time) {
            // Compares text only, so the time string must begin with a yyyy-MM-dd date for the
            // today check to match.
            if (time.substring(0, 10).equals(TimeUtils.getNowTimeString("yyyy-MM-dd"))) {
                return time.substring(0, 10) + "   今天";
            } else {
                //开始时间
                long currentTime = TimeUtils.string2Millis(time);
                //当前时间
                long nowTime = TimeUtils.getNowTimeMills();
                // Past times that are not today fall through and return the date alone.
                if (currentTime > nowTime) {
                    // Adds one to the whole-day span from getTimeSpan, so a time later than now
                    // but under one day away, on a later date, shows 1.
                    long day = TimeUtils.getTimeSpan(currentTime, nowTime, ConstUtils.TimeUnit.DAY) + 1;
                    return time.substring(0, 10) + "   " + day + "天后";
                }
            }
        return time.substring(0, 10);
    }

    /**
     * Clears every type button, then highlights the first one whose tag is the given type; a type
     * not found leaves all buttons cleared.
     */
    private void selectType(EnumPotentialProjectType type){
        for (int i = 0; i < layoutType.getChildCount(); i++){
            LinearLayout layout = (LinearLayout) layoutType.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++){
                Button button = (Button) layout.getChildAt(j);
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
                button.setTextColor(Color.parseColor(notSelectTextColor));
            }
        }
        // The tags are enum constants, so == compares identity; the return ends both loops once a
        // match is drawn.
        for (int i = 0; i < layoutType.getChildCount(); i++){
            LinearLayout layout = (LinearLayout) layoutType.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++){
                Button button = (Button) layout.getChildAt(j);
                if ((EnumPotentialProjectType) button.getTag() == type ){
                    button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                    button.setTextColor(Color.parseColor(selectTextColor));
                    return;
                }
            }
        }
    }

    /**
     * Same clear-then-highlight pass as selectType for the single row of time buttons.
     */
    private void selectTimeType(EnumTimeType type){
        for (int i = 0; i < layoutTimeType.getChildCount(); i++){
            Button button = (Button) layoutTimeType.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for (int i = 0; i < layoutTimeType.getChildCount(); i++){
            Button button = (Button) layoutTimeType.getChildAt(i);
            if ((EnumTimeType) button.getTag() == type ){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
                break;
            }
        }
    }

    /**
     * Same clear-then-highlight pass for the status buttons.
     */
    private void selectStatus(EnumPotentialProjectStatus status){
        for (int i = 0; i < layoutStatus.getChildCount(); i++){
            Button button = (Button) layoutStatus.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for (int i = 0; i < layoutStatus.getChildCount(); i++){
            Button button = (Button) layoutStatus.getChildAt(i);
            if ((EnumPotentialProjectStatus) button.getTag() == status ){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
                break;
            }
        }
    }

    /**
     * Matches by string equality on the store id, so a null tag argument highlights nothing and
     * leaves all stores cleared.
     */
    private void selectStore(String tag){
        for (int i = 0; i < layoutStores.getChildCount(); i++){
            Button button = (Button) layoutStores.getChildAt(i);
            button.setBackgroundResource(R.drawable.bg_potential_broadside_button);
            button.setTextColor(Color.parseColor(notSelectTextColor));
        }
        for (int i = 0; i < layoutStores.getChildCount(); i++){
            Button button = (Button) layoutStores.getChildAt(i);
            // Store buttons exist only after showStores runs, so before the store request returns
            // this loop has nothing to mark.
            if (button.getTag().toString().equals(tag)){
                button.setBackgroundResource(R.drawable.bg_potential_broadside_button_select);
                button.setTextColor(Color.parseColor(selectTextColor));
                break;
            }
        }
    }

    /**
     * Entry path 0; the keys written here are exactly those read by case 0 in getExtra.
     */
    public static void startActivity(Context context, EnumPotentialProjectStatus status, String groupId, EnumPotentialProjectIntention intention){
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        bundle.putString("groupId", groupId);
        bundle.putSerializable("intention", intention);
        bundle.putInt("sourceTag", 0);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        // sourceTag is assigned after context.startActivity returns; getExtra on the new screen
        // reads this starter's value from the bundle.
        sourceTag = 0;
    }

    /**
     * Entry path 1; passes a consume-time range and a project name that getExtra uses as keywords.
     */
    public static void startActivity2(Context context, EnumTimeType consumeTimeType, EnumPotentialProjectStatus status, String groupId, EnumPotentialProjectIntention intention, String projectName){
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("consumeTimeType", consumeTimeType);
        bundle.putSerializable("status", status);
        bundle.putString("groupId", groupId);
        bundle.putSerializable("intention", intention);
        bundle.putString("projectName", projectName);
        bundle.putInt("sourceTag", 1);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        sourceTag = 1;
    }

    /**
     * Entry path 2; passes a registration-time range and a person id.
     */
    public static void startActivity3(Context context, EnumTimeType registerTimeType,  EnumPotentialProjectStatus status, String groupId, EnumPotentialProjectIntention intention, int personid){
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("registerTimeType", registerTimeType);
        bundle.putSerializable("status", status);
        bundle.putString("groupId", groupId);
        bundle.putSerializable("intention", intention);
        bundle.putInt("personid", personid);
        bundle.putInt("sourceTag", 2);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        sourceTag = 2;
    }

    /**
     * Entry path 3; passes a store id plus an initial sort field and order for the presenter.
     */
    public static void startActivity4(Context context, String groupId, String sort, String order){
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);//门店id
        bundle.putString("sort", sort);
        bundle.putString("order", order);
        bundle.putInt("sourceTag", 3);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        sourceTag = 3;
    }

    /**
     * Entry path 4; passes the customer fields that getExtra keeps for prefilling the add screen.
     */
    public static void startActivity5(Context context, int customerId, String carCode, String name, String phone){
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        Bundle bundle = new Bundle();
       bundle.putInt("customerId", customerId);//客户id
       bundle.putString("carCode", carCode);//车牌号
        bundle.putString("name", name);//姓名
        bundle.putString("phone", phone);//手机号
        bundle.putInt("sourceTag", 4);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        sourceTag = 4;
    }

    /**
     * Entry path 5; passes explicit start and end times, and initView then hides the filter icon
     * and locks the drawer closed.
     */
    public static void startActivity6(Context context, String startTime, String endTime, EnumPotentialProjectIntention intention){
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putSerializable("intention", intention);//EnumPotentialProjectIntention
        bundle.putInt("sourceTag", 5);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        sourceTag = 5;
    }

    /**
     * Layout that must contain every id looked up in initView and setListener.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project_detail;
    }

    /**
     * 根据项目类型编号显示相应名称
     */
    private String getTypeName(int type) {
        // Codes 0 to 4 map to fixed labels, and any other value, including a negative one, gets
        // the fallback label.
        String typeName = "";
        switch (type) {
            case 0:
                typeName = "服务";
                break;
            case 1:
                typeName = "配件";
                break;
            case 2:
                typeName = "套餐";
                break;
            case 3:
                typeName = "附加";
                break;
            case 4:
                typeName = "自定义";
                break;
            default:
                typeName = "未知";
                break;
        }
        return typeName;
    }

}
