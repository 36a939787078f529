/*
 * Shows one page of the project picker: a paged list of selectable projects, filtered by a project
 * type id stored in the fragment arguments. Each row is drawn with one of three layouts, chosen by
 * the project's type. Tapping a row sends its id, name, price and type back as the host activity's
 * result and finishes it.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.PotentialProjectSelect;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PotentialProjectSelectPresenter.class)
public class PotentialProjectSelectFragment extends BaseListFragment<PotentialProjectSelect.DataEntity,
        PotentialProjectSelectPresenter> {

    /**
     * Argument key for the type id; the presenter's default of -1 is also what the first tab
     * passes.
     */
    private static final String KEY_TYPE_ID = "typeId";

    public static PotentialProjectSelectFragment newInstance(int typeId) {
        PotentialProjectSelectFragment fragment = new PotentialProjectSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE_ID, typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Copies the type id from the arguments into the presenter, which sends it with every page
        // request.
        int typeId = getArguments().getInt(KEY_TYPE_ID);
        getPresenter().setProjectType(typeId);
    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<PotentialProjectSelect.DataEntity> data) {
        return new CommonAdapter<PotentialProjectSelect.DataEntity>(getActivity(),
                R.layout.item_potential_project_select,
                data) {
            @Override
            protected void convert(ViewHolder holder, PotentialProjectSelect.DataEntity entity,
                                   int position) {
                // Every branch sets the visibility of all three layouts because a recycled holder
                // may still show an earlier row's layout. Type 2 uses the second layout with the
                // included items. Types 3 and 4 use the third, with only name, price and type.
                // Every other type, such as 0 or 1, uses the first, with spec and code. For
                // example, a type 3 row hides layout1 and layout2 and shows layout3.
                if (entity.mProjectType == 2) {
                    holder.setVisible(R.id.layout1, false);
                    holder.setVisible(R.id.layout2, true);
                    holder.setVisible(R.id.layout3, false);

                    holder.setText(R.id.tvName2, entity.mName);
                    holder.setText(R.id.tvInclude2, "包含：" + entity.mIntroduce);
                    holder.setText(R.id.tvPrice2, "¥ " + NumberUtils.convert(entity.mPrice));
                    holder.setText(R.id.tvType2, getTypeName(entity.mProjectType));
                } else if (entity.mProjectType == 3 || entity.mProjectType == 4) {
                    holder.setVisible(R.id.layout1, false);
                    holder.setVisible(R.id.layout2, false);
                    holder.setVisible(R.id.layout3, true);

                    holder.setText(R.id.tvName3, entity.mName);
                    holder.setText(R.id.tvPrice3, "¥ " + NumberUtils.convert(entity.mPrice));
                    holder.setText(R.id.tvType3, getTypeName(entity.mProjectType));
                } else {
                    holder.setVisible(R.id.layout1, true);
                    holder.setVisible(R.id.layout2, false);
                    holder.setVisible(R.id.layout3, false);
                    holder.setText(R.id.tvName, entity.mName);
                    holder.setText(R.id.tvSpecification, "规格：" + entity.mGuiGe);
                    holder.setText(R.id.tvEncoding, "编码：" + entity.mNameCode);
                    holder.setText(R.id.tvPrice, "¥ " + NumberUtils.convert(entity.mPrice));
                    holder.setText(R.id.tvType, getTypeName(entity.mProjectType));
                }

                // The result extras use the keys ID, Name, Price and ProjectType, and the host
                // activity is finished right after RESULT_OK is set.
                holder.getConvertView().setOnClickListener(view -> {
                    Intent intent = new Intent();
                    intent.putExtra("ID", entity.mID);
                    intent.putExtra("Name", entity.mName);
                    intent.putExtra("Price", entity.mPrice);
                    intent.putExtra("ProjectType", entity.mProjectType);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                });
            }
        };
    }

    /**
     * Maps a type id to its tab label; any id outside 0 to 4 gets the fallback label.
     */
    private String getTypeName(int pType) {
        switch (pType) {
            case 0:
                return "服务";
            case 1:
                return "配件";
            case 2:
                return "套餐";
            case 3:
                return "附加";
            case 4:
                return "自定义";
        }
        return "未知";
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the listViewStub that getListViewStub looks up.
        return R.layout.fragment_coupon_report;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }
}
