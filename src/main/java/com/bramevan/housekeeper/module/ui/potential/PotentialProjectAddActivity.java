/*
 * Collects the details of a new potential project for a customer and hands them to the presenter
 * for submission. The customer comes from the launching intent, from a customer search result, or
 * from a CustomerEvent, and its id is kept as the tag of tvName. The project's "id;type" pair is
 * kept as the tag of tvSelectProject. Watchers keep the quote to two decimals and keep the days
 * and date fields in step. Save checks the form, copies every value into the presenter through its
 * setters, and only then calls start, which later reports back through showAddResult.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.CustomerEvent;
import com.bramevan.housekeeper.data.model.Customer;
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
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(PotentialProjectAddPresenter.class)
public class PotentialProjectAddActivity extends BaseActivity<PotentialProjectAddPresenter> {
    private TextView tvCarNumber, tvName, tvPhoneNumber, tvIntentionDegree, tvPredictConsumeDate, tvSelectProject;
    private EditText etPredictConsumeDay, etDescription, etQuote;
    /**
     * The two request codes tell apart the results handled in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT_CUSTOMER = 1000;
    private final int REQUEST_CODE_SELECT_PROJECT = 1001;
    private final int PERMISSION_CAMERA = 1;

    /**
     * Filled in getExtra; positions 0, 1 and 2 are the indexes the intention selector reports
     * back.
     */
    private List<String> intentionList = new ArrayList<>();
    /**
     * Index of the current intention choice, passed to the selector so it can open on that choice;
     * it starts at 0, the first label.
     */
    private int curSelectIntentionPosition = 0;
    //记录报价输入框获得焦点和失焦时的文字
    private String quoteHasFocusText = "";
    /**
     * Both texts start empty, so if the quote field was never focused they are equal and a chosen
     * project's price fills the quote.
     */
    private String quoteLoseFocusText = "";
    private TextView tvInputCount;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("添加潜在项目");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_potential_project;
    }

    @Override
    public void getExtra() {
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        intentionList.add("高");
        intentionList.add("中");
        intentionList.add("低");
    }

    @Override
    protected void initView() {
        tvCarNumber = (TextView) findView(R.id.tvCarNumber);
        tvName = (TextView) findView(R.id.tvName);
        tvPhoneNumber = (TextView) findView(R.id.tvPhoneNumber);
        tvSelectProject = (TextView) findView(R.id.tvSelectProject);
        etQuote = (EditText) findView(R.id.etQuote);
        tvIntentionDegree = (TextView) findView(R.id.tvIntentionDegree);
        tvPredictConsumeDate = (TextView) findView(R.id.tvPredictConsumeDate);
        etPredictConsumeDay = (EditText) findView(R.id.etPredictConsumeDay);
        etDescription = (EditText) findView(R.id.etDescription);
        tvInputCount = (TextView) findView(R.id.tvInputCount);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // -1 means the caller passed no customer, so the customer fields keep their layout text
        // and no tag is set.
        int id = intent.getIntExtra("customerId", -1);
        if (id != -1) {
            tvCarNumber.setText(intent.getStringExtra("carCode"));
            tvName.setText(intent.getStringExtra("name"));
            // The tag holds the customer id; save treats a missing tag as "no customer chosen".
            tvName.setTag(id);
            tvPhoneNumber.setText(intent.getStringExtra("phone"));
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.rlSearch).subscribe(aVoid -> {
            Intent intent = new Intent(this, CustomerQueryActivity.class);
            intent.putExtra("isBack", true);
            startActivityForResult(intent, REQUEST_CODE_SELECT_CUSTOMER);
        });
        // RxPermissions.ensure emits true only when every permission in the requested set is
        // granted; after that, a module permission is still needed before the scanner opens.
        ClickView(R.id.ivScan).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE)).subscribe(granted -> {
            if (granted) {
                if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN_CAR_CODE)) {
                    ToastUtil.showToast("请联系客户经理开通此功能");
                } else {
                    LaunchUtil.launchActivity(this, CarCodeActivity.class);
                }
            } else {
                DialogUtil.showPermissionDialog(this, "相机或存储");
            }
        });
        ClickView(R.id.tvSelectProject).subscribe(aVoid -> {
            // Clearing focus fires the focus listener, which records quoteLoseFocusText before the
            // project picker opens; onActivityResult compares it with the text held when focus was
            // gained.
            etQuote.clearFocus();
            startActivityForResult(new Intent(this, PotentialProjectSelectActivity.class), REQUEST_CODE_SELECT_PROJECT);
        });
        etQuote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                // Returns when there is no dot, or when the dot is the first character.
                if (posDot <= 0) {
                    return;
                }
                // Only one character at a time is removed, right after the second decimal; changes
                // made here fire the watcher again. For example, typing 5 after "12.34" gives dot
                // index 2 and 3 decimals, so delete(5, 6) leaves "12.34".
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
        etQuote.setOnFocusChangeListener((view, b) -> {
            if (b) {// 得到焦点
                quoteHasFocusText = etQuote.getText().toString();
            } else {
                quoteLoseFocusText = etQuote.getText().toString();
            }
        });

        ClickView(R.id.tvIntentionDegree).subscribe(aVoid -> {
            SimplePopWindowUtils.getSimpleSelector(PotentialProjectAddActivity.this, 400,
                    intentionList, curSelectIntentionPosition,
                    position -> {
                        curSelectIntentionPosition = position;
                        tvIntentionDegree.setText(intentionList.get(curSelectIntentionPosition));
                    })
                    .showAsDropDown(tvIntentionDegree, 0, 50);
        });

        ClickView(R.id.tvPredictConsumeDate).subscribe(view -> {
            TimePickerDialogBuild.create(this)
                    .setOnTimeSelectListener(millis -> {
                        // Takes the first ten characters of the current time string with midnight
                        // appended, so that a date picked for today still counts as not earlier
                        // than the threshold.
                        long currentTimeMillis = TimeUtils.string2Millis(TimeUtils.getNowTimeString().substring(0, 10) + " 00:00:00");
                        if (millis >= currentTimeMillis) {
                            String timeStr = TimeUtils.millis2String(millis, "yyyy" + "年" + "MM月dd日");
                            tvPredictConsumeDate.setText(timeStr);
                            long days = TimeUtils.getTimeSpan(millis, currentTimeMillis, ConstUtils.TimeUnit.DAY);
                            // Setting the days text fires the days watcher, which recomputes the
                            // date label from today plus these days.
                            etPredictConsumeDay.setText(days + "");
                        } else {
                            ToastUtil.showToast("请选择今天或大于今天的日期");
                        }
                    })
                    .setTitle("请选择日期")
                    .buildDatePicker()
                    .show();
        });
        etPredictConsumeDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typed days are turned back into a date: today plus day days, so "3" shows the
                // date three days from now. Clearing the field brings back the placeholder text
                // that save treats as "no date".
                String dayStr = etPredictConsumeDay.getText().toString();
                if (TextUtils.isEmpty(dayStr)) {
                    tvPredictConsumeDate.setText("请选择日期");
                } else {
                    int day = Integer.parseInt(dayStr);
                    Date date = TimeUtils.getNowTimeDate();
                    Date afterDay = TimeUtils.addDate(date, day);
                    String dateTime = TimeUtils.date2String(afterDay, "yyyy" + "年" + "MM月dd日");
                    tvPredictConsumeDate.setText(dateTime);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Builds the counter as "(length/100)", so 25 characters show "(25/100)".
                String countStr = "(" + etDescription.getText().toString().length() + "/100)";
                tvInputCount.setText(countStr);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ClickView(R.id.butSave).subscribe(aVoid -> {
            // Each check is an empty state: no customer tag, no project tag, a blank quote, or the
            // date placeholder still showing.
            if (tvName.getTag() == null || tvSelectProject.getTag() == null
                    || TextUtils.isEmpty(etQuote.getText().toString().trim())
                    || tvPredictConsumeDate.getText().equals("请选择日期")) {
                ToastUtil.showToast("信息不完整");
                return;
            }
            String priceStr = etQuote.getText().toString();
            // A leading or trailing dot passes the text watcher, so it is rejected here before
            // parsing.
            if (priceStr.substring(0, 1).equals(".") || priceStr.substring(priceStr.length() - 1).equals(".")) {
                ToastUtil.showToast("价格输入有误");
                return;
            }
            if (Double.parseDouble(priceStr) >= 100000000) {
                ToastUtil.showToast("价格只能小于100000000");
                return;
            }

            String daystr = etPredictConsumeDay.getText().toString();
            // The limit is 365 days ahead.
            if (Integer.parseInt(daystr) > 365) {
                ToastUtil.showToast("预计消费时间不能大于365天");
                return;
            }
            getPresenter().setCustomerId(Integer.parseInt(tvName.getTag().toString()));
            getPresenter().setCustomeName(tvName.getText().toString());
            getPresenter().setMobile(tvPhoneNumber.getText().toString());
            // The tag was built in onActivityResult as "ID;ProjectType", so "12;2" gives project
            // id 12 and project type 2.
            String[] strings = tvSelectProject.getTag().toString().split(";");// id与类型
            getPresenter().setProjectId(Integer.parseInt(strings[0]));
            getPresenter().setProjectName(tvSelectProject.getText().toString());
            getPresenter().setPrice(priceStr);
            String typeStr = tvIntentionDegree.getText().toString();
            // Maps the three intention labels to 1, 2 and 3 in list order; any other text,
            // including whatever the view shows before a choice, maps to 3.
            getPresenter().setYiXiangType(typeStr.equals("高") ? 1 : (typeStr.equals("中") ? 2 : 3));
            getPresenter().setExecDate(tvPredictConsumeDate.getText().toString());
            getPresenter().setNote(etDescription.getText().toString().trim());
            getPresenter().setCardCode(tvCarNumber.getText().toString());
            getPresenter().setProjectType(Integer.parseInt(strings[1]));
            // The presenter reads its fields when this request starts, so all the setters above
            // must run first.
            getPresenter().start(PotentialProjectAddPresenter.ADD_PROJECT);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the form as it was.
        if (requestCode == REQUEST_CODE_SELECT_CUSTOMER && resultCode == RESULT_OK && data != null) {
            tvCarNumber.setText(data.getStringExtra("CarCode"));
            tvName.setText(data.getStringExtra("Name"));
            // Without an "ID" extra the tag becomes 0, which still counts as a chosen customer on
            // save.
            tvName.setTag(data.getIntExtra("ID", 0));
            tvPhoneNumber.setText(data.getStringExtra("Mobile"));
        } else if (requestCode == REQUEST_CODE_SELECT_PROJECT && resultCode == RESULT_OK && data != null) {
            tvSelectProject.setText(data.getStringExtra("Name"));
            // Without the extras the tag becomes "0;-1".
            tvSelectProject.setTag(data.getIntExtra("ID", 0) + ";" + data.getIntExtra("ProjectType", -1));
            // Equal texts mean the quote was not edited between gaining and losing focus, so the
            // project's own price replaces it.
            if (quoteHasFocusText.equals(quoteLoseFocusText)) {//如果用户没有手动修改报价，则自动填充
                etQuote.setText(data.getStringExtra("Price"));
            }
        }
    }

    public void showAddResult(boolean result) {
        if (result) {
            // RESULT_OK tells the launching screen that a project was added before this screen
            // closes.
            setResult(RESULT_OK);
            finish();
            ToastUtil.showToast("添加成功");
        } else {
            ToastUtil.showToast("添加失败");
        }
    }

    /**
     * The context must be a BaseActivity, since the cast is needed to start for a result; the id
     * sent here is the customerId that initData checks against -1.
     */
    public static void startActivity(Context context, int requestCode, int id, String carCode, String name, String phone) {
        Intent intent = new Intent(context, PotentialProjectAddActivity.class);
        intent.putExtra("customerId", id);
        intent.putExtra("carCode", carCode);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Fills the customer fields the same way the customer search result does, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCustomer(CustomerEvent event) {
        Customer customer = event.data;
        tvCarNumber.setText(customer.mCarNo);
        tvName.setText(customer.mName);
        tvName.setTag(customer.ID);
        tvPhoneNumber.setText(customer.mMobile);
    }
}
