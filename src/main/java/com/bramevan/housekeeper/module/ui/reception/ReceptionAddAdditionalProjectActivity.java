/*
 * Collects a name and an amount for an additional project, and limits the amount to two decimal
 * places while typing. On confirm it checks that both fields are non-blank, shows a loading dialog
 * and passes the trimmed values to ReceptionAddAdditionalProjectPresenter. The presenter closes
 * the dialog and finishes the screen when the server reports success.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionAddAdditionalProjectPresenter.class)
public class ReceptionAddAdditionalProjectActivity extends BaseActivity<ReceptionAddAdditionalProjectPresenter> {

    private EditText projectNameEt;
    private EditText amountEt;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        super.initTitleBar(titleBarBuilder);
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle("添加附加项目");
    }

    @Override
    protected void initView() {
        projectNameEt = (EditText) findView(R.id.etName);
        amountEt = (EditText) findView(R.id.etAmount);
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int dot = str.indexOf(".");
                // Returns for text with no dot (index -1) or one starting with a dot (index 0), so
                // neither case is trimmed.
                if (dot <= 0) {
                    return;
                }
                // 最多保留两位小数
                int lenght = str.length() - dot - 1;
                // Removes only the third character after the dot. Example: typing 12.345 gives dot
                // 2 and three decimals, so delete(5, 6) leaves 12.34.
                if (lenght > 2) {
                    s.delete(dot + 3, dot + 4);
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvSure).subscribe(o ->  {
            // The checks use trimmed text, so whitespace-only input counts as empty; the amount is
            // passed on as a string and not parsed here.
            if (projectNameEt.getText().toString().trim().isEmpty()) {
                ToastUtil.showToast("请输入项目名称");
                return;
            }

            if (amountEt.getText().toString().trim().isEmpty()){
                ToastUtil.showToast("请输入项目金额");
                return;
            }

            // The presenter closes this dialog once the server replies.
            showLoadingDialog();
            getPresenter().addAdditionalProject(projectNameEt.getText().toString().trim(), amountEt.getText().toString().trim());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_add_additional_project;
    }
}
