/*
 * Shows one recommendation category as a paged list whose first row is an advertising banner and
 * whose other rows open a preview of the item. newInstance stores the category in the arguments,
 * and getExtra passes it to the presenter. On page 1 the presenter inserts a null placeholder at
 * position 0, which gives the header delegate its row. Binding that header starts the presenter's
 * advertising request and keeps the banner view in bannerLayout. The result comes back through
 * showBanner, which fills the banner, hides it, or shows a fallback background.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Advertising;
import com.bramevan.housekeeper.data.model.Recommend;
import com.bramevan.housekeeper.module.widge.BannerLayout;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RecommendClassifyPresenter.class)
public class RecommendClassifyFragment extends BaseListFragment<Recommend.RecommendEntity,RecommendClassifyPresenter> {
    /**
     * Category index read from the arguments, -1 when missing.
     */
    private int type = -1;
    /**
     * Set when the header row is bound; showBanner returns early until then.
     */
    private BannerLayout bannerLayout;


    public static RecommendClassifyFragment newInstance(int index) {
        final RecommendClassifyFragment fragment = new RecommendClassifyFragment();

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
        // Forwards the category to the presenter, which sends it as typeId in getRecommendList.
        type = getArguments().getInt("type", -1);
        getPresenter().setTypeId(type);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Recommend.RecommendEntity> listData) {
        return new MultiItemTypeAdapter<>(getContext(),listData)
                .addItemViewDelegate(new ItemViewDelegate<Recommend.RecommendEntity>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_recommend_head;
                    }

                    // Only position 0 uses the header layout, matching the null placeholder the
                    // presenter adds on page 1; the entity passed here is that null and is not
                    // read.
                    @Override
                    public boolean isForViewType(final Recommend.RecommendEntity item, final int position) {
                        return position == 0;
                    }

                    @Override
                    public void convert(final ViewHolder holder, final Recommend.RecommendEntity entity, final int position) {
                        // Each bind of the header starts the advertising request; its reply
                        // reaches showBanner.
                        getPresenter().start(getPresenter().REQUEST_ADVERTISING);
                        bannerLayout = holder.getConvertView().findViewById(R.id.bannerLayout);

                        // Banner height is the screen width times 9/16, truncated: a 1080 px wide
                        // screen gives 607.5, so 607 px.
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // 按照16：9的比例，计算banner高度
                        int height = (int) ((width/16.0f)*9);
                        // 给bannerLayout赋上高度
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
                        // The layout params are cast to RelativeLayout.LayoutParams, so the
                        // banner's parent in item_recommend_head must be a RelativeLayout, or a
                        // ClassCastException follows.
                        layoutParams.height = height;
                        bannerLayout.setLayoutParams(layoutParams);
                    }
                }).addItemViewDelegate(new ItemViewDelegate<Recommend.RecommendEntity>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_recommend;
                    }

                    // Every row after the header shows one recommendation.
                    @Override
                    public boolean isForViewType(final Recommend.RecommendEntity item, final int position) {
                        return position != 0;
                    }

                    @Override
                    public void convert(final ViewHolder holder, final Recommend.RecommendEntity entity, final int position) {
                        UiUtil.setImage((ImageView) holder.getView(R.id.ivImage), entity.mImgUrl, R.drawable.bg_loading_4_3_xiao, R.drawable
                                .bg_load_not_4_3_xiao);
                        holder.setText(R.id.tvRecommendTitle, entity.mTitle);
                        holder.setText(R.id.tvCompanyName, entity.mCompanyName);
                        // Opens the preview with the item's title and link path.
                        holder.getConvertView().setOnClickListener(v -> {
                            RecommendPreviewActivity.actionStart(getActivity(), entity.mTitle, entity.mChainingPath);
                        });
                    }
                });
    }

    /**
     * Called by the presenter with the outcome of the advertising request and, on success, its
     * list.
     */
    public void showBanner(boolean isSuccess, List<Advertising> list) {
        if (bannerLayout == null)
            return;
        List<String> imgUrl = new ArrayList<>();
        if (isSuccess) {
            // A successful but null or empty list hides the banner entirely.
            if (list == null || list.size() < 1) {
                if (bannerLayout != null)
                    bannerLayout.setVisibility(View.GONE);
            } else {
                // One image entry is added per advertisement in list order, so a banner index maps
                // straight back to list.get(index). An ad without an image URL gets a fixed
                // placeholder entry instead of being dropped, which keeps this mapping intact.
                for (Advertising advertising : list) {
                    if (TextUtils.isEmpty(advertising.mAdvertisingImgUrl)) {
                        imgUrl.add("2131230837");
                    } else {
                        imgUrl.add(advertising.mAdvertisingImgUrl);
                    }
                }


                bannerLayout.setViewResAndUrl(imgUrl);
                bannerLayout.setOnBannerItemClickListener(index -> {
                    final Advertising currentAd = list.get(index);
                    // Banner clicks open the ad's link under the fixed title "详情".
                    RecommendPreviewActivity.actionStart(getActivity(), "详情", currentAd.mChainingPath);
                });
            }
        } else {
            // On failure the banner stays in place but shows the not-loaded background.
            bannerLayout.setBackgroundResource(R.drawable.bg_load_not_16_9);
        }

    }
}
