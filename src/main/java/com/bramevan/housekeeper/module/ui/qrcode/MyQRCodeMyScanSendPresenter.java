/*
 * Loads pages of the user's scan-send coupon list and turns the QR URL carried by each response
 * into a bitmap for the activity's dialog. getListData reshapes the service response into the list
 * Response that BaseListPresenter expects. As a side effect it starts getQRCodeData, which builds
 * the bitmap off the main thread and stores it in mQRCodeBitmap. The activity reads that bitmap,
 * and onDestroy recycles it.
 */
package com.bramevan.housekeeper.module.ui.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.CouponScan;
import com.bramevan.housekeeper.data.model.LoginInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyQRCodeMyScanSendPresenter extends BaseListPresenter<CouponScan.CouponScanBean, MyQRCodeMyScanSendActivity> {
    private Bitmap mQRCodeBitmap;

    @Override
    public Observable<Response<List<CouponScan.CouponScanBean>>> getListData(int page) {
        return UserManager.getInstance().getLoginInfoObservable()
                .map(LoginInfo::getDecryptUserID)
                .flatMap(userId -> DataManager.getInstance().getMyCouponScanList(Integer.parseInt(userId), page, Constant.PAGE_SIZE))
                .map(couponScanResponse -> {
                    // Runs for every page, so each load regenerates the bitmap from the latest
                    // URL.
                    getQRCodeData(couponScanResponse.data.mQRCodeURL);
                    // Keeps the response code and message, and copies the page's rows into a new
                    // ArrayList as the data.
                    Response<List<CouponScan.CouponScanBean>> listResponse = new Response<List<CouponScan.CouponScanBean>>(couponScanResponse.code, couponScanResponse.msg);
                    listResponse.data = new ArrayList<CouponScan.CouponScanBean>(couponScanResponse.data.list);
                    return listResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Bitmap getQRCodeBitmap() {
        return mQRCodeBitmap;
    }

    private void getQRCodeData(String url) {
        Observable.just(url)
                .map(qrcode -> generateBitmap(qrcode, 550, 550))
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, s) -> {
                    mQRCodeBitmap = s;
                }, handleError()));
    }


    private Bitmap generateBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, String> hist = new HashMap<>();
            // The UTF-8 character set lets non-ASCII content be encoded into the QR code.
            hist.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hist);
            //遍历矩阵获取数据
            int width = widthPix;
            int height = heightPix;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row: at width 550, cell (3, 2) lands at 2 * 550
                        // + 3 = 1103. Set cells get 0x00000000 and clear cells get white. RGB_565
                        // keeps no alpha, so the set cells show as black.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //根据矩阵数据创建一个bitmap对象
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            // A null return stores null in mQRCodeBitmap, which makes the activity refresh instead
            // of showing the dialog.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getQRCodeBitmap() != null) {
            getQRCodeBitmap().recycle();
        }
    }
}
