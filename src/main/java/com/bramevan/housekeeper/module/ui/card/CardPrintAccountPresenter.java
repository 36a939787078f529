/*
 * Loads card-order print data and writes it to a Bluetooth printer as an ESC-style slip through
 * PrintUtil. onCreate registers the REQUEST_DATA request, setOrderId supplies its parameter, and
 * requestPreviewData starts it. The loaded CardPrintInfo is cached in mCardPrintInfo and shown by
 * the activity. printAccount later reads that cache, so printing before the load finishes does
 * nothing. Long package names are wrapped with stringSpilt to fit the left column of the
 * three-column table.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.CardPrintInfo;
import com.bramevan.housekeeper.utils.BlueToothUtil;
import com.bramevan.housekeeper.utils.PrintUtil;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CardPrintAccountPresenter extends BasePresenter<CardPrintAccountActivity> {
    private static final int REQUEST_DATA = 1;
    /**
     * Set only by the REQUEST_DATA callback; printAccount filters out null, so a print request
     * before loading finishes is dropped.
     */
    private CardPrintInfo mCardPrintInfo;
    private String mOrderId;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registers the request under REQUEST_DATA. The factory lambda reads mOrderId each time
        // the request starts, and the result callback stores the data and pushes it to the
        // attached view.
        restartableFirstPro(REQUEST_DATA, () -> DataManager.getInstance()
                .getPrintCardInfo(mOrderId), (view,data)->{
            mCardPrintInfo=data;
            view.showCardPrintInfo(mCardPrintInfo);
        });

    }

    /**
     * setOrderId must be called first; otherwise the request runs with a null order id.
     */
    public void requestPreviewData(){
        start(REQUEST_DATA);
    }

    public void setOrderId(String orderId){
        mOrderId=orderId;
    }

    /**
     * Maximum characters of a package name printed in the first table column before it is wrapped
     * onto extra lines.
     */
    private final int MAX_LEFT=8;
    /**
     * Builds the slip line by line on a background thread, using the view bitmaps for the centred
     * logo (150x150) and the signature. Both bitmaps are recycled after a successful print, so
     * callers must not reuse them.
     */
    public void printAccount(Bitmap bitmap,Bitmap signBitmap) {
        Observable
                .just(mCardPrintInfo)
                .filter(data->data!=null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(data -> {
                    try {
                        PrintUtil printer = new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());
                        // Alignment 1 centres the header (logo and group name); alignment 0
                        // switches back to left for the detail lines.
                        printer.printAlignment(1);
                        printer.printLine();
                        if (bitmap != null)
                            printer.printBitmap(bitmap, 150, 150);
                        printer.printLine();
                        printer.printLine();
                        printer.printLargeText(data.mGroupName);
                        printer.printLine();
                        printer.printAlignment(0);
                        printer.printDashLine();
                        printer.printLine();
                        printer.printText("办理日期："+TimeUtils.millis2String(data.mCreateTime * 1000L, "yyyy/MM/dd HH:mm:ss"));
                        printer.printLine();
                        printer.printText("姓名:"+data.mCustomerName);
                        printer.printLine();
                        printer.printText("车牌:"+data.mCarCode);
                        printer.printLine();
                        printer.printText("卡号:"+data.mCode);
                        printer.printLine();
                        printer.printText("卡类型:"+data.mCardName);
                        printer.printLine();
                        // These type and zero-amount conditions match the visibility rules in
                        // showCardPrintInfo, so the slip and the on-screen preview list the same
                        // fields.
                        if(data.mType ==2||data.mType ==3) {
                            printer.printText("计次套餐:" + data.mPackageName);
                            printer.printLine();
                        }
                        if(data.mType ==2||data.mType ==3) {
                            printer.printText("套餐金额:"+ NumberUtils.priceFormat(data.mPackageAmount));
                            printer.printLine();
                        }

                        if((data.mType ==2||data.mType ==3)&&data.mYHAmount!=0) {
                            printer.printText("优惠金额:"+ NumberUtils.priceFormat(data.mYHAmount));
                            printer.printLine();
                        }
                        if(data.mType==0||data.mType ==1) {
                            printer.printText("充值金额:"+ NumberUtils.priceFormat(data.mCZAmount));
                            printer.printLine();
                        }
                        if((data.mType==0||data.mType ==1)&&data.mZSAmount!=0) {
                            printer.printText("赠送金额:"+ NumberUtils.priceFormat(data.mZSAmount));
                            printer.printLine();
                        }
                        if(data.mScore!=0){
                            printer.printText("赠送积分:"+ data.mScore);
                            printer.printLine();
                        }

                        if((data.mType==2||data.mType ==3)&&data.mYHAmount!=0) {
                            printer.printText("支付金额:"+ NumberUtils.priceFormat(data.mPayAmount));
                            printer.printLine();
                        }

                        if(data.mType==1||data.mType ==2) {
                            printer.printText("卡内余额:"+ NumberUtils.priceFormat(data.mAmount));
                            printer.printLine();
                        }

                        // The table and its dash borders are printed only when there is at least
                        // one package entry.
                        if (data.mPackageList == null || data.mPackageList.size() == 0) {
                        } else {
                            printer.printDashLine();
                            printer.printLine();
                            printer.printThreeColumn("卡内项目","次数","有效期至");
                            printer.printLine();
                            for (CardPrintInfo.PackageListBean packageListBean : data.mPackageList) {
                                // Names longer than MAX_LEFT are split into 8-character chunks.
                                // For example, a 12-character name gives an 8-character chunk
                                // printed in the row with count and expiry, then the remaining 4
                                // characters on a line of their own.
                                if(!TextUtils.isEmpty(packageListBean.mPackageName)&&packageListBean.mPackageName.length()>MAX_LEFT){
                                        String[] spilt=stringSpilt(packageListBean.mPackageName,MAX_LEFT);
                                    for (int i=0;i<spilt.length;i++){
                                        if(i==0){
                                            printer.printThreeColumn(spilt[i], String.valueOf(packageListBean.mShopNum), TimeUtils.millis2String(packageListBean.mEndTime * 1000L, "yyyy/MM/dd"));
                                        }else
                                            printer.printText(spilt[i]);
                                        printer.printLine();
                                    }
                                }else{
                                    printer.printThreeColumn(packageListBean.mPackageName, String.valueOf(packageListBean.mShopNum), TimeUtils.millis2String(packageListBean.mEndTime * 1000L, "yyyy/MM/dd"));
                                    printer.printLine();
                                }

                            }
                            printer.printDashLine();
                            printer.printLine();
                        }

                        printer.printText("门店电话:" + data.mTel);
                        printer.printLine();
                        printer.printText("门店地址:" + data.mAddress);
                        printer.printLine();
                        printer.printDashLine();
                        printer.printLine();
                        printer.printLine();
                        printer.printText("客户签字:___________________");
                        printer.printLine();
                        printer.printLine();
                        printer.printAlignment(1);
                        // The signature image is printed centred, below the blank signature line,
                        // only when one was captured.
                        if(signBitmap!=null){
                            printer.printBitmap(signBitmap);
                            printer.printLine();
                        }
                        printer.printLine();
                        printer.printLine();
                        printer.printLine();

                        // Recycling happens only after every print call succeeds; if an exception
                        // is thrown earlier, the bitmaps are left unrecycled.
                        if(bitmap!=null)
                        bitmap.recycle();
                        if(signBitmap!=null)
                            signBitmap.recycle();
                    } catch (Exception ex) {
                        // Any failure while printing, including a missing printer connection, is
                        // turned into a toast message instead of being passed on.
                        ToastUtil.showToast(ErrorThrowable.getErrorThrowable(ex).msg);
                    }
                });
    }

    /**
     * Cuts the string into consecutive pieces of charCount characters, with the last piece holding
     * whatever remains. For example, "ABCDEFGHIJ" with 8 gives "ABCDEFGH" and "IJ". An empty
     * string gives an empty array.
     */
    public String[] stringSpilt(String string,int charCount){
        List<String> stringList=new ArrayList<>();
        int currentLength=0;
        while (currentLength<string.length()){
           int nextLength= currentLength+charCount;
            stringList.add(string.substring(currentLength,nextLength>=string.length()?string.length():nextLength));
            currentLength+=charCount;
        }
        String[] strings=new String[stringList.size()];
        stringList.toArray(strings);
        return strings;
    }
}
