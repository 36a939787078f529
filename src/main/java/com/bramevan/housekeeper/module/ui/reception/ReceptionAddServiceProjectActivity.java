/*
 * Form screen for creating a service project. It prefills a time-based code, takes name, cost and
 * price, and gets category and unit from picker screens. Picking a category also asks the
 * presenter for that category's working hours, which come back through setHour. Confirming checks
 * the fields, builds a ServiceProject from them and hands it to the presenter, which closes the
 * screen on success.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.ServiceProject;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.text.SimpleDateFormat;

import nucleus.factory.RequiresPresenter;

/**
 * 添加服务项目
 */
@RequiresPresenter(ReceptionAddServiceProjectPresenter.class)
public class ReceptionAddServiceProjectActivity extends BaseActivity<ReceptionAddServiceProjectPresenter> {

    private EditText projectIdEt;
    private EditText projectNameEt;
    private TextView classifyTv;
    private EditText costEt;
    private EditText priceEt;
    private TextView unitTv;
    private TextView hoursTv;

    private final int REQUEST_CODE_CLASSIFY = 1;
    private final int REQUEST_CODE_UNIT = 2;
    /**
     * An empty string means nothing has been picked yet; the isEmpty checks on confirm depend on
     * this start value.
     */
    private String currentClassifyId = "";
    private String currentUnitId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_add_service_project;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("添加服务项目");
    }

    @Override
    protected void initView() {
        projectIdEt = findView(R.id.etProjectId);
        projectNameEt = findView(R.id.etName);
        classifyTv = findView(R.id.tvClassify);
        costEt = findView(R.id.etCost);
        priceEt = findView(R.id.etPrice);
        unitTv = findView(R.id.tvUnit);
        hoursTv = findView(R.id.tvWorkingHours);

        // The '8' is not a pattern letter, so it is copied literally before day, hour, minute and
        // second. Day 5 at 14:03:09 gives "805140309". The user may still edit the code.
        SimpleDateFormat format = new SimpleDateFormat("8ddHHmmss");
        projectIdEt.setText(format.format(System.currentTimeMillis()));

        // 限制最多两位小数
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same two-decimal cut as the inventory form: "3.999" loses its third decimal and
            // becomes "3.99".
            @Override
            public void afterTextChanged(Editable s) {
                String line = s.toString();
                int index = -1;
                if ((index = line.indexOf(".")) > 0) {
                    if (line.length() - index - 1 > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        };

        costEt.addTextChangedListener(watcher);
        priceEt.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Checks code, name, category, price and unit, in that order. The first failure shows a
        // toast and stops before the loading dialog. Cost and hours are not checked and may be
        // sent empty.
        ClickView(R.id.tvSure)
                .subscribe(v -> {
                    if (projectIdEt.getText().toString().trim().isEmpty()) {
                        ToastUtil.showToast("请输入编码");
                        return;
                    }
                    if (projectNameEt.getText().toString().trim().isEmpty()) {
                        ToastUtil.showToast("请输入商品名称");
                        return;
                    }
                    if (currentClassifyId.isEmpty()) {
                        ToastUtil.showToast("请选择所属分类");
                        return;
                    }
                    if (priceEt.getText().toString().trim().isEmpty()) {
                        ToastUtil.showToast("请输入售价");
                        return;
                    }
                    if (currentUnitId.isEmpty()) {
                        ToastUtil.showToast("请选择单位");
                        return;
                    }
                    showLoadingDialog();

                    ServiceProject project = new ServiceProject();

                    project.mName = projectNameEt.getText().toString().trim();
                    project.mCode = projectIdEt.getText().toString().trim();
                    project.mType = currentClassifyId;
                    project.mUnit = currentUnitId;
                    project.mCost = costEt.getText().toString().trim();
                    project.mPrice = priceEt.getText().toString().trim();
                    // Hours are taken untrimmed, either from the setHour reply or from the
                    // layout's initial text if no category reply has arrived.
                    project.mHours = hoursTv.getText().toString();

                    getPresenter().addServiceProject(project);
                });
        ClickView(classifyTv)
                .subscribe(v -> {
                    LaunchUtil.launchActivity(this, ReceptionClassifyActivity.class,
                            ReceptionClassifyActivity.buildBundle(1), REQUEST_CODE_CLASSIFY);
                });
        ClickView(unitTv)
                .subscribe(v -> {
                    LaunchUtil.launchActivity(this, ReceptionBaseFieldActivity.class, null, REQUEST_CODE_UNIT);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CLASSIFY && resultCode == RESULT_OK) {
            currentClassifyId = String.valueOf(data.getIntExtra("type", 0));
            classifyTv.setText(data.getStringExtra("name"));

            // Every category pick asks for hours again; the previous hours text stays until the
            // reply lands.
            getPresenter().getHour(currentClassifyId);
        }
        if (requestCode == REQUEST_CODE_UNIT && resultCode == RESULT_OK) {
            // The unit picker returns its id under "id", while the category picker uses "type".
            currentUnitId = String.valueOf(data.getIntExtra("id", 0));
            unitTv.setText(data.getStringExtra("name"));
        }
    }

    /**
     * Called by the presenter with the hours for the chosen category.
     */
    public void setHour(String hour) {
        hoursTv.setText(hour);
    }
}
