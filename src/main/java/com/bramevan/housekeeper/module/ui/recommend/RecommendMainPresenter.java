/*
 * Registers the tab-list request in onCreate: it fetches recommendation types from DataManager
 * and, when the fragment is available, prepends an "all" type with id 0 before handing the list to
 * showRecommendType.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.RecommendType;
import com.zt.baseapp.module.base.BasePresenter;

import java.util.List;

public class RecommendMainPresenter extends BasePresenter<RecommendMainFragment> {

    public static int REQUEST_TAB_LIST = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_TAB_LIST,
                () -> DataManager.getInstance().getRecommendType(),
                (recommendMainFragment, data) -> {
                    // Inserted at index 0 so it becomes the first tab; this changes the returned
                    // list in place, so that list must accept add.
                    RecommendType recommendType = new RecommendType();
                    recommendType.mID = 0;
                    recommendType.mName = "全部";
                    data.add(0, recommendType);
                    recommendMainFragment.showRecommendType(data);
                });
    }

}
