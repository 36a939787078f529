/*
 * Loads an order preview for a given order id and action code, shows it in the view, and turns the
 * cached preview into three kinds of receipts on a Bluetooth printer: a construction sheet, a bill
 * and a settlement statement. The id and code must be set before requestData runs, because the
 * registered request factory reads both fields when it builds the request. The loaded preview is
 * kept in mOrderPreviewInfo. Each print method reads that shared field, builds the page line by
 * line through PrintUtil on a new thread, and recycles the bitmaps it was given once the page is
 * sent. stringSpilt wraps long item names into fixed-width chunks so they fit the first column.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.OrderPreviewInfo;
import com.bramevan.housekeeper.utils.BlueToothUtil;
import com.bramevan.housekeeper.utils.PrintUtil;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Presenter for the print preview screen. It owns the loaded preview data that all three print
 * methods read, so printing does nothing until a load has succeeded.
 */
public class ReceptionPrintPresenter extends BasePresenter<IPrintView> {

    /**
     * Id under which the preview load is registered in onCreate and started again by requestData.
     * Both places must use the same value.
     */
    private static final int REQUEST_DATA = 1;
    private String mOrderId;
    private int mAct;
    /**
     * Cached result of the last successful load, written by the doOnNext in onCreate. It stays
     * null until then, which is why every print method filters out null before printing.
     */
    private OrderPreviewInfo mOrderPreviewInfo;
    /**
     * Largest number of characters of an item or package name placed on one row of the first
     * column. Longer names continue on further rows.
     */
    private final int MAX_LEFT = 8;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registers the load under REQUEST_DATA. The factory lambda reads mOrderId and mAct when
        // it runs, not when it is registered, so setters called before requestData take effect.
        restartableFirstPro(REQUEST_DATA, () -> {
            return DataManager.getInstance().getPrintOrderInfo(
                    mOrderId, mAct)
                    .doOnNext(previewInfo -> {
                        mOrderPreviewInfo = previewInfo;
                    });
        }, (view, previewInfo) -> {
            view.showPreviewData(previewInfo);
        });
    }

    /**
     * Starts the load registered in onCreate. Call setOrderId and setAct first, because the
     * request is built from those fields.
     */
    public void requestData() {
        start(REQUEST_DATA);
    }

    /**
     * Action code passed as the second argument to getPrintOrderInfo. It takes effect on the next
     * requestData.
     */
    public void setAct(int act) {
        mAct = act;
    }

    /**
     * Order id passed to getPrintOrderInfo. It takes effect on the next requestData.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }


    /**
     * 打印施工单
     */
    public void printConstruction(Bitmap logo, Bitmap signature) {
        // Captures the current preview reference. The null filter makes the call a silent no-op
        // before the data has loaded. The work is moved to a new thread, so the printer I/O below
        // runs off the caller's thread.
        Observable.just(mOrderPreviewInfo)
                .filter(it -> it != null)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(i -> {
                    try {
                        // Creates a fresh PrintUtil around the printer obtained from BlueToothUtil
                        // for each print job. Nothing from an earlier job is reused.
                        PrintUtil printUtil = new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());
                        // The header (logo, store name and title) prints under alignment mode 1.
                        // Mode 0 is set further down for the body fields.
                        printUtil.printAlignment(1);

                        printUtil.printLine();

                        // The logo is optional. When it is present it is printed with the
                        // arguments 150, 150; when it is null the header starts with the blank
                        // lines below.
                        if (logo != null) {
                            printUtil.printBitmap(logo, 150, 150);
                        }

                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printLargeText(mOrderPreviewInfo.mGroupName);
                        printUtil.printLine();
                        printUtil.printLargeText("施工单");
                        printUtil.printLine();

                        // Switches to alignment mode 0 before the dashed separator and the order
                        // fields. The construction sheet never switches back before the signature.
                        printUtil.printAlignment(0);

                        printUtil.printDashLine();
                        printUtil.printLine();

                        printUtil.printText("工单号:" + mOrderPreviewInfo.mOrderID);
                        printUtil.printLine();

                        printUtil.printText("打印时间:" + mOrderPreviewInfo.mPrintDate);
                        printUtil.printLine();

                        printUtil.printText("车牌:" + mOrderPreviewInfo.mCarCode);
                        printUtil.printLine();

                        printUtil.printText(" VIN:" + mOrderPreviewInfo.mVin);
                        printUtil.printLine();

                        printUtil.printDashLine();
                        printUtil.printLine();

                        // The description block, with its own heading and separator, is printed
                        // only when there is at least one entry. An empty or null list leaves no
                        // trace on the page.
                        if (mOrderPreviewInfo.mDescribeList != null && mOrderPreviewInfo.mDescribeList.size() != 0) {
                            printUtil.printText("描述");
                            printUtil.printLine();

                            for (OrderPreviewInfo.DescribeListBean b : mOrderPreviewInfo.mDescribeList) {
                                printUtil.printText(b.mContent);
                                printUtil.printLine();
                            }

                            printUtil.printDashLine();
                            printUtil.printLine();
                        }

                        // Item table with the columns service item, quantity and technician. Both
                        // the name and the technician name are wrapped, so one item can take
                        // several rows.
                        if (mOrderPreviewInfo.mProjectList != null && mOrderPreviewInfo.mProjectList.size() != 0) {

                            printUtil.printThreeColumn("服务项目", "数量", "施工人");
                            printUtil.printLine();
                            for (OrderPreviewInfo.ProjectListBean b : mOrderPreviewInfo.mProjectList) {

                                // Items with a null or empty name skip wrapping and go to the else
                                // branch. That branch prints one three-column row with the raw
                                // name and technician values.
                                if (!TextUtils.isEmpty(b.mProName)) {
                                    // The name wraps at MAX_LEFT (8) characters and the technician
                                    // at 4 characters. A null technician becomes an empty string,
                                    // so stringSpilt never receives null.
                                    String[] leftSpilt = stringSpilt(b.mProName, MAX_LEFT);
                                    String[] rightSpilt = stringSpilt(b.mConstruction == null ? "" : b.mConstruction, 4);
                                    // The item takes as many rows as its longer wrapped column
                                    // needs. For example, a 10-character name gives 2 chunks and a
                                    // 6-character technician gives 2 chunks, so 2 rows. A
                                    // 3-character name with a 9-character technician gives 1 and 3
                                    // chunks, so 3 rows. The missing left parts stay empty
                                    // strings.
                                    int count = leftSpilt.length > rightSpilt.length ? leftSpilt.length : rightSpilt.length;
                                    for (int x = 0; x < count; x++) {
                                        String left = "";
                                        String right = "";
                                        if (x < leftSpilt.length) {
                                            left = leftSpilt[x];
                                        }
                                        if (x < rightSpilt.length) {
                                            right = rightSpilt[x];
                                        }
                                        // Only the first row carries the quantity. Later rows use
                                        // two columns, continuing the name on the left and the
                                        // technician on the right.
                                        if (x == 0) {
                                            printUtil.printThreeColumn(left, NumberUtils.priceFormat(b.mProNum),
                                                    right);
                                        } else {
                                            printUtil.printTwoColumn(left, right);
                                        }
                                        printUtil.printLine();
                                    }
                                } else {
                                    // Fallback for an empty or null name. The values are passed
                                    // through unwrapped, so a null technician reaches
                                    // printThreeColumn as null here.
                                    printUtil.printThreeColumn(b.mProName,
                                            NumberUtils.priceFormat(b.mProNum),
                                            b.mConstruction);
                                    printUtil.printLine();
                                }
                            }
                            printUtil.printDashLine();
                            printUtil.printLine();
                        }

                        printUtil.printText("预计交车时间:" + mOrderPreviewInfo.mMakespan);
                        printUtil.printLine();

                        printUtil.printText("服务顾问:" + mOrderPreviewInfo.mPickUpPeople);
                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printText("客户签字:___________________");
                        printUtil.printLine();
                        printUtil.printLine();

                        // The signature is optional. It prints without explicit size arguments,
                        // unlike the logo, and is followed by two extra blank lines.
                        if (signature != null) {
                            printUtil.printBitmap(signature);
                            printUtil.printLine();
                            printUtil.printLine();
                        }

                        printUtil.printLine();

                        // Bitmaps are recycled only after everything has been sent, so the caller
                        // must not use them again after this call. If an exception jumps to the
                        // catch, this step is skipped and the bitmaps stay unrecycled.
                        if (logo != null) {
                            logo.recycle();
                        }
                        if (signature != null) {
                            signature.recycle();
                        }

                    } catch (Exception e) {
                        // Any failure while printing, such as the printer or a null field, ends
                        // the job at that point. The failure is reported as a toast with the
                        // message that ErrorThrowable extracts from the exception.
                        ToastUtil.showToast(ErrorThrowable.getErrorThrowable(e).msg);
                    }
                });
    }

    /**
     * 打印账单
     */
    public void printBill(Bitmap logo, Bitmap signature, List<String> barcodes, List<Bitmap> qrcodes) {
        // Same gating and threading as printConstruction: nothing happens while the preview is
        // null, and printing runs on a new thread.
        Observable.just(mOrderPreviewInfo)
                .filter(it -> it != null)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(i -> {
                    try {

                        PrintUtil printUtil = new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());
                        printUtil.printAlignment(1);

                        printUtil.printLine();

                        if (logo != null) {
                            printUtil.printBitmap(logo, 150, 150);
                        }

                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printLargeText(mOrderPreviewInfo.mGroupName);
                        printUtil.printLine();
                        // The title distinguishes this page from the other two. The header and
                        // order-field layout that follow are the same as in printConstruction.
                        printUtil.printLargeText("账单预览");
                        printUtil.printLine();

                        printUtil.printAlignment(0);

                        printUtil.printDashLine();
                        printUtil.printLine();

                        printUtil.printText("工单号:" + mOrderPreviewInfo.mOrderID);
                        printUtil.printLine();

                        printUtil.printText("打印时间:" + mOrderPreviewInfo.mPrintDate);
                        printUtil.printLine();

                        printUtil.printText("车牌:" + mOrderPreviewInfo.mCarCode);
                        printUtil.printLine();

                        printUtil.printText(" VIN:" + mOrderPreviewInfo.mVin);
                        printUtil.printLine();

                        printUtil.printDashLine();
                        printUtil.printLine();

                        if (mOrderPreviewInfo.mDescribeList != null && mOrderPreviewInfo.mDescribeList.size() != 0) {
                            printUtil.printText("描述");
                            printUtil.printLine();

                            for (OrderPreviewInfo.DescribeListBean b : mOrderPreviewInfo.mDescribeList) {
                                printUtil.printText(b.mContent);
                                printUtil.printLine();
                            }

                            printUtil.printDashLine();
                            printUtil.printLine();
                        }

                        if (mOrderPreviewInfo.mProjectList != null && mOrderPreviewInfo.mProjectList.size() != 0) {
                            // The bill's item table shows quantity and amount instead of a
                            // technician. Only the name column is wrapped.
                            printUtil.printThreeColumn("项目/商品", "数量", "金额");
                            printUtil.printLine();
                            for (OrderPreviewInfo.ProjectListBean projectListBean : mOrderPreviewInfo.mProjectList) {
                                // Names wrap at MAX_LEFT. The first chunk shares a row with the
                                // quantity and amount; the remaining chunks are printed as plain
                                // text lines with nothing else on them. An 11-character name
                                // therefore gives one full row and one 3-character line.
                                if (!TextUtils.isEmpty(projectListBean.mProName)) {
                                    String[] leftSpilt = stringSpilt(projectListBean.mProName, MAX_LEFT);
                                    for (int x = 0; x < leftSpilt.length; x++) {
                                        if (x == 0) {
                                            printUtil.printThreeColumn(leftSpilt[x],
                                                    NumberUtils.priceFormat(projectListBean.mProNum),
                                                    NumberUtils.priceFormat(projectListBean.mAmount));
                                        } else {
                                            printUtil.printText(leftSpilt[x]);
                                        }
                                        printUtil.printLine();
                                    }
                                } else {
                                    // Fallback for an empty or null name: one row with the raw
                                    // name and the formatted quantity and amount.
                                    printUtil.printThreeColumn(projectListBean.mProName,
                                            NumberUtils.priceFormat(projectListBean.mProNum),
                                            NumberUtils.priceFormat(projectListBean.mAmount));
                                    printUtil.printLine();
                                }
                            }
                            printUtil.printDashLine();
                            printUtil.printLine();
                        }

                        printUtil.printText("预计交车时间:" + mOrderPreviewInfo.mMakespan);
                        printUtil.printLine();

                        printUtil.printText("服务顾问:" + mOrderPreviewInfo.mPickUpPeople);
                        printUtil.printLine();
                        // The bill adds the advisor's phone number and the store contact lines,
                        // which the construction sheet leaves out.
                        printUtil.printText("服务顾问电话:" + mOrderPreviewInfo.mPickUpMobile);
                        printUtil.printLine();

                        printUtil.printText("门店电话:" + mOrderPreviewInfo.mGroupTel);
                        printUtil.printLine();

                        printUtil.printText("门店地址:" + mOrderPreviewInfo.mGroupAddress);
                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printText("客户签字:___________________");
                        printUtil.printLine();
                        printUtil.printLine();

                        // Switches back to alignment mode 1 so the signature, barcode text and QR
                        // images print under the same mode as the header.
                        printUtil.printAlignment(1);

                        if (signature != null) {
                            printUtil.printBitmap(signature);
                            printUtil.printLine();
                        }

                        // Each barcode entry is printed as trimmed text, not as a barcode image.
                        // The list must not be null: iterating null throws, the catch shows a
                        // toast, and recycling is skipped.
                        for (String b : barcodes) {
                            printUtil.printText(b.toString().trim());
                            printUtil.printLine();
                        }

                        // QR images are printed one after another. The printing loop does not
                        // check for null elements, although the recycle loop below does.
                        for (Bitmap bitmap : qrcodes) {
                            printUtil.printBitmap(bitmap);
                            printUtil.printLine();
                        }

                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printLine();

                        // The logo, the signature and every non-null QR bitmap are recycled here.
                        // All bitmaps passed in are therefore consumed by this call.
                        if (logo != null) {
                            logo.recycle();
                        }
                        if (signature != null) {
                            signature.recycle();
                        }

                        for (Bitmap bitmap : qrcodes) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        // Failures are reported the same way as in the other print methods: the
                        // job stops and a toast shows the extracted message.
                        ToastUtil.showToast(ErrorThrowable.getErrorThrowable(e).msg);
                    }
                });
    }

    /**
     * 打印结算单
     */
    public void printAccount(Bitmap logo, Bitmap signature, List<String> barcodes, List<Bitmap> qrcodes) {
        // Settlement statement. Its header, order fields, descriptions and item table match
        // printBill; the payment and card blocks below are added.
        Observable.just(mOrderPreviewInfo)
                .filter(it -> it != null)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(info -> {
                    try {
                        PrintUtil printUtil = new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());
                        printUtil.printAlignment(1);

                        printUtil.printLine();

                        if (logo != null) {
                            printUtil.printBitmap(logo, 150, 150);
                        }

                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printLargeText(mOrderPreviewInfo.mGroupName);
                        printUtil.printLine();
                        printUtil.printLargeText("结算单");
                        printUtil.printLine();

                        printUtil.printAlignment(0);

                        printUtil.printDashLine();
                        printUtil.printLine();

                        printUtil.printText("工单号:" + mOrderPreviewInfo.mOrderID);
                        printUtil.printLine();

                        printUtil.printText("打印时间:" + mOrderPreviewInfo.mPrintDate);
                        printUtil.printLine();

                        printUtil.printText("车牌:" + mOrderPreviewInfo.mCarCode);
                        printUtil.printLine();

                        printUtil.printText(" VIN:" + mOrderPreviewInfo.mVin);
                        printUtil.printLine();

                        printUtil.printDashLine();
                        printUtil.printLine();

                        if (mOrderPreviewInfo.mDescribeList != null && mOrderPreviewInfo.mDescribeList.size() != 0) {
                            printUtil.printText("描述");
                            printUtil.printLine();

                            for (OrderPreviewInfo.DescribeListBean b : mOrderPreviewInfo.mDescribeList) {
                                printUtil.printText(b.mContent);
                                printUtil.printLine();
                            }

                            printUtil.printDashLine();
                            printUtil.printLine();
                        }

                        if (mOrderPreviewInfo.mProjectList != null && mOrderPreviewInfo.mProjectList.size() != 0) {

                            printUtil.printThreeColumn("项目/商品", "数量", "金额");
                            printUtil.printLine();
                            for (OrderPreviewInfo.ProjectListBean projectListBean : mOrderPreviewInfo.mProjectList) {
                                if (!TextUtils.isEmpty(projectListBean.mProName)) {
                                    String[] leftSpilt = stringSpilt(projectListBean.mProName, MAX_LEFT);
                                    for (int x = 0; x < leftSpilt.length; x++) {
                                        if (x == 0) {
                                            printUtil.printThreeColumn(leftSpilt[x],
                                                    NumberUtils.priceFormat(projectListBean.mProNum),
                                                    NumberUtils.priceFormat(projectListBean.mAmount));
                                        } else {
                                            printUtil.printText(leftSpilt[x]);
                                        }
                                        printUtil.printLine();
                                    }
                                } else {
                                    printUtil.printThreeColumn(projectListBean.mProName,
                                            NumberUtils.priceFormat(projectListBean.mProNum),
                                            NumberUtils.priceFormat(projectListBean.mAmount));
                                    printUtil.printLine();
                                }
                            }
                            printUtil.printDashLine();
                            printUtil.printLine();
                        }


                        // The payment block is printed only when pay info is present. It always
                        // shows the receivable total, the whole-order discount and the amount
                        // actually received.
                        if (mOrderPreviewInfo.mPayInfo != null) {

                            printUtil.printText("应收金额:" + NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mTotalSum));
                            printUtil.printLine();

                            printUtil.printText("整单优惠:" + NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mDiscountAmount));
                            printUtil.printLine();

                            printUtil.printText("实收金额:" + NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mReceivable));
                            printUtil.printLine();

                            if (mOrderPreviewInfo.mPayInfo.mPayList != null &&
                                    mOrderPreviewInfo.mPayInfo.mPayList.size() != 0) {

                                printUtil.printText("其中");
                                printUtil.printLine();

                                // two payment entries per line
                                for (int i = 0; i < mOrderPreviewInfo.mPayInfo.mPayList.size(); i += 2) {
                                    int next = i + 1;
                                    if (next < mOrderPreviewInfo.mPayInfo.mPayList.size()) {
                                        printUtil.printTwoColumn(mOrderPreviewInfo.mPayInfo.mPayList.get(i).mText + ":" +
                                                        NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mPayList.get(i).mAmount),
                                                mOrderPreviewInfo.mPayInfo.mPayList.get(next).mText + ":" +
                                                        NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mPayList.get(next).mAmount)
                                        );
                                    } else {
                                        // Odd one out: the last payment of an odd-length list gets
                                        // a full line of plain text instead of a column.
                                        printUtil.printText(mOrderPreviewInfo.mPayInfo.mPayList.get(i).mText + ":" +
                                                NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mPayList.get(i).mAmount));
                                    }
                                    printUtil.printLine();
                                }
                            }

                            // This separator belongs to the pay-info block. It is printed even
                            // when the payment list is empty.
                            printUtil.printDashLine();
                            printUtil.printLine();
                        }

                        // Card details are printed only when card info exists and has a non-empty
                        // card number. Without a number, the balance, points, package table and
                        // the closing separator are all left out.
                        if (mOrderPreviewInfo.mCardInfo != null) {
                            if (!TextUtils.isEmpty(mOrderPreviewInfo.mCardInfo.mCode)) {
                                printUtil.printText("卡号:" + mOrderPreviewInfo.mCardInfo.mCode);
                                printUtil.printLine();

                                // Balance and points share one two-column row. Points are
                                // formatted with String.valueOf, not priceFormat.
                                printUtil.printTwoColumn("余额:" + NumberUtils.priceFormat(mOrderPreviewInfo.mCardInfo.mAmount),
                                        "积分:" + String.valueOf(mOrderPreviewInfo.mCardInfo.mScore));
                                printUtil.printLine();

                                if (mOrderPreviewInfo.mCardInfo.mPackList != null &&
                                        mOrderPreviewInfo.mCardInfo.mPackList.size() != 0) {

                                    // Package table with the columns remaining item, used and
                                    // remaining. It is printed only when the card has at least one
                                    // package.
                                    printUtil.printThreeColumn("卡内剩余项目", "已用", "剩余");
                                    printUtil.printLine();

                                    for (OrderPreviewInfo.CardInfoBean.PackListBean packListBean : mOrderPreviewInfo.mCardInfo.mPackList) {
                                        if (!TextUtils.isEmpty(packListBean.mShopName)) {
                                            // Package names wrap at MAX_LEFT like item names. The
                                            // used and remaining counts appear only on the first
                                            // row, and continuation chunks print as plain text
                                            // lines.
                                            String[] leftSpilt = stringSpilt(packListBean.mShopName, MAX_LEFT);
                                            for (int x = 0; x < leftSpilt.length; x++) {
                                                if (x == 0) {
                                                    printUtil.printThreeColumn(leftSpilt[x],
                                                            NumberUtils.priceFormat(packListBean.mPackageUse),
                                                            NumberUtils.priceFormat(packListBean.mPackageSurplus));
                                                } else {
                                                    printUtil.printText(leftSpilt[x]);
                                                }
                                                printUtil.printLine();
                                            }
                                        } else {
                                            // Fallback for an empty or null package name: one row
                                            // with the raw name and both formatted counts.
                                            printUtil.printThreeColumn(packListBean.mShopName,
                                                    NumberUtils.priceFormat(packListBean.mPackageUse),
                                                    NumberUtils.priceFormat(packListBean.mPackageSurplus));
                                            printUtil.printLine();
                                        }
                                    }
                                }
                                // Closes the card block whenever a card number was printed, even
                                // when the package list is empty.
                                printUtil.printDashLine();
                                printUtil.printLine();
                            }
                        }


                        // The statement omits the estimated delivery time that the other two pages
                        // print. It goes straight to the advisor and store contact lines.
                        printUtil.printText("服务顾问:" + mOrderPreviewInfo.mPickUpPeople);
                        printUtil.printLine();
                        printUtil.printText("服务顾问电话:" + mOrderPreviewInfo.mPickUpMobile);
                        printUtil.printLine();

                        printUtil.printText("门店电话:" + mOrderPreviewInfo.mGroupTel);
                        printUtil.printLine();

                        printUtil.printText("门店地址:" + mOrderPreviewInfo.mGroupAddress);
                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printText("客户签字:___________________");
                        printUtil.printLine();
                        printUtil.printLine();

                        // Back to alignment mode 1 for the signature, barcode text and QR images,
                        // as in printBill.
                        printUtil.printAlignment(1);

                        if (signature != null) {
                            printUtil.printBitmap(signature);
                            printUtil.printLine();
                        }

                        for (String b : barcodes) {
                            printUtil.printText(b.toString().trim());
                            printUtil.printLine();
                        }

                        for (Bitmap bitmap : qrcodes) {
                            printUtil.printBitmap(bitmap);
                            printUtil.printLine();
                        }

                        printUtil.printLine();
                        printUtil.printLine();
                        printUtil.printLine();

                        // All passed bitmaps, including non-null QR images, are recycled after
                        // printing. They must not be reused by the caller.
                        if (logo != null) {
                            logo.recycle();
                        }
                        if (signature != null) {
                            signature.recycle();
                        }

                        for (Bitmap bitmap : qrcodes) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        // A failure anywhere above skips the remaining lines and the recycling,
                        // and is shown as a toast.
                        ToastUtil.showToast(ErrorThrowable.getErrorThrowable(e).msg);
                    }
                });
    }

    /**
     * Splits the string into consecutive chunks of at most leftMax characters.
     */
    public String[] stringSpilt(String str, int leftMax) {
        // Collects chunks in order and returns them as an array. A non-empty string always gives
        // at least one chunk, while an empty string gives a zero-length array.
        List<String> strings = new ArrayList<>();
        int index = 0;
        // str must be non-null and leftMax must be positive; with zero the index never advances
        // past the start. The callers pass either a name checked with TextUtils.isEmpty or a value
        // where null is replaced by an empty string.
        while (index < str.length()) {
            // A full chunk is cut only while characters remain beyond it. With leftMax 8, a string
            // of exactly 8 characters fails this test and is returned whole as a single chunk by
            // the else branch.
            if (index + leftMax < str.length()) {
                strings.add(str.substring(index, index + leftMax));
            } else {
                // The last chunk takes whatever remains, from 1 to leftMax characters. For
                // example, "ABCDEFGHIJ" with leftMax 8 gives "ABCDEFGH" and then "IJ".
                strings.add(str.substring(index, str.length()));
            }
            // Steps by the chunk width. Widths count Java chars, not printed column width, so a
            // chunk of wide characters can print wider than a chunk of narrow ones.
            index += leftMax;
        }
        return strings.toArray(new String[strings.size()]);
    }
}
