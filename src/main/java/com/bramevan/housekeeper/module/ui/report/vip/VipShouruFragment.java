/*
 * Shows a numbered list of income entries that is handed in through the fragment arguments or
 * pushed later by a KakouEvent, with no fetch of its own. getExtra copies the argument list and
 * the action type into VipShouruListPresenter. The base list machinery then pulls rows from that
 * presenter's getListData. A KakouEvent whose type matches the action type replaces the
 * presenter's list and asks for a refresh, which rebuilds the rows from the new list. The fragment
 * is on the event bus from onCreate until onDestroy.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.KakouEvent;
import com.bramevan.housekeeper.data.model.CusomerIncome;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipShouruListPresenter.class)
public class VipShouruFragment extends BaseListFragment<CusomerIncome.Income, VipShouruListPresenter> {
    /**
     * Argument keys shared by newInstance and getExtra; both sides must use the same strings.
     */
    private static final String KEY_DATAS = "datas";
    private static final String KEY_ACTION_TYPE = "actionType";
    private CommonAdapter commonAdapter;

    /**
     * The list must be Serializable, since it is cast and stored that way in the Bundle, and the
     * cast fails if it is not.
     */
    public static VipShouruFragment newInstance(List datas, int actionType) {
        VipShouruFragment fragment = new VipShouruFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATAS, (Serializable) datas);
        args.putInt(KEY_ACTION_TYPE, actionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Assumes the fragment was built by newInstance; a missing action type reads as 0 from the
        // Bundle.
        Bundle bundle = getArguments();
        int actionType = bundle.getInt(KEY_ACTION_TYPE);

        List datas = (List) bundle.getSerializable(KEY_DATAS);
        // When no list was passed, the presenter's current list is left as it is and is not
        // emptied.
        if (datas != null) {
            getPresenter().datas.clear();
            getPresenter().datas.addAll(datas);
        }

        getPresenter().setActionType(actionType);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CusomerIncome.Income> datas) {
        // Rows are built from the list the base class hands in, not from the presenter field
        // directly.
        commonAdapter = new CommonAdapter<CusomerIncome.Income>(getContext(), R.layout.item_vip_kakou_detail, datas) {
            @Override
            protected void convert(ViewHolder holder, CusomerIncome.Income o, int position) {
                // The row number is the adapter position plus one, so the first row shows 1.
                holder.setText(R.id.tvNO, Integer.toString(position + 1));
                holder.setText(R.id.tvVipCard, o.mName);
                holder.setText(R.id.tvMoney, o.mRealAmount);
            }
        };

        return commonAdapter;
    }

    @Override
    protected void initRecycleView(RecyclerView mRecyclerView) {
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each row a one-unit bottom gap, scaled by AutoUtils to the screen height,
                // to act as a separator line.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_kakou;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription tied to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getEvent(KakouEvent event) {
        // Several of these fragments may listen at once; only the one whose action type equals the
        // event's type reacts, and all others return here.
        if (event.mType != getPresenter().actionType) {
            return;
        }

        getPresenter().getDatas().clear();
        // event.data must be a List; setDatas clears and copies it into the presenter's list.
        getPresenter().setDatas((List) event.data);

        // Re-runs getListData, which returns a copy of the list just stored, so the rows show the
        // event's data.
        requestRefreshData(true);

    }
}
