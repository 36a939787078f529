/*
 * Loads new-customer data for the chart fragment and hands it parsed arrays. onCreate registers
 * REQUEST_ANALYSIS, which fetches with the current countType, searchType and groupId on an IO
 * thread and delivers the result on the main thread. The fragment sets these fields and then
 * starts the request.
 */
package com.bramevan.housekeeper.module.ui.coupon;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponNewCustomerGetPresenter extends BasePresenter<CouponNewCustomerGetFragment> {
    public static int REQUEST_ANALYSIS = 0x01;

    private int countType;
    private int searchType;
    private String groupId;


    public void setCountType(int countType) {
        this.countType = countType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_ANALYSIS,
                () -> DataManager.getInstance().getNewCustomerInfo(countType, searchType, groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (fragment, response) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response.data);

                        // x arrives as JSON array text such as ["a","b"]. Dropping the first and
                        // last characters and the quotes, then splitting on commas, gives {a, b};
                        // an empty array gives {""}.
                        String xStr = jsonObject.getString("x");
                        xStr = xStr.substring(1, xStr.length() - 1);
                        String[] keyData = xStr.replaceAll("\"", "").split(",");

                        String yStr = jsonObject.getString("y");
                        yStr = yStr.substring(1, yStr.length() - 1);
                        // y values are split the same way, and the fragment then parses each one
                        // as a double.
                        String[] valueData = yStr.split(",");
                        String total = jsonObject.getString("total");


                        // Both arrays are reversed together, so label i still pairs with value i.
                        fragment.showRankingData(reverseStr(keyData), reverseStr(valueData), total);
                    } catch (final Exception e) {

                    }
                }
        );

    }

    /**
     * Returns a new array in reverse order, e.g. {a, b, c} becomes {c, b, a}; an empty array stays
     * empty.
     */
    public String[] reverseStr(String[] str) {
        String[] keyReData = new String[str.length];
        int y = str.length - 1;
        for (int i = 0; i < str.length; i++) {
            keyReData[y] = str[i];
            y--;
        }
        return keyReData;
    }
}
