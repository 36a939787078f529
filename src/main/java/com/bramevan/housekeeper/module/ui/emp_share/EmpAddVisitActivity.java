/*
 * Screen for recording one follow-up visit against a customer's pending events. getExtra hands the
 * event list and customer id to EmpAddVisitPresenter, and initData binds that same presenter list
 * into a three-column grid. The text box mirrors its content into the presenter and a length
 * counter. Save starts REQUEST_ADD only when content is non-empty. AddSuccess shows the server
 * message and closes the screen with RESULT_OK.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.PendingEventOfCustomer;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpAddVisitPresenter.class)
public class EmpAddVisitActivity extends BaseActivity<EmpAddVisitPresenter> {

    private static final String KEY_EVENT = "event";
    private static final String KEY_CUSTOMER_ID = "customerId";
    private RecyclerView rvProject;
    private TextView tvCount;
    private LinearLayout llMain;
    private TextView tvSave;

    /**
     * The events travel as a Serializable, which is why an ArrayList is required. The id is read
     * back with 0 as its default.
     */
    public static Bundle buildBundle(ArrayList<PendingEventOfCustomer> event, int customId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EVENT, event);
        bundle.putInt(KEY_CUSTOMER_ID, customId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Unchecked cast. This is null when the extra is absent.
        List<PendingEventOfCustomer> event = (List<PendingEventOfCustomer>) getIntent().getSerializableExtra(KEY_EVENT);
        int customerId = getIntent().getIntExtra(KEY_CUSTOMER_ID,0);
        getPresenter().setCustomerId(customerId);
        getPresenter().setEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_addvisit;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle(R.string.emp_title_addvisit);
    }

    @Override
    protected void initView() {
        rvProject = findView(R.id.rvProject);
        tvCount = findView(R.id.tvCount);
        llMain = findView(R.id.llMain);
        tvSave = findView(R.id.tvSave);
    }

    @Override
    protected void initData() {
        rvProject.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid shows exactly the presenter's event list, so it relies on getExtra having
        // stored that list.
        rvProject.setAdapter(new CommonAdapter<PendingEventOfCustomer>(this, R.layout.item_visit_project, getPresenter().getEvent()) {
            @Override
            protected void convert(ViewHolder holder, PendingEventOfCustomer obj, int position) {
                // The label comes from EventType.getEventType for the event's mHuiFangType.
                holder.setText(R.id.tvProject, EventType.getEventType(obj.mHuiFangType).describe);
            }
        });
    }

    @Override
    protected void setListener() {
        // RxTextView emits the current text on subscribe as well as on each change. The counter
        // therefore starts at (0/100), and the presenter's content is set from the start.
        RxTextView.textChanges((TextView) findView(R.id.edtContent))
                .subscribe(s -> {
                    // Shows the typed length against 100, for example (12/100).
                    tvCount.setText(new StringBuilder("(").append(s.length()).append("/100)"));
                    getPresenter().setContent(s.toString());
                });

        // Shows a toast and stops here when the content is null or empty, so no request starts.
        ClickView(tvSave).filter(s -> {
            if (TextUtils.isEmpty(getPresenter().getContent())) {
                ToastUtil.showToast(R.string.emp_content_empty_remind);
                return false;
            }
            return true;
        }).subscribe(view -> {
            // The presenter sends the customer id, events and content it holds at this moment.
            getPresenter().start(EmpAddVisitPresenter.REQUEST_ADD);
        });
    }

    // Scrolls main so that scroll stays above the soft keyboard when it is shown
    public void addLayoutListener(final View main, final View scroll) {
        // Runs on every global layout pass. Each call adds another listener.
        main.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            main.getWindowVisibleDisplayFrame(rect);
            // Height hidden below the visible frame. For example, a root of 1920 with a visible
            // bottom of 1100 gives 820.
            int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
            // More than 100 px hidden counts as the keyboard being shown. Anything less resets the
            // scroll to 0.
            if (mainInvisibleHeight > 100) {
                int[] location = new int[2];
                scroll.getLocationInWindow(location);
                // How far scroll's bottom sits below the visible bottom. For example, top 1000
                // plus height 300 minus 1100 gives 200, which main scrolls by.
                int scrollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                main.scrollTo(0, scrollHeight);
            } else {
                main.scrollTo(0, 0);
            }
        });
    }

    /**
     * Shows the server message, then returns RESULT_OK to the caller before closing.
     */
    public void AddSuccess(Response response) {
        ToastUtil.showToast(response.msg);
        setResult(RESULT_OK);
        finish();
    }
}
