/*
 * Full-screen overlay for typing a new bill description. Both buttons reject empty text with a
 * toast, then pass the text to the presenter. Their flag decides whether the screen closes after
 * the save. The presenter calls saveSuccess back once the description has been stored. Tapping the
 * background closes the overlay, and the content shifts when the keyboard opens.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.text.TextUtils;
import android.widget.EditText;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.bramevan.housekeeper.utils.SoftKeyBoardListener;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionDescribePresenter.class)
public class ReceptionDescribeActivity extends BaseActivity<ReceptionDescribePresenter> {

    private EditText edtDescribe;

    @Override
    protected void initView() {
        edtDescribe = (EditText) findView(R.id.edtDescribe);
    }

    @Override
    protected void setListener() {
        // A tap on any free area of the root view closes the overlay without saving.
        getBaseContentView().setOnClickListener(view -> finish());
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls the whole content up by the keyboard height so the field stays visible;
                // keyBoardHide scrolls back to 0.
                getBaseContentView().scrollTo(0, height);

            }

            @Override
            public void keyBoardHide(int height) {
                getBaseContentView().scrollTo(0, 0);
            }
        });


        // Save passes true so saveSuccess closes the screen.
        ClickView(R.id.tvSave).subscribe(mView -> {
            if (TextUtils.isEmpty(edtDescribe.getText().toString())) {
                ToastUtil.showToast("描述内容不能为空");
                return;
            }
            getPresenter().saveDescribe(edtDescribe.getText().toString(), true);
        });

        // Save-and-new passes false, so the field is cleared but the screen stays open for another
        // entry.
        ClickView(R.id.tvSaveAndNew).subscribe(mView -> {

            if (TextUtils.isEmpty(edtDescribe.getText().toString())) {
                ToastUtil.showToast("描述内容不能为空");
                return;

            }
            getPresenter().saveDescribe(edtDescribe.getText().toString(), false);
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimation.AnimOut(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_describe;
    }

    @Override
    protected void initData() {

    }

    /**
     * The field is cleared and the success toast shows in both modes. Only isSave true also hides
     * the keyboard and closes.
     */
    public void saveSuccess(boolean isSave) {
        edtDescribe.setText("");
        ToastUtil.showToast("添加成功");
        if (isSave) {
            KeyboardUtils.hideSoftInput(this, edtDescribe);
            finish();
        }
    }

}
