/*
 * Binds course menu groups, each row showing the group title above a nested two-column grid of
 * that group's children. Each child shows its picture, loaded with Glide into a rounded image, and
 * tapping it opens JikeTutorialActivity with the child's ID and name. The context given to the
 * constructor serves the grid layout, the image loading and the launches.
 */
package com.bramevan.housekeeper.module.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VideoMenuInfo;
import com.bramevan.housekeeper.module.ui.course.JikeTutorialActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CourseMenuAdapter extends CommonAdapter<VideoMenuInfo.VideoMenu> {
    private Context context;
    private List<VideoMenuInfo.VideoMenu> data;

    public CourseMenuAdapter(Context context, List<VideoMenuInfo.VideoMenu> data) {
        super(context, R.layout.item_course_menu, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(ViewHolder holder, VideoMenuInfo.VideoMenu videoMenu, int position) {
        //1.标题
        holder.setText(R.id.tvTitle, videoMenu.mName);
        //2.子资源
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);
        // A new layout manager and inner adapter are set on every bind because the row is recycled
        // and must show this group's children, not those of the group it showed before.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // With nested scrolling off, the inner grid does not take scroll gestures away from the
        // outer list.
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView.setAdapter(new CommonAdapter<VideoMenuInfo.VideoMenu>(context, R.layout.item_course_menuimage,
                videoMenu.mChildren) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuInfo.VideoMenu item, int position0) {
                ImageView ivCourse = holder.getView(R.id.ivCourse);
                // Both the source and the transformed image are disk-cached, the default image
                // covers loading and failure, and the corner radius is 20 design units scaled to
                // screen width.
                Glide.with(context).load(item.mPicUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaut_image)
                        .error(R.drawable.defaut_image)
                        .fitCenter()
                        .bitmapTransform(new RoundedCornersTransformation(context, AutoUtils.getPercentWidthSize(20), 0,
                                RoundedCornersTransformation.CornerType.ALL))
                        .into(ivCourse);
                // The numeric ID is passed as a string, together with the child's name.
                holder.setOnClickListener(R.id.ivCourse, v -> LaunchUtil.launchActivity(context, JikeTutorialActivity.class,
                        JikeTutorialActivity.buildBundle(String.valueOf(item.mID), item.mName)));
            }
        });

    }

}
