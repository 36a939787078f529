/*
 * Display row of three strings: a title, mTiCheng formatted from a double by
 * NumberUtils.priceFormat in the constructor, and a performance text.
 */
package com.bramevan.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.NumberUtils;

public class WageCell extends BaseInfo {
    public String mTitle;
    public String mTiCheng;
    public String mPerformance;

    public WageCell(String title, double tiCheng, String performance) {
        this.mTitle = title;
        this.mTiCheng = NumberUtils.priceFormat(tiCheng);
        this.mPerformance = performance;
    }
}
