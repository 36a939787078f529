/*
 * Shows repair records for a vehicle, each as either an image card or a text card, and reminds the
 * user to pay when the presenter finds the query is charged. newInstance stores the VIN string,
 * and getExtra hands it to CustomerRecordCountryPresenter. The presenter supplies the list and
 * also updates the query tip through this fragment. The presenter's public mIsUnPay flag is
 * shared: the presenter sets it when a charge applies, and setUserVisibleHint shows the reminder
 * and clears the flag once the page becomes visible.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.RepairRecord;
import com.bramevan.housekeeper.module.dialog.RemindDialogIos;
import com.bramevan.housekeeper.module.ui.LargeImageActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Shows repair records fetched by VIN. The presenter drives the query tip through the setters
 * below.
 */
@RequiresPresenter(CustomerRecordCountryPresenter.class)
public class CustomerRecordCountryFragment extends BaseListFragment<RepairRecord.RecordResultBean, CustomerRecordCountryPresenter> {
    /**
     * Key for the VIN string in the arguments; newInstance and getExtra must use the same key.
     */
    private static final String KEY_CUSTOMER_VIN = "customerId";

    public CustomerRecordCountryFragment() {
    }

    public static CustomerRecordCountryFragment newInstance(String customerVin) {
        CustomerRecordCountryFragment fragment = new CustomerRecordCountryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CUSTOMER_VIN, customerVin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country_record;
    }

    @Override
    public void getExtra() {
        // Read as a String, so a missing key gives null.
        String customerVin = getArguments().getString(KEY_CUSTOMER_VIN);
        getPresenter().setVin(customerVin);
    }

    private TextView tvQueryTip;

    @Override
    protected void initView() {
        tvQueryTip = (TextView) findView(R.id.tvQueryTip);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }


    @Override
    public RecyclerView.Adapter getListAdapter(List<RepairRecord.RecordResultBean> list) {
        return new CommonAdapter<RepairRecord.RecordResultBean>(getContext(), R.layout.item_customer_payrecord_country, list) {
            @Override
            protected void convert(ViewHolder holder, RepairRecord.RecordResultBean item, int position) {
                // An istext of 0 marks an image record: both text blocks and the separator are
                // hidden and the image is loaded from mImages. Any other value shows the text
                // fields instead.
                if(item.istext == 0) {
                    holder.setVisible(R.id.layoutInfo1, false);
                    holder.setVisible(R.id.tvLine, false);
                    holder.setVisible(R.id.layoutInfo2, false);

                    holder.setVisible(R.id.ivInfo, true);
                    UiUtil.setImage((ImageView) holder.getView(R.id.ivInfo), item.mImages);

                    // Tapping an image card opens mImages in LargeImageActivity.
                    holder.getConvertView().setOnClickListener(v -> LargeImageActivity.actionStart(getActivity(), item.mImages));
                }else{
                    holder.setText(R.id.tvDate, item.mDate);
                    // Mileage is shown with the suffix "公里" (kilometres).
                    holder.setText(R.id.tvKilm, item.mKilm + "公里");
                    holder.setText(R.id.tvDetail, item.mDetail);
                    holder.setText(R.id.tvRemark, item.mRemark);

                    holder.setText(R.id.tvMaterial, item.mCailiao);
                    holder.setText(R.id.tvOther, item.mOther);

                    holder.setVisible(R.id.layoutInfo1, true);
                    holder.setVisible(R.id.tvLine, true);
                    holder.setVisible(R.id.layoutInfo2, true);

                    holder.setVisible(R.id.ivInfo, false);
                    // Holders are recycled, so the listener is cleared here; a card that last
                    // showed an image would otherwise keep opening that image.
                    holder.getConvertView().setOnClickListener(null);
                }
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recycleView) {
        // Runs the base setup first, then adds a top gap of 29, scaled by AutoUtils, above every
        // item including the first.
        super.initRecycleView(recycleView);
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = AutoUtils.getPercentHeightSize(29);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows the reminder only when the page becomes visible while the presenter has flagged an
        // unpaid query. Clearing the flag afterwards means each flag gives one reminder. The
        // presenter's showIfUnPay covers the case where the page is already visible.
        if (isVisibleToUser && getPresenter().mIsUnPay) {
            showUnPayRemind();
            getPresenter().mIsUnPay = false;
        }
    }

    /**
     * Dialog with an empty title and a "取消" (cancel) button. Its text says that querying this VIN
     * costs 2 yuan and must be paid from a computer, not in the app.
     */
    public void showUnPayRemind(){
        BaseDialog.DialogContent content = new BaseDialog.DialogContent("", "取消")
                .setContent("查询此车架号需要2元,请到电脑端支付查询,暂不支持app上支付查询,可查询免费车架号的全国维修记录。");

        RemindDialogIos.show(getContext(), content);
    }

    /**
     * Both setters work on this fragment's view, so they need initView to have run first.
     */
    public void setQueryTip(String tip){
        tvQueryTip.setText(tip);
    }

    public void setTvQueryTipVisibility(boolean visibility){
        // true gives VISIBLE and false gives GONE, so a hidden tip takes no space.
        if(visibility) tvQueryTip.setVisibility(View.VISIBLE);
        else tvQueryTip.setVisibility(View.GONE);
    }
}
