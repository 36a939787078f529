/*
 * Event carrying three counts (brands, series, models) with 车型搜索 as the second Event argument.
 * newInstance packs the three ints into a SearchNum and wraps it.
 */
package com.bramevan.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class CarSearchNum extends Event<CarSearchNum.SearchNum> {
    public CarSearchNum(SearchNum data) {
        super(data, "车型搜索");
    }

    public static CarSearchNum newInstance(int brandNum, int seriesNum, int modelNum) {
        return new CarSearchNum(new SearchNum(brandNum, seriesNum, modelNum));
    }

    /**
     * Mutable holder whose public fields are set by the constructor in brand, series, model order.
     */
    public static class SearchNum {
        public int mBrandNum;
        public int mSeriesNum;
        public int mModelNum;

        public SearchNum(int brandNum, int seriesNum, int modelNum) {
            mBrandNum = brandNum;
            mSeriesNum = seriesNum;
            mModelNum = modelNum;
        }
    }
}
