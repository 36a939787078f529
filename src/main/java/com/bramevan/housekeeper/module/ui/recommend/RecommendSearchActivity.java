/*
 * Search screen for recommendations: the list base class inflates the list from a ViewStub and
 * shows rows built by getListAdapter. Pressing Enter in the search field hides the keyboard, gives
 * the trimmed keyword to the presenter, clears its block flag and asks for a refresh. Tapping a
 * row opens the article preview, and cancel closes the screen.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Recommend;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 推荐搜索
 *
 */
@RequiresPresenter(RecommendSearchPresenter.class)
public class RecommendSearchActivity extends BaseListActivity<Recommend.RecommendEntity, RecommendSearchPresenter> {

    private EditText etSearch;

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Recommend.RecommendEntity> data) {

        // Each row binds the image, title and company name. A tap uses the two-argument
        // actionStart, so leaving the preview simply returns here.
        return new CommonAdapter<Recommend.RecommendEntity>(this, R.layout.item_recommend, data){
            @Override
            protected void convert(ViewHolder holder, Recommend.RecommendEntity entity, int position) {

                //图片
                ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);
                UiUtil.setImage(ivImage, entity.mImgUrl);

                //标题
                holder.setText(R.id.tvRecommendTitle, entity.mTitle);

                //公司
                holder.setText(R.id.tvCompanyName, entity.mCompanyName);

                holder.getConvertView().setOnClickListener(v -> {
                    RecommendPreviewActivity.actionStart(RecommendSearchActivity.this, entity.mTitle, entity.mChainingPath);
                });
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_search;
    }

    @Override
    protected void initView() {

        etSearch = (EditText) findView(R.id.etSearch);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        // Every key event with the Enter code starts a search. Returning false lets the EditText
        // go on handling the key itself.
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(this);
                String keyword = etSearch.getText().toString().trim();
                getPresenter().setKeyword(keyword);

                //每次点击开始查询，都需要重新设置为false
                getPresenter().setReturn(false);
                requestRefreshData(true);
            }
            return false;
        });

        // Cancel only finishes the activity; no search state is kept.
        ClickView(R.id.tvCancel).subscribe(aVoid -> finish());
    }
}
