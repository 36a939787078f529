/*
 * Shows one activity's draw prizes, using the public awardList as the single shared store. refresh
 * fills that list in place, the inner adapter reads it directly, and the static instance lets
 * other screens reach both the list and refresh. A tap on a row and the add button both open
 * AddAwardActivity_hx for the same activity, the first one with that prize attached.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw prizes of the activity in the "id" extra, all in one request, since the prize screen
 * sums their odds from awardList. Tapping a prize edits it; the add button adds one.
 */
public class AwardSettingActivity_hx extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy.
     */
    public static AwardSettingActivity_hx instance;
    /**
     * Changed only in place, never reassigned, so the adapter and readers through instance always
     * see the same object.
     */
    public List<AwardDetail> awardList = new ArrayList<>();

    /**
     * Passed to every request and to the prize editor.
     */
    private String activityId;
    private AwardSettingAdapter adapter;

    @Override
    public void getExtra() {
        activityId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_win_list;
    }

    @Override
    protected void initView() {
        instance = this;
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(R.string.title_activity_award_setting);
        findViewById(R.id.tv_topbar_right).setVisibility(View.GONE);
        findViewById(R.id.iv_topbar_right).setVisibility(View.GONE);
        RecyclerView rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
        rvStaffSend.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts out empty and shows whatever refresh later puts in awardList.
        adapter = new AwardSettingAdapter();
        rvStaffSend.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first load uses the same path that other screens can start through instance.
        refresh();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(v -> finish());
        // Adding passes only the activity id, while editing also passes the prize under "award".
        ClickView(R.id.bt_add).subscribe(v ->
                startActivity(new Intent(this, AddAwardActivity_hx.class).putExtra("id", activityId)));
    }

    /**
     * Replaces awardList with the activity's draw prizes (type 1).
     */
    public void refresh() {
        // Requests page 1 with up to 100 rows for this activity and type 1, and the request ends
        // when the activity is destroyed.
        RetrofitDao_hx.getInstance().getApiService().getAwardList(1, 100, activityId, 1)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<List<AwardDetail>>() {
                    @Override
                    public void onNext(List<AwardDetail> list) {
                        // The list is cleared before the null check, so a null response empties
                        // the screen.
                        awardList.clear();
                        if (list != null) awardList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared so that other screens stop calling refresh on a destroyed activity.
        instance = null;
        super.onDestroy();
    }

    /**
     * Prize rows: picture, name, price and draw odds. A tap opens the prize for editing.
     */
    class AwardSettingAdapter extends RecyclerView.Adapter<AwardSettingAdapter.ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_award_list, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Declared final because the click listener below captures it.
            final AwardDetail award = awardList.get(position);
            UiUtil.setImage(holder.iv_ac, award.imgUrl);
            // The quantity follows the name. For example, name "Cup" with num 3 shows "Cup x3".
            holder.tv_name.setText(award.name + " x" + award.num);
            // Odds are stored as fractions, e.g. 0.25 shows "25.0%".
            holder.tv_price.setText("￥：" + award.price + "  中奖率：" + award.awardOdds * 100 + "%");
            // The listener is set on every bind, so a recycled row opens the prize it now shows.
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(AwardSettingActivity_hx.this, AddAwardActivity_hx.class)
                    .putExtra("id", activityId).putExtra("award", award)));
        }

        @Override
        public int getItemCount() {
            return awardList.size();
        }

        /**
         * Finds the picture and the two text views once per inflated row.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_ac;
            TextView tv_name, tv_price;

            ItemViewHolder(View itemView) {
                super(itemView);
                iv_ac = (ImageView) itemView.findViewById(R.id.iv_ac);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
