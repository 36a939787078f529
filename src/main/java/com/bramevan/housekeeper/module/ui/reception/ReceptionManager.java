/*
 * Holds the one bill (work order) being edited, together with its customer, selected membership
 * card, permissions, non-signature attachments and signature file, in static fields that every
 * caller shares through a lazily created singleton. newInstance resets all of this to an empty
 * bill. getOrderRecord loads permissions, the bill, the customer and each product's lowest
 * discount from DataManager and installs them here. saveBill uploads local files and submits the
 * bill. A Gson JSON snapshot taken after each reset, load and successful save lets isModifyContent
 * report unsaved edits. getBillProducts and setCurrentVipCard read mBillInfo without a null check,
 * so a bill must be created or loaded first.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.google.gson.Gson;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.BillFileBean;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.ReceptionPermission;
import com.bramevan.housekeeper.data.model.UserPermission;
import com.bramevan.housekeeper.data.model.Zip2;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述:单据相关信息
 */
public class ReceptionManager {
    /**
     * The bill being edited; null until newInstance or getOrderRecord runs, and
     * setBillCustomerInfo and getBillDescribes create one on demand.
     */
    private static BillInfo mBillInfo;
    /** 当前会员信息 */
    private static BillCustomerInfo mBillCustomerInfo;
    /** 当前被选中的会员卡 */
    private static BillCustomerInfo.CardListBean mCurrentVipCard;
    /** 工单权限 */
    private static ReceptionPermission mReceptionPermission;
    /**
     * Bill attachments other than the signature; getOrderRecord refills it from the loaded bill,
     * and saveBill uploads it together with mSignFile.
     */
    private static List<BillFileBean> mVoiceFiles = new ArrayList<>();
    /**
     * The attachment flagged mIssign == 1, kept apart from mVoiceFiles and appended last when the
     * bill is saved.
     */
    private static BillFileBean mSignFile;
    /** 缓存的单据JSON，用于判断内容是否有修改 */
    private static String mCacheBillInfoJson;

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class ReceptionManagerHolder {
        private static ReceptionManager INSTANCE = new ReceptionManager();
    }


    /**
     * All state lives in static fields, so the instance only gives access to the methods; every
     * caller sees the same bill.
     */
    public static synchronized ReceptionManager getInstance() {
        return ReceptionManagerHolder.INSTANCE;
    }

    //region 权限
    public void setReceptionPermission(UserPermission userPermission) {
        mReceptionPermission = new ReceptionPermission(userPermission);
    }

    public ReceptionPermission getReceptionPermission() {
        return mReceptionPermission;
    }
    //endregion

    //region 单据信息

    public BillInfo getBillInfo() {
        return mBillInfo;
    }

    /**
     * Sorts the stored list in place on every call using BillProduct's natural ordering, then
     * returns that same list, so callers edit the bill directly.
     */
    public List<BillProduct> getBillProducts() {
        if (mBillInfo.mProducts == null) {
            mBillInfo.mProducts = new ArrayList<>();
        }
        Collections.sort(mBillInfo.mProducts);
        return mBillInfo.mProducts;
    }

    public void newInstance() {
        // Uses the current time formatted as yyyyMMddHHmmssSS as the new order id.
        newInstance(TimeUtils.getNowTimeString("yyyyMMddHHmmssSS"));
    }

    /**
     * Clears every piece of bill state, installs a default ReceptionPermission, and takes the
     * snapshot last so that a fresh empty bill counts as unmodified.
     */
    public void newInstance(String orderId) {
        mBillCustomerInfo = null;
        mCurrentVipCard = null;
        mReceptionPermission = new ReceptionPermission();
        mBillInfo = new BillInfo();
        mBillInfo.mProducts = new ArrayList<>();
        mBillInfo.mBillDescribes = new ArrayList<>();
        mBillInfo.mOrderid = orderId;
        mVoiceFiles = new ArrayList<>();
        mSignFile = null;
        mCacheBillInfoJson = new Gson().toJson(mBillInfo);
    }
    //endregion

    //region 会员信息

    public BillCustomerInfo getBillCustomerInfo() {
        return mBillCustomerInfo;
    }

    /**
     * Writes the customer id into the bill, using 0 when the customer is null. If the customer has
     * cards and mSelectPosition is not -1, the card at that index is selected; for example, two
     * cards with mSelectPosition 1 select the second card and write its mCustomerCardID into the
     * bill. If there is no customer or no cards, the card is cleared. If there are cards but
     * mSelectPosition is -1, the current card is left as it is.
     */
    public void setBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        mBillCustomerInfo = billCustomerInfo;
        if (mBillInfo == null) {
            newInstance();
        }
        getBillInfo().mCustomerid = billCustomerInfo == null ? 0 : billCustomerInfo.mCustomerID;
        if (billCustomerInfo != null && billCustomerInfo.mSelectPosition != -1 && billCustomerInfo.mCardList != null && billCustomerInfo.mCardList.size() != 0) {
            setCurrentVipCard(billCustomerInfo.mCardList.get(billCustomerInfo.mSelectPosition));
        }
        if (billCustomerInfo == null || billCustomerInfo.mCardList == null || billCustomerInfo.mCardList.size() == 0) {
            setCurrentVipCard(null);
        }
    }
    //endregion

    //region 会员卡信息

    public BillCustomerInfo.CardListBean getCurrentVipCard() {
        return mCurrentVipCard;
    }

    /**
     * Keeps the bill's mCustomercardid in step with the selected card, using 0 for none.
     */
    public void setCurrentVipCard(BillCustomerInfo.CardListBean cardListBean) {
        mCurrentVipCard = cardListBean;
        getBillInfo().mCustomercardid = cardListBean == null ? 0 : cardListBean.mCustomerCardID;
    }
    //endregion

    //region 服务项目

    /**
     * 获得服务项目列表，没有就新建一个
     */
    public List<BillDescribe> getBillDescribes() {
        if (mBillInfo == null) {
            newInstance();
        }
        if (mBillInfo.mBillDescribes == null) {
            mBillInfo.mBillDescribes = new ArrayList<>();
        }
        return mBillInfo.mBillDescribes;
    }
    //endregion

    //region 签名和车辆照片信息


    private List<BillFileBean> getBillFileBeen() {
        List<BillFileBean> billFileBeanList = new ArrayList<>();
        billFileBeanList.addAll(getVoiceFiles());
        if (mSignFile != null) {
            billFileBeanList.add(mSignFile);
        }
        return billFileBeanList;
    }

    public BillFileBean getSignFile() {
        return mSignFile;
    }

    public void setSignFile(BillFileBean signFile) {
        mSignFile = signFile;
    }

    public List<BillFileBean> getVoiceFiles() {
        return mVoiceFiles;
    }
    //endregion

    /**
     * 设置原始的ＪＳＯＮ
     */
    public void setCacheBillInfoJson(String json) {
        // Replaces the baseline that isModifyContent compares against.
        this.mCacheBillInfoJson = json;
    }

    /**
     * 判断内容是否有修改
     */
    public boolean isModifyContent() {
        LogUtil.json(new Gson().toJson(mBillInfo));
        LogUtil.json(mCacheBillInfoJson);
        return !new Gson().toJson(mBillInfo).equals(mCacheBillInfoJson);
    }

    /**
     * 查询单据信息
     * 1.获取工单权限
     * 2.获取单据信息
     * 3.获取客户相关信息
     * 4.获取折扣类型
     */
    public Observable<BillInfo> getOrderRecord(String orderId) {
        // Delegates with isaccount set to 0.
        return getOrderRecord(orderId, 0);
    }

    /**
     * 查询单据信息
     * 1.获取工单权限
     * 2.获取单据信息
     * 3.获取客户相关信息
     * 4.获取折扣类型
     */
    public Observable<BillInfo> getOrderRecord(String orderId, int isaccount) {
        // Permissions are stored as a side effect before the bill is requested.
        return DataManager.getInstance().getUserPermissions() //  1.获取工单权限
                .doOnNext(this::setReceptionPermission)
                .flatMap(userPermission -> DataManager.getInstance().getOrderRecord(orderId, isaccount)) // 2.获取单据信息
                .flatMap(info -> DataManager.getInstance().getBillCustomerInfo(info.mCustomerid).map(customerInfo -> new Zip2<>(info, customerInfo))) // 3.获取客户相关信息
                .flatMap(zip -> {
                    BillInfo info = zip.mT1;
                    BillCustomerInfo customerInfo = zip.mT2;

                    /** 获取对应折扣 */
                    int discountType = 0;
                    if (customerInfo.mCardList != null && customerInfo.mCardList.size() != 0) {
                        for (BillCustomerInfo.CardListBean cardListBean : customerInfo.mCardList) {
                            if (cardListBean.mCustomerCardID == info.mCustomercardid) {
                                discountType = cardListBean.mCardID;
                                break;
                            }
                        }
                    }
                    if (info.mProducts == null) {
                        info.mProducts = new ArrayList<>();
                    }
                    int finalDiscountType = discountType;
                    // Package products pass through unchanged; every other product gets
                    // mLowestDiscount from the shop discount lookup. flatMap does not keep source
                    // order, so the collected list can come back reordered.
                    return Observable.from(info.mProducts)
                            .flatMap(billProduct -> {
                                /** 套餐项目不需要获取对应折扣 */
                                if (billProduct.isPackageProduct()) {
                                    return Observable.just(billProduct);
                                }
                                return DataManager.getInstance().getShopDiscount
                                        (billProduct.mProductID, info.mCustomerid, info.mCustomercardid, finalDiscountType)
                                        .map(discount -> { // 4.获取折扣类型
                                            billProduct.mLowestDiscount = discount.mMindis;
                                            return billProduct;
                                        });
                            })
                            .toList()
                            .map(billProducts -> {
                                // Refills the bill's own list with the same product objects as
                                // collected.
                                if (info.mProducts.size() != 0) {
                                    info.mProducts.clear();
                                }
                                info.mProducts.addAll(billProducts);
                                return info;
                            })
                            .doOnNext(billInfo -> {
                                // mBillInfo must be set first because setBillCustomerInfo and
                                // setCurrentVipCard write through getBillInfo. The bill's card id
                                // is saved before setBillCustomerInfo can overwrite it, either
                                // with the mSelectPosition card or with 0, and the matching card
                                // is then selected again.
                                mBillInfo = billInfo;
                                int savedCustomerCardId = billInfo.mCustomercardid;
                                setBillCustomerInfo(customerInfo);
                                if (customerInfo.mCardList != null && customerInfo.mCardList.size() != 0) {
                                    for (BillCustomerInfo.CardListBean cardListBean : customerInfo.mCardList) {
                                        if (cardListBean.mCustomerCardID == savedCustomerCardId) {
                                            setCurrentVipCard(cardListBean);
                                            break;
                                        }
                                    }
                                }
                                // The first file with mIssign == 1 becomes the signature and is
                                // removed from mBillFileBeen. The loop breaks straight after the
                                // removal, so the for-each does not continue over the changed
                                // list. The remaining files become mVoiceFiles.
                                mSignFile = null;
                                mVoiceFiles.clear();
                                if (mBillInfo.mBillFileBeen != null) {
                                    for (BillFileBean billFileBean : mBillInfo.mBillFileBeen) {
                                        if (billFileBean.mIssign == 1) {
                                            mSignFile = billFileBean;
                                            mBillInfo.mBillFileBeen.remove(billFileBean);
                                            break;
                                        }
                                    }
                                    mVoiceFiles.addAll(mBillInfo.mBillFileBeen);
                                }
                                // The snapshot is taken after all adjustments, so a freshly loaded
                                // bill reads as unmodified.
                                mCacheBillInfoJson = new Gson().toJson(mBillInfo);
                            })
                            .map(billInfo -> mBillInfo);
                });
    }

    /**
     * 保存工单
     * 1.上传签名和车辆照片
     * 2.保存工单
     */
    public Observable<Response> saveBill(boolean isWash, int money, boolean isbackMoney) {
        // Each file whose mFileUrl exists locally is uploaded and then rewritten with the server's
        // mTypeid and mFileUrl. Paths that are not local files pass through as they are. The
        // results then replace the bill's mBillFileBeen, the print signature is uploaded the same
        // way, and the bill is submitted. The work runs on the io scheduler and results arrive on
        // the main thread.
        return Observable.from(getBillFileBeen())
                .flatMap(billFileBean -> {
                    if (FileUtils.isFileExists(billFileBean.mFileUrl)) {
                        return DataManager.getInstance().uploadFile(new File[]{new File(billFileBean.mFileUrl)})
                                .map(fileBeanList -> fileBeanList.get(0))
                                .map(fileBean -> {
                                    // A local copy is stored under the current cache directory, at
                                    // a path formed by appending the returned server path.
                                    FileUtils.copyFile(new File(billFileBean.mFileUrl), new File(UserManager.getInstance().getCurCacheFile() + fileBean.mFileUrl));
                                    billFileBean.mTypeid = fileBean.mTypeid;
                                    billFileBean.mFileUrl = fileBean.mFileUrl;
                                    return billFileBean;
                                });
                    } else {
                        return Observable.just(billFileBean);
                    }
                })
                .toList()
                .map(billFileBeanList -> {
                    // The signature file is included, because getBillFileBeen appended it to the
                    // uploaded list.
                    if (getBillInfo().mBillFileBeen == null) {
                        getBillInfo().mBillFileBeen = new ArrayList<>();
                    }
                    getBillInfo().mBillFileBeen.clear();
                    getBillInfo().mBillFileBeen.addAll(billFileBeanList);
                    return getBillInfo();
                })
                .flatMap(billInfo -> {
                    if (FileUtils.isFileExists(billInfo.mPrintSignature)) {
                        return DataManager.getInstance().uploadFile(new File[]{new File(billInfo.mPrintSignature)})
                                .map(fileBeanList -> fileBeanList.get(0))
                                .map(fileBean -> {
                                    billInfo.mPrintSignature = fileBean.mFileUrl;
                                    return billInfo;
                                });
                    } else {
                        return Observable.just(billInfo);
                    }
                })
                .flatMap(billInfo -> DataManager.getInstance().addCarRecord(billInfo, isWash, money, isbackMoney))
                .doOnNext(response -> mCacheBillInfoJson = new Gson().toJson(mBillInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
