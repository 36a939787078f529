/*
 * Row holder that looks up the tvRemark text view once so PageGridAdapter can bind it on each
 * reuse.
 */
package com.bramevan.housekeeper.module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;

class MyVH extends RecyclerView.ViewHolder {
    public TextView tv_title;

    public MyVH(View itemView) {
        super(itemView);
        tv_title = (TextView) itemView.findViewById(R.id.tvRemark);
    }
}
