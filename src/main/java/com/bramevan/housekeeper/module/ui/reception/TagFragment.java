/*
 * Shows one page of remark tags in a three-column grid and forwards taps and long presses to the
 * host activity. The host passes the full list under "data", plus "page" and "totalPage", in the
 * arguments. onCreate slices this page's items into realData, which the PicturesAdapter built in
 * onCreateView displays. The host must implement CallbackValue, which onAttach checks.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.ReportRemarkModel;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TagFragment extends Fragment {
    private CallbackValue callbackValue;
    List<ReportRemarkModel> realData = new ArrayList<>();


    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement CallbackValue throws
        // IllegalArgumentException, so after attach callbackValue always refers to the host.
        if (!(context instanceof CallbackValue)) {
            throw new IllegalArgumentException("Activity must implements FragmentListener");
        }
        callbackValue = (CallbackValue) context;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page is zero-based and must be present; the default -1 would give a negative start index
        // and make subList throw IndexOutOfBoundsException.
        int index = getArguments().getInt("page", -1);
        int totalPage = getArguments().getInt("totalPage", -1);
        List data = (List<ReportRemarkModel>) getArguments().getSerializable("data");

        // 每页6项，最后一页取剩余全部
        if (totalPage == index + 1) {
            // The last page takes everything from index*6 to the end: with 14 items and totalPage
            // 3, page 2 gets items 12 and 13.
            realData.clear();
            realData.addAll(data.subList(index * 6, data.size()));
        } else {
            // Every other page takes exactly six items (page 1 gets items 6 to 11), so the list
            // must hold at least index*6+6 items.
            realData.clear();
            realData.addAll(data.subList(index * 6, index * 6 + 6));
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_child_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns, so a full page of six items fills two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        PicturesAdapter picturesAdapter = new PicturesAdapter<ReportRemarkModel>(getActivity(), R.layout.item_grid_remark, realData) {
            @Override
            protected void convert(final ViewHolder holder, final ReportRemarkModel item, final int position) {
                holder.setText(R.id.tvRemark, item.mRemark);
                // Clicks look up the item by its bound position in realData, which is this page's
                // slice and not the full list.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (callbackValue != null){
                            callbackValue.onItemClick(realData.get(position));
                        }
                    }
                });
                // Returning true consumes the long press, so the normal click listener does not
                // fire as well.
                holder.getConvertView().setOnLongClickListener(v -> {
                    if (callbackValue != null){
                        callbackValue.onLongItemClick(realData.get(position));
                    }
                    return true;
                });
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }

            @Override
            protected int getMaxSize() {
                return realData.size();
            }
        };
        recyclerView.setAdapter(picturesAdapter);
        return view;
    }

    /**
     * Fragment与宿主Activity交互接口
     */
    public interface CallbackValue {
        void onItemClick(ReportRemarkModel model);
        void onLongItemClick(ReportRemarkModel model);
    }
}
