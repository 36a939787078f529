/*
 * Lists saved car-search keywords from the local database and starts a new search from them. A
 * search typed in the title bar, or a tap on a history row, opens CustomerCarResultActivity for
 * that keyword. A new keyword first replaces any saved row with the same name, then the presenter
 * reloads the list. The delete icon and the clear-all dialog also change the table and then
 * reload. When the result screen returns RESULT_OK, this screen passes that result back and
 * closes.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CarHistory;
import com.bramevan.housekeeper.data.model.CarHistory_Table;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.titlebar.SearchTitleBar;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 车辆搜索历史
 */
@RequiresPresenter(CustomerCarSearchPresenter.class)
public class CustomerCarSearchActivity extends BaseListActivity<CarHistory, CustomerCarSearchPresenter> {

    public static final String KEY_WORD = "KEY_WORD";

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SearchTitleBar.class).setOnRightClickListener(v -> {
            // The right-hand click hands over the typed text through the clicked view's tag, so an
            // empty tag stops here with a prompt.
            String keyword = v.getTag().toString();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showToast("请输入关键字搜索");
                return;
            }
            // Removing any row with the same name first keeps one history entry per keyword
            // instead of repeating it.
            Delete.table(CarHistory.class, CarHistory_Table.name.is(keyword));
            CarHistory carHistory = new CarHistory();
            carHistory.name = keyword;
            carHistory.save();
            // Reload so the list shows the entry just saved.
            getPresenter().requestListData(true);
            // getOriginKeyword returns an empty string, so the result screen gets only the typed
            // keyword.
            String ocName = getPresenter().getOriginKeyword();
            // Request code 1 brings the result back to onActivityResult below.
            LaunchUtil.launchActivity(this, CustomerCarResultActivity.class, CustomerCarResultActivity.buildBundle(ocName + keyword), 1);
        });
    }

    public static Bundle buildBundle(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, name);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The keyword is null when the launcher did not put KEY_WORD in the intent.
        String keyWord = getIntent().getStringExtra(KEY_WORD);
        getPresenter().setOriginKeyword(keyWord);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Nothing is removed until the dialog's right button is confirmed; then the whole history
        // table is emptied and the list reloads as empty.
        ClickView(R.id.tvClear).subscribe(v -> RemindDialog.show(this, new BaseDialog.DialogContent("取消", "确定").setContent("是否清空搜索历史")).setOnDialogRightListener(() -> {
            Delete.tables(CarHistory.class);
            getPresenter().requestListData(true);
        }));
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CarHistory> data) {
        return new CommonAdapter<CarHistory>(this, R.layout.item_car_history, data) {
            @Override
            protected void convert(ViewHolder holder, final CarHistory carHistory, int position) {
                holder.setText(R.id.tvName, carHistory.name);
                holder.setOnClickListener(R.id.ivDelete, v -> {
                    // Deletes only this row, then reloads so the row leaves the list.
                    carHistory.delete();
                    getPresenter().requestListData(true);
                });
                // A tap on the row outside the delete icon runs the same search as typing this
                // keyword, but does not save it again.
                holder.getConvertView().setOnClickListener(v -> {
                    String ocName = getPresenter().getOriginKeyword();
                    String name = carHistory.name;
                    LaunchUtil.launchActivity(CustomerCarSearchActivity.this, CustomerCarResultActivity.class, CustomerCarResultActivity.buildBundle(ocName + name), 1);
                });
            }
        };
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setStatusBarColor(R.color.white).setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_carsearch;
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded; if the result screen is backed out of, the user stays here
        // to search again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
