/*
 * Loads the course menu for CourseFragment. onCreate registers one restartable request under
 * REQUEST_MENU, and getMenu starts it. The request fetches the menu on the io scheduler and prunes
 * empty groups. It then delivers the menu to showMenu, or any error wrapped as an ErrorThrowable
 * to showErrorPage, on the main thread.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.VideoMenuInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoursePresenter extends BasePresenter<CourseFragment> {

    private final int REQUEST_MENU = 2;

    private String mKeyWord = "";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_MENU, () ->
                        DataManager.getInstance().getVideoMenuList(mKeyWord)
                                .filter(videoMenu -> {
                                    // Removes groups whose children are null or empty, walking
                                    // backwards so removals do not shift indices not yet visited;
                                    // [A(2 children), B(0), C(null)] becomes [A]. It returns true
                                    // every time, so the response is changed but never dropped.
                                    if (videoMenu.menulist.size() > 0){
                                        for (int i = videoMenu.menulist.size() - 1; i >= 0; i--){
                                            if (videoMenu.menulist.get(i).mChildren == null || videoMenu.menulist.get(i).mChildren.size() == 0){
                                                videoMenu.menulist.remove(i);
                                            }
                                        }
                                    }
                                    return true;
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                ,
                ((courseFragment, list) -> courseFragment.showMenu(list)),
                ((courseFragment, throwable) -> courseFragment.showErrorPage(ErrorThrowable.getErrorThrowable(throwable))));
    }

    public void getMenu(){
        start(REQUEST_MENU);
    }


}
