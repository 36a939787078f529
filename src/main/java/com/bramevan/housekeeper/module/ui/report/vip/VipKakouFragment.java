/*
 * Lists one kind of card-deduction entry, each row showing a running number from 1, the card name
 * and the amount. The presenter holds the rows and the action type taken from the arguments. Rows
 * arrive either in the arguments or later in a KakouEvent whose type equals that action type. Such
 * an event replaces the presenter's rows and asks for a refresh, and the adapter binds each
 * SpendingData to item_vip_kakou_detail.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.KakouEvent;
import com.bramevan.housekeeper.data.model.CusomerSpending;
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

@RequiresPresenter(VipKakouListPresenter.class)
public class VipKakouFragment extends BaseListFragment<CusomerSpending.SpendingData, VipKakouListPresenter> {
    private static final String KEY_DATAS = "datas";
    private static final String KEY_ACTION_TYPE = "actionType";
    private CommonAdapter commonAdapter;

    /**
     * datas may be null, which is how VipKakouActivity calls it; a null list is stored as is, and
     * getExtra then leaves the presenter's rows untouched.
     */
    public static VipKakouFragment newInstance(List<CusomerSpending.SpendingData> datas,int actionType) {
        VipKakouFragment kakouFragment = new VipKakouFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATAS, (Serializable) datas);
        bundle.putInt(KEY_ACTION_TYPE,actionType);
        kakouFragment.setArguments(bundle);
        return kakouFragment;
    }

    @Override
    public void getExtra() {
        Bundle bundle = getArguments();
        int actionType = bundle.getInt(KEY_ACTION_TYPE);
        List<CusomerSpending.SpendingData> datas = (List<CusomerSpending.SpendingData>) bundle.getSerializable(KEY_DATAS);
        // Only a non-null list replaces the presenter's rows, so a fragment created without data
        // starts with an empty list.
        if (datas != null) {
            getPresenter().datas.clear();
            getPresenter().datas.addAll(datas);
        }
        getPresenter().setActionType(actionType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_kakou;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CusomerSpending.SpendingData> datas) {
        commonAdapter = new CommonAdapter<CusomerSpending.SpendingData>(getContext(), R.layout.item_vip_kakou_detail, datas) {
            @Override
            protected void convert(ViewHolder holder, CusomerSpending.SpendingData data, int Position) {
                // Position is zero-based, so the first row shows 1.
                holder.setText(R.id.tvNO, Integer.toString(Position + 1));
                holder.setText(R.id.tvVipCard, data.mName);
                holder.setText(R.id.tvMoney, data.mCardAmount);
            }
        };
        return commonAdapter;
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        // Not focusable, so the list does not take focus from the surrounding layout.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a bottom gap of one design unit, scaled by AutoUtils to the screen
                // height.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers for KakouEvent; onDestroy unregisters it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getEvent(KakouEvent kakouEvent) {
        // Both tab fragments receive every KakouEvent, and the type check makes each keep only its
        // own list. For example, an event of type 2 changes only the fragment created with action
        // type 2.
        if (kakouEvent.mType==getPresenter().actionType){
            getPresenter().getDatas().clear();
            // The raw List cast accepts whatever the event carries, and setDatas copies it into
            // the presenter's own list before the refresh.
            getPresenter().setDatas((List) kakouEvent.data);
            requestRefreshData(true);
        }
    }
}
