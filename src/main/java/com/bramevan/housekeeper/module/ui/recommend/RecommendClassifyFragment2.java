/*
 * Shows one recommendation category as a plain list of items, each opening a preview, with no
 * banner header. newInstance puts the category index in the arguments, and getExtra passes it to
 * RecommendClassifyPresenter2 as the typeId for its list requests. getListAdapter builds a
 * single-layout adapter over the list it is given.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Recommend;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RecommendClassifyPresenter2.class)
public class RecommendClassifyFragment2 extends BaseListFragment<Recommend.RecommendEntity,RecommendClassifyPresenter2> {
    /**
     * Category index, -1 when the argument is missing.
     */
    private int type = -1;


    public static RecommendClassifyFragment2 newInstance(int index) {
        final RecommendClassifyFragment2 fragment = new RecommendClassifyFragment2();

        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView() {
        ;
    }

    @Override
    protected void initData() {
        ;
    }

    @Override
    protected void setListener() {
        ;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void getExtra() {
        type = getArguments().getInt("type", -1);
        getPresenter().setTypeId(type);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Recommend.RecommendEntity> listData) {
        // Every row uses item_recommend, because RecommendClassifyPresenter2 adds no placeholder
        // row.
        return new CommonAdapter<Recommend.RecommendEntity>(getActivity(), R.layout.item_recommend, listData) {
            @Override
            protected void convert(final ViewHolder holder, final Recommend.RecommendEntity entity, final int position) {
                UiUtil.setImage((ImageView) holder.getView(R.id.ivImage), entity.mImgUrl, R.drawable.bg_loading_4_3_xiao, R.drawable
                        .bg_load_not_4_3_xiao);
                holder.setText(R.id.tvRecommendTitle, entity.mTitle);
                holder.setText(R.id.tvCompanyName, entity.mCompanyName);
                // Tapping a row opens the preview with its title and link path.
                holder.getConvertView().setOnClickListener(v -> {
                    RecommendPreviewActivity.actionStart(getActivity(), entity.mTitle, entity.mChainingPath);
                });
            }
        };
    }
}
