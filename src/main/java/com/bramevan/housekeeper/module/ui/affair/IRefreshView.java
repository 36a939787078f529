/*
 * Callback through which a host hands new list filters and a search keyword to a page.
 */
package com.bramevan.housekeeper.module.ui.affair;

public interface IRefreshView {

    void updateAllData(AffairActivity.TimeType timeType, Integer typeValue, AffairListActivity.LimitDate selectedDate, String key, Integer customerType);

}
