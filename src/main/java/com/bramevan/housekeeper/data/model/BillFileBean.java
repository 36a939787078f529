/*
 * A bill attachment that adds a sign flag, a creation time and a voice name to FileBean, and can
 * fetch its voice file. loadVoice looks for the file locally first and downloads it only when both
 * local checks miss. The checks and any network work run on the IO scheduler, and the path is
 * delivered on the Android main thread.
 */
package com.bramevan.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.zt.baseapp.utils.FileUtils;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillFileBean extends FileBean {
    @SerializedName("issign")
    public int mIssign;
    @SerializedName("createtime")
    public String mCreatetime;

    public BillFileBean(int fileId, String fileUrl, int issign) {
        super(fileId, fileUrl);
        mIssign = issign;
    }

    public BillFileBean() {
        super();
    }

    @SerializedName("voicename")
    public String mName;

    /**
     * 加载语音文件
     */
    public Observable<String> loadVoice() {
        // Nothing runs until subscription. The lookup first tries mFileUrl as a local path, then
        // the cache folder path with mFileUrl appended as plain text. Failing both, it downloads
        // Constant.RELATIVE_URL plus mFileUrl and saves it in the cache folder under mFileUrl with
        // every slash removed, emitting what FileUtils.writeResponseBodyToFile returns.
        return Observable.just(mFileUrl)
                .flatMap(fileUrl -> {
                    if (FileUtils.isFileExists(fileUrl)) {  //判断是否已经下载
                        return Observable.just(fileUrl);
                    } else if (FileUtils.isFileExists(UserManager.getInstance().getCurCacheFile() + mFileUrl)) {
                        return Observable.just(UserManager.getInstance().getCurCacheFile() + mFileUrl);
                    } else {    //没下载则下载
                        return DataManager.getInstance()
                                .download(Constant.RELATIVE_URL + mFileUrl)
                                .map(body -> {
                                    //写入音频文件
                                    File cacheFile = new File(UserManager.getInstance().getCurCacheFile(), mFileUrl.replace("/", ""));
                                    return FileUtils.writeResponseBodyToFile(cacheFile.getAbsolutePath(), body);
                                });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
