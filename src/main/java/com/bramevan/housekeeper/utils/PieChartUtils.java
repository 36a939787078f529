/*
 * Builds the data list for a pie chart from the given entries, keeping them in order.
 */
package com.bramevan.housekeeper.utils;

import com.bramevan.housekeeper.data.model.BiliEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 返回饼状图数据集合
 */
public class PieChartUtils {

    public static List addEntity(BiliEntity ... biliEntities){
        List list = new ArrayList();
        for(BiliEntity entity : biliEntities){
            // Zero-valued entries are dropped, so values 3, 0, 5 yield a two-element list.
            if(entity.value != 0){
                list.add(entity);
            }
        }
        return list;
    }
}
