/*
 * Holds the note's file list, its text and the current user's saved quick remarks, and loads those
 * remarks from the local database. Loading is a restartable request, started when a view is
 * attached and again after each add or edit. Results refill the shared remark list in place, so
 * the activity's adapter, which holds the same list, already has them when refreshData runs.
 * Removing a file deletes its server copy first unless it exists locally.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.data.model.ReportRemarkModel;
import com.bramevan.housekeeper.data.model.ReportRemarkModel_Table;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionReportRemark2Presenter extends BasePresenter<ReceptionReportRemark2Activity> {
	private static final int REQUEST_REMARK = 1;
	private ArrayList<FileBean> mFileBeen = new ArrayList<>();
	private String mRemark;
	/**
	 * The same instance is handed to the remark adapter; it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<ReportRemarkModel> mReportRemarkModels = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// The result callback ignores the emitted list, because the doOnNext steps in
		// getRemarkModelsObservable have already copied it into mReportRemarkModels.
		restartableFirst(REQUEST_REMARK,
				() -> {
					return getRemarkModelsObservable();
				},
				(activity, list) -> {
					activity.refreshData();
				});
	}

	@Override
	protected void onTakeView(ReceptionReportRemark2Activity view) {
		super.onTakeView(view);
		// Reloads the remarks whenever a view is attached.
		requestReportRemark();
	}

	private Observable<List<ReportRemarkModel>> getRemarkModelsObservable() {
		// defer runs the query only on subscription, on the io scheduler. It returns rows whose
		// alias matches the current user, newest id first, at most six, and the shared list is
		// then cleared and refilled on the main thread.
		return Observable.defer(() -> Observable.just(SQLite.select().from(ReportRemarkModel.class)
				.where(ReportRemarkModel_Table.mAlias.eq(UserManager.getInstance().getSimpleAlias()))
				.orderBy(ReportRemarkModel_Table.id, false)
				.limit(6)
				.queryList()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(reportRemarkModels -> mReportRemarkModels.clear())
				.doOnNext(reportRemarkModels -> mReportRemarkModels.addAll(reportRemarkModels));
	}

	public ArrayList<FileBean> getFileBeen() {
		return mFileBeen;
	}

	public void setFileBeen(ArrayList<FileBean> fileBeen) {
		// Copies into the existing list rather than keeping the caller's list, so references held
		// by the adapter and the activity stay valid.
		mFileBeen.clear();
		mFileBeen.addAll(fileBeen);
	}

	public void setRemark(String remark) {
		mRemark = remark;
	}

	public String getRemark() {
		return mRemark;
	}

	public void removeFileBean(FileBean file){
		add(Observable.just(file)
				.flatMap(fileBean -> {
					// A file that exists locally is only removed from the list. For any other file
					// a server delete is requested, and if that fails the file is still emitted,
					// so it is removed from the list anyway.
					if (FileUtils.isFileExists(fileBean.mFileUrl)) return Observable.just(fileBean);
					return DataManager.getInstance().deleteOrderFile(fileBean.mFileUrl)
							.map(baseActionBeenListResponse -> fileBean)
							.onErrorResumeNext(throwable -> Observable.just(fileBean));
				})
				.toList()
				.compose(deliverFirst())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(split((activity, fileBeens) -> {
					// deliverFirst hands the result to the attached view; removeAll then drops the
					// file from the shared list before the grids refresh.
					getFileBeen().removeAll(fileBeens);
					activity.refreshData();
				},handleError())));
	}

	public List<ReportRemarkModel> getReportRemarkModels() {
		return mReportRemarkModels;
	}

	public void requestReportRemark() {
		start(REQUEST_REMARK);
	}

}
