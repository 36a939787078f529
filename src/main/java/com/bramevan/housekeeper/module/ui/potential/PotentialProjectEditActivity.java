/*
 * Edits one existing potential project. getExtra passes the ID extra to the presenter, and
 * initData starts the info request. showInfo fills the fields and stores the customer id and
 * "projectId;projectType" in view tags, which save later reads back. The user can change the
 * customer (query screen, car-code scan or CustomerEvent), the project, intention, date or day
 * count, and the note. butSave validates the fields, copies them into the presenter and starts
 * EDIT_PROJECT. The title bar "作废" action collects a reason and starts CLOSE_PROJECT.
 * showEditResult and showCloseResult finish with RESULT_OK on success.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.CustomerEvent;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.PotentialProjectDetail;
import com.bramevan.housekeeper.module.dialog.PotentialProjectCancelDialog;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeActivity;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改潜在项目
 */

@RequiresPresenter(PotentialProjectEditPresenter.class)
public class PotentialProjectEditActivity
        extends BaseActivity<PotentialProjectEditPresenter> {

    /**
     * Matched in onActivityResult to tell the customer picker's result from the project picker's.
     */
    private final int REQUEST_CODE_SELECT_CUSTOMER = 1000; // 选择车主
    private final int REQUEST_CODE_SELECT_PROJECT = 1001; // 选择项目

    private TextView tvCarNumber; // 车牌号
    private TextView tvName; // 车主姓名
    private TextView tvPhoneNumber; // 车主手机号

    private TextView tvSelectProject; // 选择项目
    private EditText etQuote; // 报价

    private TextView tvIntentionDegree; // 意向度

    private TextView tvPredictConsumeDate; // 预计消费日期
    private EditText etPredictConsumeDay; // 几天后消费

    private EditText etDescription; // 补充描述
    private TextView tvInputCount; // 输入文字个数

    /**
     * Order 高, 中, 低 matches indexes 0..2 used by curSelectIntentionPosition and the selector
     * popup.
     */
    private List<String> intentionList = new ArrayList<>();
    private int curSelectIntentionPosition = 0;

    /**
     * These two snapshots are compared in onActivityResult. If they are equal, the quote was not
     * edited during its last focus, so a chosen project's price may overwrite it.
     */
    private String quoteHasFocusText = ""; // 报价获得焦点文字
    private String quoteLoseFocusText = ""; // 报价失去焦点文字

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_potential_project;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("修改潜在项目").setRightText("作废")
                .setOnRightClickListener(view -> {
                    // 作废
                    PotentialProjectCancelDialog.show(this, new PotentialProjectCancelDialog.SubmitListener() {
                        @Override
                        public void submit(String closeCause) {
                            // 提交关闭理由
                            getPresenter().setCloseCause(closeCause);

                            // 请求作废项目
                            getPresenter().start(getPresenter().CLOSE_PROJECT);
                        }
                    });
                });
    }

    // 显示作废结果
    public void showCloseResult(boolean success) {
        if (success) {
            // The result is set before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();

            ToastUtil.showToast("已作废");
        } else {
            ToastUtil.showToast("操作失败");
        }
    }

    @Override
    public void getExtra() {
        // Pans the window instead of resizing when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        intentionList.add("高");
        intentionList.add("中");
        intentionList.add("低");

        // -1 when the launching Intent has no ID extra.
        getPresenter().setId(getIntent().getIntExtra("ID", -1));
    }

    @Override
    protected void initView() {

        tvCarNumber = findView(R.id.tvCarNumber);
        tvName = findView(R.id.tvName);
        tvPhoneNumber = findView(R.id.tvPhoneNumber);
        tvSelectProject = findView(R.id.tvSelectProject);
        etQuote = findView(R.id.etQuote);
        tvIntentionDegree = findView(R.id.tvIntentionDegree);
        tvPredictConsumeDate = findView(R.id.tvPredictConsumeDate);
        etPredictConsumeDay = findView(R.id.etPredictConsumeDay);
        etDescription = findView(R.id.etDescription);
        tvInputCount = findView(R.id.tvInputCount);
    }

    @Override
    protected void initData() {
        // Starts the request registered in the presenter under REQUEST_PROJECT_INFO.
        getPresenter().start(getPresenter().REQUEST_PROJECT_INFO);
    }

    public void showInfo(PotentialProjectDetail.DataEntity entity) {
        tvCarNumber.setText(entity.mCardCode);
        tvName.setText(entity.mCustomeName);
        // The tag holds the customer id. Save treats a null tag as "no customer" and parses it
        // back to an int.
        tvName.setTag(entity.mCustomerId);
        tvPhoneNumber.setText(entity.mMobile);

        tvSelectProject.setText(entity.mProjectName);
        // Stored as "projectId;projectType", e.g. "12;1", and split on ';' at save.
        tvSelectProject.setTag(entity.mProjectId + ";" + entity.mProjectType);
        etQuote.setText(entity.mPrice);

        tvIntentionDegree.setText(entity.mYiXiangTypeName);
        // Only the exact labels 高 and 中 map to 0 and 1. Any other text selects position 2.
        curSelectIntentionPosition = (entity.mYiXiangTypeName.equals("高") ? 0
                : entity.mYiXiangTypeName.equals("中") ? 1 : 2);

        // The first 10 characters of mExecDate are taken as the date part.
        tvPredictConsumeDate.setText(entity.mExecDate.substring(0, 10));
        // Both instants are at midnight, so the span counts whole days. A past date leaves the day
        // field unfilled.
        long cMillis = TimeUtils.string2Millis(entity.mExecDate.substring(0, 10) + " 00:00:00");
        long nMillis = TimeUtils.string2Millis("" + TimeUtils.getNowTimeString().substring(0, 10) + " 00:00:00");
        if (cMillis >= nMillis) {
            long day = TimeUtils.getTimeSpan(cMillis, nMillis, ConstUtils.TimeUnit.DAY);
            etPredictConsumeDay.setText(day + "");
        }

        etDescription.setText(entity.mNote);
        // Counter format "(length/100)", e.g. a 5-character note shows "(5/100)".
        String curAmount = "(" + etDescription.getText().toString().length() + "/100)";
        tvInputCount.setText(curAmount);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.rlSearch)
                .subscribe(aVoid -> {
                    Intent intent = new Intent(this, CustomerQueryActivity.class);
                    intent.putExtra("isBack", true);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_CUSTOMER);
                });

        // The request emits true only when camera and storage are granted. The module permission
        // is then checked before scanning.
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!PermissionManager.getInstance()
                                .hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
                            ToastUtil.showToast("请联系客户经理开通此功能");
                            return;
                        }
                        LaunchUtil.launchActivity(this, CarCodeActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });

        ClickView(R.id.tvSelectProject)
                .subscribe(aVoid -> {
                    // Clearing focus records quoteLoseFocusText now, so onActivityResult compares
                    // the current quote text.
                    etQuote.clearFocus();
                    startActivityForResult(new Intent(this, PotentialProjectSelectActivity.class),
                            REQUEST_CODE_SELECT_PROJECT);
                });

        // 报价，最多保留两位小数
        etQuote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // A result of 0 or less means no dot or a leading dot, and the text is left alone.
                int len = text.indexOf(".");

                if (len <= 0) {
                    return;
                }

                // Removes the third decimal digit. For "12.345", len=2 and 6-2-1=3 is greater than
                // 2, so delete(5,6) gives "12.34".
                if (text.length() - len - 1 > 2) {
                    s.delete(len + 3, len + 4);
                }
            }
        });

        etQuote.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                quoteHasFocusText = etQuote.getText().toString();
            } else {
                quoteLoseFocusText = etQuote.getText().toString();
            }
        });

        // 意向度
        ClickView(R.id.tvIntentionDegree)
                .subscribe(aVoid -> {
                    PopupWindow popupWindow = SimplePopWindowUtils
                            .getSimpleSelector(this, 400,
                                    intentionList, curSelectIntentionPosition,
                                    position -> {
                                        curSelectIntentionPosition = position;
                                        tvIntentionDegree.setText(intentionList
                                                .get(curSelectIntentionPosition));
                                    });
                    popupWindow.showAsDropDown(tvIntentionDegree, 0, 50);
                });

        ClickView(R.id.tvPredictConsumeDate)
                .subscribe(aVoid -> {
                    TimePickerDialogBuild.create(this)
                            .setOnTimeSelectListener(curMillis -> {
                                // Today at midnight. Only today or later is accepted, e.g.
                                // tomorrow gives a day count of 1.
                                long nMillis = TimeUtils.string2Millis("" + TimeUtils.getNowTimeString().substring(0, 10) + " 00:00:00");
                                if (curMillis >= nMillis) {
                                    String time = TimeUtils.millis2String(curMillis, "yyyy年MM月dd日");
                                    tvPredictConsumeDate.setText(time);

                                    long day = TimeUtils.getTimeSpan(curMillis, nMillis, ConstUtils.TimeUnit.DAY);
                                    // Setting the day count fires its watcher, which rewrites the
                                    // date label as today plus that many days.
                                    etPredictConsumeDay.setText(day + "");
                                } else {
                                    ToastUtil.showToast("请选择今天或大于今天的日期");
                                }
                            })
                            .setTitle("请选择日期")
                            .buildDatePicker()
                            .show();
                });

        // 几天后消费
        etPredictConsumeDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field directly instead of s. Empty restores the placeholder, which
                // save treats as missing information.
                String dayText = etPredictConsumeDay.getText().toString();
                if (TextUtils.isEmpty(dayText)) {
                    tvPredictConsumeDate.setText("请选择日期");
                    return;
                }

                int day = Integer.parseInt(dayText);
                // The label becomes today plus day days, e.g. 0 gives today's date.
                String curTime = TimeUtils.date2String(TimeUtils.addDate(TimeUtils.getNowTimeDate(), day), "yyyy年MM月dd日");
                tvPredictConsumeDate.setText(curTime);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 补充描述
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String curAmount = "(" + etDescription.getText().toString().length() + "/100)";
                tvInputCount.setText(curAmount);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ClickView(R.id.butSave)
                .subscribe(aVoid -> {
                    // The tags are checked instead of the text, because only a picked customer or
                    // project sets them. The placeholder text means no date was chosen.
                    if ((tvName.getTag() == null || tvSelectProject.getTag() == null
                                 || TextUtils.isEmpty(etQuote.getText().toString().trim()) || tvPredictConsumeDate
                            .getText().equals("请选择日期"))) {
                        ToastUtil.showToast("信息不完整");
                        return;
                    }

                    String quote = etQuote.getText().toString();
                    // Rejects a quote that starts or ends with a dot, e.g. ".5" or "5.", before
                    // parseDouble.
                    if (quote.substring(0, 1).equals(".") || quote.substring(quote.length() - 1)
                            .equals(".")) {
                        ToastUtil.showToast("价格输入有误");
                        return;
                    }

                    // Quotes of 100000000 or more are refused.
                    if (Double.parseDouble(quote) >= 100000000) {
                        ToastUtil.showToast("价格只能小于100000000");
                        return;
                    }

                    // The 365-day limit only applies when the day field is filled.
                    if (!TextUtils.isEmpty(etPredictConsumeDay.getText().toString())
                            && Integer.parseInt(etPredictConsumeDay.getText().toString()) > 365) {
                        ToastUtil.showToast("预计消费时间不能大于365天");
                        return;
                    }

                    getPresenter()
                            .setCustomerId(Integer.parseInt(tvName.getTag().toString()));
                    getPresenter().setCustomeName(tvName.getText().toString());
                    getPresenter().setMobile(tvPhoneNumber.getText().toString());

                    // Index 0 is the project id and index 1 is the project type, in the order
                    // showInfo and onActivityResult build the tag.
                    String[] projectTag = tvSelectProject.getTag().toString().split(";");

                    getPresenter().setProjectId(Integer.parseInt(projectTag[0]));
                    getPresenter().setProjectName(tvSelectProject.getText().toString());
                    getPresenter().setPrice(quote);
                    String yixiang = tvIntentionDegree.getText().toString();
                    // The server code is 1/2/3 for 高/中/低, unlike the 0-based popup position. Any
                    // other text is sent as 3.
                    getPresenter().setYiXiangType(
                            yixiang.equals("高") ? 1 : yixiang.equals("中") ? 2 : 3);
                    // The date is sent as displayed: "yyyy-MM-dd" from showInfo, or "yyyy年MM月dd日"
                    // after the picker or day field changes it.
                    getPresenter().setExecDate(tvPredictConsumeDate.getText().toString());
                    getPresenter().setNote(etDescription.getText().toString().trim());
                    getPresenter().setCardCode(tvCarNumber.getText().toString());
                    getPresenter().setProjectType(Integer.parseInt(projectTag[1]));

                    getPresenter().start(getPresenter().EDIT_PROJECT);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Customer results replace all three customer fields and the id tag. data is null when the
        // picker returns without extras.
        if (requestCode == REQUEST_CODE_SELECT_CUSTOMER && resultCode == RESULT_OK && data
                != null) {

            tvCarNumber.setText(data.getStringExtra("CarCode"));
            tvName.setText(data.getStringExtra("Name"));
            // 0 when the ID extra is missing.
            tvName.setTag(data.getIntExtra("ID", 0));
            tvPhoneNumber.setText(data.getStringExtra("Mobile"));

        } else if (requestCode == REQUEST_CODE_SELECT_PROJECT && resultCode == RESULT_OK && data
                != null) {

            tvSelectProject.setText(data.getStringExtra("Name"));
            tvSelectProject
                    .setTag(data.getIntExtra("ID", 0) + ";" + data.getIntExtra("ProjectType", -1));

            // The picked project's price only replaces the quote when the user has not edited it.
            if (quoteHasFocusText.equals(quoteLoseFocusText)) {
                etQuote.setText(data.getStringExtra("Price"));
            }

        }
    }

    // 显示修改结果
    public void showEditResult(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();

            ToastUtil.showToast("修改成功");
        } else {
            ToastUtil.showToast("修改失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCustomer(CustomerEvent event) {
        // Fills the same customer fields and tag as the customer picker result, so save sees a
        // chosen customer.
        Customer customer = event.data;

        tvCarNumber.setText(customer.mCarNo);
        tvName.setText(customer.mName);
        tvName.setTag(customer.ID);
        tvPhoneNumber.setText(customer.mMobile);
    }

}
