/*
 * Holds the filters for a paged query of potential projects and turns them into one request per
 * page. The view sets fields through the setters. getListData then converts the enum filters to
 * numeric codes and derives two date ranges from the current date. It calls DataManager,
 * repackages the list into a plain list response, and pushes the attached statistics to the view
 * through showTotalInfo. onCreate separately registers the store list request under REQUEST_STORE,
 * whose results go to the view's showStores.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.PotentialProjectDetail;
import com.bramevan.housekeeper.data.model.PotentialProjectStatistics;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 潜在项目详细信息查询
 */

public class PotentialProjectDetailPresenter
        extends BaseListPresenter<PotentialProjectDetail.DataEntity, PotentialProjectDetailActivity> {

    /**
     * Id under which onCreate registers the store list request with restartableFirstPro.
     */
    public static int REQUEST_STORE = 1; // 门店

    private String keywords = "";
    private boolean isDimSearch = true; // 是否模糊搜索
    private EnumPotentialProjectIntention intention = EnumPotentialProjectIntention.all; // 意向状态
    private EnumPotentialProjectType type = EnumPotentialProjectType.all; // 项目类型
    private String priceRange = ""; // 价格区间
    private EnumTimeType timeType = EnumTimeType.history; // 预计消费时间，本月，本年
    private EnumPotentialProjectStatus status = EnumPotentialProjectStatus.all; // 潜在项目状态
    /**
     * Kept as text but sent as a number. getListData parses it and falls back to 0 when it is not
     * numeric.
     */
    private String groupId = "0"; // 门店id
    private int personid = 0; // 登记人id
    private EnumTimeType timeTypeRegister = EnumTimeType.history; // 登记时间，本月，本年
    /**
     * Sort field and direction are passed to the request unchanged.
     */
    private String sort = "ExecDate"; // 排序
    private String order = "DESC"; // DESC 或 ASC
    private int customerId = 0; // 车主id
    /**
     * No setter exists, so every request asks for statistics, which getListData forwards to
     * showTotalInfo.
     */
    private boolean isStatistics = true; // 是否需要统计数据
    private int pageSize = 20; // 每页条数

    /**
     * An empty value means the start is derived from timeType. A non-empty value is sent verbatim
     * and overrides timeType.
     */
    private String consumeStartTime = ""; // 预计消费起始时间
    private String consumeEndTime = ""; // 预计消费结束时间

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setDimSearch(boolean dimSearch) {
        isDimSearch = dimSearch;
    }

    public void setIntention(EnumPotentialProjectIntention intention) {
        this.intention = intention;
    }

    public EnumPotentialProjectIntention getIntention() {
        return intention;
    }

    public void setType(EnumPotentialProjectType type) {
        this.type = type;
    }

    public EnumPotentialProjectType getType() {
        return type;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setTimeType(EnumTimeType timeType) {
        this.timeType = timeType;
    }

    public EnumTimeType getTimeType() {
        return timeType;
    }

    public void setStatus(EnumPotentialProjectStatus status) {
        this.status = status;
    }

    public EnumPotentialProjectStatus getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setPersonid(int personid) {
        this.personid = personid;
    }

    public void setTimeTypeRegister(EnumTimeType timeTypeRegister) {
        this.timeTypeRegister = timeTypeRegister;
    }

    public EnumTimeType getTimeTypeRegister() {
        return timeTypeRegister;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    // 设置预计消费起始时间
    public void setConsumeStartTime(String consumeStartTime) {
        this.consumeStartTime = consumeStartTime;
    }

    // 设置预计消费结束时间
    public void setConsumeEndTime(String consumeEndTime) {
        this.consumeEndTime = consumeEndTime;
    }

    // 意向类型 1高 2中 3低 0为全部
    private int getIntIntention() {
        // Any intention other than tall, medium or low, including all, yields 0.
        if (getIntention() == EnumPotentialProjectIntention.tall) {
            return 1;
        } else if (getIntention() == EnumPotentialProjectIntention.medium) {
            return 2;
        } else if (getIntention() == EnumPotentialProjectIntention.low) {
            return 3;
        } else {
            return 0;
        }
    }

    // 项目类型 0:服务项目，1:配件项目，2:套餐项目,3:附加项目,4自定义项目，-1(其他)
    private int getIntType() {
        // Every type not matched below, including all, falls through to -1.
        if (getType() == EnumPotentialProjectType.serve) {
            return 0;
        } else if (getType() == EnumPotentialProjectType.taccessories) {
            return 1;
        } else if (getType() == EnumPotentialProjectType.setMeal) {
            return 2;
        } else if (getType() == EnumPotentialProjectType.subjoin) {
            return 3;
        } else if (getType() == EnumPotentialProjectType.custom) {
            return 4;
        } else {
            return -1;
        }
    }

    // 开始时间
    private String getStartTime(boolean isConsume) {

        // Yields text in yyyy-MM-dd form, so fixed substring positions give the year (0..4) and
        // year-month (0..7).
        String curDateTime = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        // The registration time type is the default. With isConsume, an explicit consumeStartTime
        // wins; otherwise the consume time type is used.
        EnumTimeType curTimeType = getTimeTypeRegister();

        if (isConsume) {
            if (TextUtils.isEmpty(consumeStartTime)) {
                curTimeType = getTimeType();
            } else {
                return consumeStartTime;
            }
        }

        // curMonth gives the first of this month ("yyyy-MM" + "-01"), curYear gives January 1st.
        // history gives an empty string, which is sent as no start bound.
        if (curTimeType == EnumTimeType.curMonth) {
            return curDateTime.substring(0, 7) + "-01";
        } else if (curTimeType == EnumTimeType.curYear) {
            return curDateTime.substring(0, 4) + "-01-01";
        } else {
            return "";
        }
    }

    // 结束时间
    private String getEndTime(boolean isConsume) {

        String curDateTime = TimeUtils.date2String(TimeUtils.getNowTimeDate(), "yyyy-MM-dd");
        // Same selection as getStartTime, but an explicit consumeEndTime wins.
        EnumTimeType curTimeType = getTimeTypeRegister();

        if (isConsume) {
            if (TextUtils.isEmpty(consumeEndTime)) {
                curTimeType = getTimeType();
            } else {
                return consumeEndTime;
            }
        }

        if (curTimeType == EnumTimeType.curMonth) {
            // Parses the year from chars 0..4 and the month from chars 5..7, so TimeUtils can
            // compute the month's last day.
            int y = Integer.parseInt(curDateTime.substring(0, 4));
            int m = Integer.parseInt(curDateTime.substring(5, 7));

            return TimeUtils.getLastDayOfMonth(y, m);
        } else if (curTimeType == EnumTimeType.curYear) {
            return curDateTime.substring(0, 4) + "-12-31";
        } else {
            return "";
        }
    }

    // 项目状态 0为全部 1为进行中 2为已关闭
    private int getIntStatus() {
        // underway maps to 1, hasClose to 2, and anything else (all) to 0.
        if (getStatus() == EnumPotentialProjectStatus.underway) {
            return 1;
        } else if (getStatus() == EnumPotentialProjectStatus.hasClose) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The request is re-created on demand by its id. Its result list goes to the view's
        // showStores.
        restartableFirstPro(REQUEST_STORE, () -> DataManager.getInstance().getGroupList(),
                (presenterView, data) -> presenterView.showStores(data.data));
    }

    @Override
    public Observable<Response<List<PotentialProjectDetail.DataEntity>>> getListData(int page) {
        // Stays 0 if groupId is not a number; parseInt also throws NumberFormatException on null.
        int id = 0;
        try {
            id = Integer.parseInt(groupId);
        } catch (NumberFormatException pe) {
        }

        // The consume range (isConsume true) is passed before personid, and the registration range
        // (false) after it. Swapping these would filter on the wrong dates.
        return DataManager.getInstance().getPotentialProjectDetail(keywords, isDimSearch, id,
                getIntIntention(), getIntType(), priceRange, getIntStatus(), getStartTime(true),
                getEndTime(true), personid, getStartTime(false), getEndTime(false), sort, order,
                customerId, isStatistics, pageSize, page).map(response -> {
                    // Code and message are copied into a new Response so the list type matches
                    // what BaseListPresenter expects.
                    Response<List<PotentialProjectDetail.DataEntity>> response1 =
                            new Response<>(response.code, response.msg);

                    response1.data = new ArrayList<>();
                    // Only mlistData is kept as the page data; the statistics part is routed
                    // separately below.
                    response1.data.addAll(response.data.mlistData);

                    // Runs as a side effect on each page load, so every page refreshes the totals
                    // shown.
                    showTotalInfo(response.data.mStatistics);
                    return response1;
                });
    }

    // 显示统计数据
    private void showTotalInfo(PotentialProjectStatistics statistics) {

        // deliverFirst holds the value until a view is attached and hands over the view together
        // with the value. add registers the subscription with the presenter.
        add(Observable.just(statistics).compose(deliverFirst()).subscribeOn(Schedulers.io())
                // 订阅在io线程执行
                .observeOn(AndroidSchedulers.mainThread())
                // 结果在主线程处理
                .subscribe(split((presenterView, potentialProjectStatistics) -> {

                    presenterView.showTotalInfo(potentialProjectStatistics);
                })));
    }
}
