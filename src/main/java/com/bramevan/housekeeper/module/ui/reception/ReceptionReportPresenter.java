/*
 * Presenter for the inspection report reception screen: it loads check categories and check items,
 * merges a saved record's results into the item tree, and holds the photos, signature file and
 * remark until they are saved. onCreate registers three restartable requests, which
 * requestCheckType, requestCheckItem and initTitle start; setKindId picks the category before
 * requestCheckItem runs, and -1 means the first category. A finished item load feeds
 * setRecordFile, showTotalCount and the mCacheItem snapshot that isModify compares against.
 * saveReport serializes mCheckItems, uploads local files through getFileGson, then calls
 * saveCheckItem with the order and customer ids taken from ReceptionManager.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CheckItem;
import com.bramevan.housekeeper.data.model.CheckRecord;
import com.bramevan.housekeeper.data.model.CheckType;
import com.bramevan.housekeeper.data.model.FileBean;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.StringUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 报验单接待页
 */

public class ReceptionReportPresenter extends BasePresenter<ReceptionReportActivity> {
    /**
     * Request ids for restartableFirst; these must differ from each other and from
     * REQUEST_INIT_TITLE so each start call triggers the right pipeline.
     */
    private final int REQUEST_CHECK_TYPE = 1;
    private final int REQUEST_CHECK_ITEM = 2;
    /**
     * Signature file, kept apart from mPhotoFiles; getFileGson sends it with issign 1, while
     * photos go with 0.
     */
    private FileBean mSignFile;
    private String mRemarkContent;
    /**
     * Last JSON serialization of mCheckItems, rewritten by saveReport and isModify before each
     * use.
     */
    private String strJson;
    private boolean mIsSendOut;
    /**
     * Passed unchanged to saveCheckItem; it stays 0 unless setSourceId is called.
     */
    private int mSourceId;

    public HashMap<String, ArrayList<FileBean>> getMapValue() {
        return mapValue;
    }

    public void setMapValue(HashMap<String, ArrayList<FileBean>> mapValue) {
        this.mapValue = mapValue;
    }

    /**
     * Keyed by file remark; setMapDefaultValue gives each key a one-element list.
     */
    private HashMap<String, ArrayList<FileBean>> mapValue = new HashMap<>();

    /**
     * -1 means no category was chosen, so getCheckItem resolves the first category from
     * getCheckType instead.
     */
    private int mKindId = -1;
    public List<CheckItem> mCheckItems = new ArrayList<>();
    /**
     * JSON of the items as loaded, used by isModify; while it is still empty, isModify reports
     * true, because Gson writes an empty list as "[]".
     */
    private String mCacheItem = "";
    private ArrayList<FileBean> mPhotoFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The filter drops responses with an empty list, so then no dialog opens and no error is
        // shown.
        restartableFirst(REQUEST_CHECK_TYPE,
                () -> DataManager.getInstance().getCheckType()
                        .filter(response -> !response.isListEmpty())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, response) -> {
                    activity.showCheckTypeDialog(response.data);
                },
                (activity, throwable) -> {
                    activity.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
                });
        restartableFirst(REQUEST_CHECK_ITEM,
                () -> getCheckItem(mKindId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, data) -> {
                    // The record is applied before the items are copied, so photos, signature and
                    // remark are in place when showReportData redraws.
                    CheckRecord mCheckRecord = data.mCheckRecord;
                    setRecordFile(mCheckRecord);
                    setRemarkContent(mCheckRecord.mRemark);
                    List<CheckItem> mItemList = data.mItemList;
                    showTotalCount(mItemList);
                    mCheckItems.clear();
                    mCheckItems.addAll(mItemList);
                    // The snapshot is taken after the merge in getCheckItem, so saved results
                    // count as unchanged in isModify.
                    mCacheItem = new Gson().toJson(mCheckItems, new TypeToken<List<CheckItem>>() {
                    }.getType());
                    activity.showReportData();
                },
                (activity, throwable) -> {
                    activity.showErrorPage(ErrorThrowable.getErrorThrowable(throwable));
                });
        // Titles the screen with the first category's name; an empty category list emits nothing,
        // so the title is left as it was.
        restartableFirst(REQUEST_INIT_TITLE,
                () -> DataManager.getInstance().getCheckType()
                        .filter(response -> !response.isListEmpty())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (activity, response) -> {
                    activity.initTitle(response.data.get(0).mName);
                }, handleError());

    }

    private static final int REQUEST_INIT_TITLE = 4;

    /**
     * 获取报验单数据
     */
    private Observable<CheckData> getCheckItem(int kindId) {
        // Zips two requests for the same category: the item tree and this order's saved record.
        // For -1, each branch fetches the category list on its own and uses entry 0. The item
        // branch fails with code 1000 on an empty list, which fails the whole zip.
        return Observable.zip(Observable.just(kindId)
                        .flatMap(integer -> {
                            if (integer == -1) {
                                return DataManager.getInstance().getCheckType()
                                        .flatMap(response -> response.isListEmpty() ? Observable.error(new ErrorThrowable(1000, "暂无数据")) : Observable.just(response))
                                        .flatMap(response -> DataManager.getInstance()
                                        .getCheckItem(response.data.get(0).mId));

                            } else {
                                return DataManager.getInstance().getCheckItem(integer);
                            }
                        })
                , Observable.just(kindId)
                        .flatMap(integer -> {
                            if (integer == -1) {
                                return DataManager.getInstance().getCheckType()
                                        .filter(response -> !response.isListEmpty())
                                        .flatMap(response ->
                                        DataManager.getInstance()
                                                .getOrderCheckRecord(getOrderId(), response.data.get(0).mId));
                            } else {
                                return DataManager.getInstance()
                                        .getOrderCheckRecord(getOrderId(), kindId);
                            }
                        })
                , new Func2<Response<List<CheckItem>>, Response<CheckRecord>, CheckData>() {
                    @Override
                    public CheckData call(Response<List<CheckItem>> listResponse, Response<CheckRecord> recordResponse) {
                        // Copies saved results onto matching children. Example: a child with mId 7
                        // and a detail with mItemID 7, mQualified 1 and mUnqualified 0 ends with
                        // mYes 1 and mNo 0. If the record has no details (mDt null), the loop
                        // stops and no result is copied.
                        if (listResponse.data != null) {
                            for (int i = 0; i < listResponse.data.size(); i++) {
                                CheckItem mCheckItem = listResponse.data.get(i);
                                if (recordResponse.data.mDt == null) {
                                    break;
                                }
                                for (CheckRecord.DtBean db : recordResponse.data.mDt) {
                                    for (CheckItem item : mCheckItem.mChildren) {
                                        if (item.mId == db.mItemID) {
                                            item.mYes = db.mQualified;
                                            item.mNo = db.mUnqualified;
                                            item.mPotential = db.mPotential;
                                            item.mIsRegister = db.mIsRegister;
                                            item.mPotentialId = db.mPotentialId;
                                        }
                                    }
                                }
                            }
                        }
                        // The record and item list go to the REQUEST_CHECK_ITEM success handler
                        // together.
                        return new CheckData(recordResponse.data, listResponse.data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Splits the record's files: the first one with mIssign 1 becomes mSignFile and is removed
     * from the list, and the rest become photo FileBeans. mSignFile is cleared on each pass, so it
     * ends up null when no file is flagged.
     */
    private void setRecordFile(CheckRecord mCheckRecord) {
        Observable.just(mCheckRecord.mFileBeen).map(checkFiles -> {
            for (CheckRecord.CheckFile checkFile : checkFiles) {
                mSignFile = null;
                if (checkFile.mIssign == 1) {
                    mSignFile = checkFile;
                    // The break right after remove is needed, since the for-each iterator would
                    // throw ConcurrentModificationException on its next step.
                    checkFiles.remove(checkFile);
                    break;
                }
            }
            return checkFiles;
        }).flatMap(checkFiles -> Observable.from(checkFiles))
                .map(checkFile -> new FileBean(checkFile.mTypeid, checkFile.mFileUrl, checkFile.mRemark))
                .toList()
                .compose(this.<List<FileBean>>deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, response) -> {
                            // A copy of the list is stored in mPhotoFiles, so that list can be
                            // edited on its own.
                            setPhotoFiles(new ArrayList<FileBean>(response));
                            setMapDefaultValue(response);
                            activity.showRecordFile();
                        }
                ));
    }

    /**
     * Rebuilds mapValue from scratch; when two files share a remark, the later one replaces the
     * earlier one under that key.
     */
    private void setMapDefaultValue(List<FileBean> response) {
        HashMap<String, ArrayList<FileBean>> map = new HashMap<>();
        for (FileBean fileBean : response) {
            ArrayList<FileBean> fileBeens = new ArrayList<>();
            fileBeens.add(fileBean);
            map.put(fileBean.mRemark, fileBeens);
        }
        setMapValue(map);
    }

    /**
     * Builds the file JSON for saving: photos get issign 0, then the signature file, if any, is
     * appended with 1. Each entry whose path exists on the device is uploaded and replaced by the
     * first file the server returns, keeping its issign value; other entries pass through as they
     * are. Because flatMap merges results as they arrive, the entry order can differ from
     * mPhotoFiles.
     */
    public Observable<String> getFileGson() {
        return Observable.from(mPhotoFiles)
                .map(fileBean -> new CheckRecord.CheckFile(fileBean.mTypeid, fileBean.mFileUrl, fileBean.mRemark, 0))
                .toList().flatMap(strings -> {
                    if (mSignFile != null) {
                        strings.add(new CheckRecord.CheckFile(mSignFile.mTypeid, mSignFile.mFileUrl, mSignFile.mRemark, 1));
                    }
                    return Observable.from(strings);
                })
                .flatMap(new Func1<CheckRecord.CheckFile, Observable<CheckRecord.CheckFile>>() {
                    @Override
                    public Observable<CheckRecord.CheckFile> call(final CheckRecord.CheckFile checkFile) {
                        if (FileUtils.isFileExists(checkFile.mFileUrl)) {
                            return DataManager.getInstance().uploadFile(new File[]{new File(checkFile.mFileUrl)})
                                    .map(soaFileBeen -> soaFileBeen.get(0))
                                    .map(fileBean -> {
                                        return new CheckRecord.CheckFile(fileBean.mTypeid, fileBean.mFileUrl, fileBean.mRemark, checkFile.mIssign);
                                    });
                        } else {
                            return Observable.just(checkFile);
                        }

                    }
                }).toList()
                .map(new Func1<List<CheckRecord.CheckFile>, String>() {
                    @Override
                    public String call(List<CheckRecord.CheckFile> list) {
                        Gson gson = new Gson();
                        return gson.toJson(list);
                    }
                });

    }

    /**
     * Resets both counters to 0, then counts across all groups the children marked unqualified
     * (mNo 1) and qualified (mYes 1). Example: groups with children mNo [1,0] and [1] show 2
     * unqualified. Groups with null mChildren are skipped.
     */
    public void showTotalCount(List<CheckItem> list) {

        // The single null emission is only a trigger for the reset to 0 on the main thread.
        Observable<Object> objectObservable = Observable.just(null);
        objectObservable.compose(this.<Object>deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, o) -> {
                    activity.showUnQualifyCount(Integer.toString(0));
                    activity.showFineCount(Integer.toString(0));
                }));

        Observable<List<CheckItem>> unQList = Observable.from(list).filter(new Func1<CheckItem, Boolean>() {
            @Override
            public Boolean call(CheckItem checkItem) {
                return checkItem.mChildren != null;
            }
        }).flatMap(new Func1<CheckItem, Observable<CheckItem>>() {
                    @Override
                    public Observable<CheckItem> call(CheckItem checkItem) {
                        return Observable.from(checkItem.mChildren);
                    }
                }
        ).filter(new Func1<CheckItem, Boolean>() {
            @Override
            public Boolean call(CheckItem childrenBean) {
                return childrenBean.mNo == 1;
            }
        }).toList();
        unQList.compose(this.<List<CheckItem>>deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, list1) -> {
                    activity.showUnQualifyCount(Integer.toString(list1.size()));
                }, handleError()));

        Observable<List<CheckItem>> yesList = Observable.from(list).filter(new Func1<CheckItem, Boolean>() {
            @Override
            public Boolean call(CheckItem checkItem) {
                return checkItem.mChildren != null;
            }
        }).flatMap(new Func1<CheckItem, Observable<CheckItem>>() {
                    @Override
                    public Observable<CheckItem> call(CheckItem checkItem) {
                        return Observable.from(checkItem.mChildren);
                    }
                }
        ).filter(new Func1<CheckItem, Boolean>() {
            @Override
            public Boolean call(CheckItem childrenBean) {
                return childrenBean.mYes == 1;
            }
        }).toList();

        yesList.compose(this.<List<CheckItem>>deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, list1) -> {
                    activity.showFineCount(Integer.toString(list1.size()));
                }, handleError()));
    }

    /**
     * Must be called before requestCheckItem for the chosen category to be used.
     */
    public void setKindId(int kindId) {
        this.mKindId = kindId;
    }

    public void requestCheckItem() {
        start(REQUEST_CHECK_ITEM);
    }

    public void requestCheckType() {
        start(REQUEST_CHECK_TYPE);
    }

    public void initTitle() {
        start(REQUEST_INIT_TITLE);
    }

    /**
     * Uses the bill's order id when it is present; otherwise it formats the current time, so each
     * call without one can return a different value, including the calls made while loading and
     * saving.
     */
    public String getOrderId() {
        if (ReceptionManager.getInstance().getBillInfo() != null
                && !StringUtils.isEmpty(ReceptionManager.getInstance().getBillInfo().mOrderid)) {
            return ReceptionManager.getInstance().getBillInfo().mOrderid;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSS");
            return format.format(new Date());
        }
    }

    /**
     * 0 stands for no customer info.
     */
    public int getCustomerId() {
        if (getBillCustomerInfo() != null) {
            return getBillCustomerInfo().mCustomerID;
        } else {
            return 0;
        }
    }

    public void setSendOut(boolean isSendOut) {
        mIsSendOut = isSendOut;
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public void setBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        ReceptionManager.getInstance().setBillCustomerInfo(billCustomerInfo);
    }

    /**
     * Default save: it requires at least one evaluated child, and on success it closes the dialog,
     * shows the server message and finishes the screen.
     */
    public void saveReport() {
        Action2<ReceptionReportActivity, Response> onNext = (activity, response) -> {
            activity.closeLoadingDialog();
            ToastUtil.showToast(response.msg);
            activity.finish();
        };
        saveReport(onNext, true);
    }

    /**
     * When isCheckItemEmpty is true, the save is refused unless some child is marked qualified or
     * unqualified; passing false skips that check. The caller's onNext decides what happens after
     * success.
     */
    public void saveReport(Action2<ReceptionReportActivity, Response> onNext, boolean isCheckItemEmpty) {
        boolean isEvaluation = false;
        for (CheckItem item : mCheckItems) {
            if (isEvaluation) {
                break;
            }
            for (CheckItem itemDto : item.mChildren) {
                if (itemDto.mNo == 1 || itemDto.mYes == 1) {
                    isEvaluation = true;
                    break;
                }
            }
        }
        if (!isEvaluation && isCheckItemEmpty) {
            ToastUtil.showToast("请先选择！");
            return;
        }
        // Items are serialized when the call is made, before any file upload finishes.
        strJson = new Gson().toJson(mCheckItems, new TypeToken<List<CheckItem>>() {
        }.getType());
        // Files are uploaded first, and their JSON goes into the saveCheckItem request; any
        // failure is passed to handleError.
        add(handlePrepare(() -> getFileGson()).call()
                .flatMap(imgsJson -> DataManager.getInstance()
                        .saveCheckItem(strJson, getCustomerId(), getOrderId(), mRemarkContent, mIsSendOut, imgsJson, mSourceId))
                .compose(this.<Response>deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(onNext, handleError())));
    }

    /**
     * Fills the existing list in place, so references returned earlier by getPhotoFiles stay
     * current.
     */
    public void setPhotoFiles(ArrayList<FileBean> datas) {
        mPhotoFiles.clear();
        mPhotoFiles.addAll(datas);
    }

    public ArrayList<FileBean> getPhotoFiles() {
        return mPhotoFiles;
    }

    public void setSignFile(CheckRecord.CheckFile signFile) {
        mSignFile = signFile;
    }

    public FileBean getSignFile() {
        return mSignFile;
    }

    public void setRemarkContent(String remarkContent) {
        mRemarkContent = remarkContent;
    }

    public String getRemarkContent() {
        return mRemarkContent;
    }

    /**
     * 删除文件
     */
    public void removeFileBean(FileBean entity) {
        // A file whose path exists on the device is just dropped from mPhotoFiles. Otherwise the
        // URL is deleted on the server first, and the file is dropped only after a response
        // arrives. In both cases the screen is then refreshed.
        add(Observable.just(entity).flatMap(new Func1<FileBean, Observable<Response>>() {
            @Override
            public Observable<Response> call(FileBean fileBean) {
                if (FileUtils.isFileExists(fileBean.mFileUrl)) {
                    getPhotoFiles().remove(fileBean);
                    return Observable.just(new Response(Response.SUCCESS, ""));
                } else {
                    return DataManager.getInstance().deleteOrderFile(fileBean.mFileUrl)
                            .doOnNext(response -> getPhotoFiles().remove(fileBean));
                }
            }
        }).compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, response) -> {
                    activity.refreshData();
                }, handleError())));
    }

    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    /**
     * Reports true when the current items differ from the JSON snapshot taken at load time; this
     * also rewrites strJson.
     */
    public boolean isModify() {
        strJson = new Gson().toJson(mCheckItems, new TypeToken<List<CheckItem>>() {
        }.getType());
        if (!mCacheItem.equals(strJson))
            return true;
        return false;
    }

    /**
     * Holds the zip result of getCheckItem: the saved record with the merged item tree.
     */
    public class CheckData {
        public CheckRecord mCheckRecord;
        public List<CheckItem> mItemList;

        public CheckData(CheckRecord checkRecord, List<CheckItem> itemList) {
            mCheckRecord = checkRecord;
            mItemList = itemList;
        }
    }
}
