/*
 * Form screen for creating an inventory goods item: it gathers typed fields and picked values into
 * one shared Goods object, checks them, and hands that object to the presenter to save. Category,
 * unit and default warehouse come back from picker screens through onActivityResult, and the part
 * attribute comes from a bottom list dialog; each of these writes straight into goods. On start it
 * asks the presenter whether wholesale is enabled and for a default barcode, and the presenter
 * answers through setWholesaleVisible and setBarcode. Plain save closes the screen on success,
 * while save-and-stock-in opens the stock-in screen with the saved goods instead.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Goods;
import com.bramevan.housekeeper.module.dialog.BottomListDialog;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionAddInventoryProjectPresenter.class)
public class ReceptionAddInventoryProjectActivity extends BaseActivity<ReceptionAddInventoryProjectPresenter> {

    private EditText barcodeEt;
    private EditText goodsNameEt;
    private EditText codeEt;
    private EditText specEt;
    private TextView classifyTv;
    private EditText priceEt;
    private TextView unitTv;
    private EditText lowInventoryEt;
    private EditText highInventoryEt;
    private TextView defaultWarehouseTv;
    TextView propertyTv;
    private EditText remarkEt;
    private TextView saveAndStockInTv;
    private TextView saveTv;
    private FrameLayout wholesaleLayout;
    private EditText wholesaleEt;

    /**
     * Request codes let onActivityResult tell which picker returned, so the three values must stay
     * distinct.
     */
    private final int REQUEST_CODE_CLASSIFY = 1;
    private final int REQUEST_CODE_UNIT = 2;
    private final int REQUEST_CODE_WAREHOUSE = 3;

    /**
     * Single Goods filled step by step: picker results set ids and names as they arrive, and
     * save() copies the text fields in just before submitting. The stock-in path later passes this
     * same object, with its id set by the presenter, to the next screen.
     */
    Goods goods = new Goods();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_add_inventory_project;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("添加库存项目");
    }

    @Override
    protected void initView() {
        barcodeEt = findView(R.id.etBarcode);
        goodsNameEt = findView(R.id.etName);
        codeEt = findView(R.id.etCode);
        specEt = findView(R.id.etSpec);
        classifyTv = findView(R.id.tvClassify);
        priceEt = findView(R.id.etPrice);
        unitTv = findView(R.id.tvUnit);
        lowInventoryEt = findView(R.id.etInventoryLow);
        highInventoryEt = findView(R.id.etInventoryHigh);
        defaultWarehouseTv = findView(R.id.tvDefaultWarehouse);
        propertyTv = findView(R.id.tvProperty);
        remarkEt = findView(R.id.etRemark);
        wholesaleLayout = findView(R.id.layWholesale);
        wholesaleEt = findView(R.id.etWholesale);
        saveTv = findView(R.id.tvSave);
        saveAndStockInTv = findView(R.id.tvSaveAndStockIn);

        // 限制最多两位小数
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Cuts input to two decimal places by deleting the third digit after the first dot.
            // For "12.345" the dot is at 2 and 6-2-1=3 > 2, so [5,6) is removed, giving "12.34".
            // The deletion changes the Editable and fires this watcher again, so "1.2345" loses
            // one digit per pass until it reads "1.23". A dot at position 0 fails the > 0 test, so
            // ".123" is left as typed.
            @Override
            public void afterTextChanged(Editable s) {
                String line = s.toString();
                int index = -1;
                if ((index = line.indexOf(".")) > 0) {
                    if (line.length() - index - 1 > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
            }
        };

        // One watcher serves all four fields; it keeps no state and edits only the Editable it is
        // handed.
        lowInventoryEt.addTextChangedListener(watcher);
        highInventoryEt.addTextChangedListener(watcher);
        wholesaleEt.addTextChangedListener(watcher);
        priceEt.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        // Both answers arrive later through setWholesaleVisible and setBarcode; until then the
        // wholesale row and barcode field keep whatever the layout gives them.
        getPresenter().isWholesale();// 是否批发
        getPresenter().getDefaultBarcode();// 默认BarCode
    }

    @Override
    protected void setListener() {
        ClickView(saveTv).subscribe(v -> {
            // A null listener tells the presenter to finish this screen after a successful save.
            save(null);
        });
        ClickView(saveAndStockInTv).subscribe(v -> {
            // Runs only after a successful save, by which point the presenter has copied the
            // returned id into goods, so the stock-in bundle carries the saved item's id.
            save(() -> {
                LaunchUtil.launchActivity(this, ReceptionStockInActivity.class, ReceptionStockInActivity.buildBundle(goods));
                finish();
            });
        });
        ClickView(classifyTv).subscribe(v -> {
            LaunchUtil.launchActivity(this, ReceptionClassifyActivity.class,
                    ReceptionClassifyActivity.buildBundle(2), REQUEST_CODE_CLASSIFY);
        });
        ClickView(unitTv).subscribe(v -> {
            LaunchUtil.launchActivity(this, ReceptionBaseFieldActivity.class, null, REQUEST_CODE_UNIT);
        });
        ClickView(defaultWarehouseTv).subscribe(v -> {
            LaunchUtil.launchActivity(this, ReceptionWarehouseActivity.class, null, REQUEST_CODE_WAREHOUSE);
        });
        // Each click builds a new dialog over the presenter's mProperties. The tapped row's label
        // is shown and its index stored as mShopAttr, so picking "原厂" stores "1".
        propertyTv.setOnClickListener(v -> new BottomListDialog<String>(this, Arrays.asList(getPresenter().mProperties)) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Adds a gap of one percent of the screen height below every row.
                        outRect.bottom = AutoUtils.getPercentHeightSize(1);
                    }
                });
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<String> list) {
                return new CommonAdapter<String>(context, R.layout.item_base_field, list) {
                    @Override
                    protected void convert(ViewHolder holder, String s, int position) {
                        holder.setText(R.id.tvName, s);
                        holder.setOnClickListener(R.id.layout, v -> {
                            propertyTv.setText(s);
                            goods.mShopAttr = String.valueOf(position);
                            dismiss();
                        });
                    }
                };
            }
        }.show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so cancelling a picker keeps the earlier choice. A
        // missing int extra falls back to 0 and becomes "0", which still passes the non-empty
        // checks in save().
        if (requestCode == REQUEST_CODE_CLASSIFY && resultCode == RESULT_OK) {
            goods.mShopType = String.valueOf(data.getIntExtra("type", 0));
            classifyTv.setText(data.getStringExtra("name"));
        }
        if (requestCode == REQUEST_CODE_UNIT && resultCode == RESULT_OK) {
            goods.mUnit = String.valueOf(data.getIntExtra("id", 0));
            unitTv.setText(data.getStringExtra("name"));
            goods.mUnitName = data.getStringExtra("name");
        }
        if (requestCode == REQUEST_CODE_WAREHOUSE && resultCode == RESULT_OK) {
            // The warehouse picker's id is read from the "type" extra, not "id".
            goods.mWarehouseId = String.valueOf(data.getIntExtra("type", 0));
            defaultWarehouseTv.setText(data.getStringExtra("name"));
            goods.mWarehouseName = data.getStringExtra("name");
        }
    }

    /**
     * Called by the presenter once the wholesale flag is known; save() reads this visibility to
     * decide whether a wholesale price is required and sent.
     */
    public void setWholesaleVisible(boolean visible) {
        wholesaleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBarcode(String barcode) {
        barcodeEt.setText(barcode);
    }

    /**
     * Checks run in order: barcode, name, category, price, unit, attribute, then wholesale price.
     * The first failure shows a toast and returns before the loading dialog opens and before goods
     * is touched. Spec, remark, code and the inventory limits may be left empty.
     */
    private void save(ReceptionAddInventoryProjectPresenter.Listener listener) {
        if (barcodeEt.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast("请输入条形码");
            return;
        }

        if (goodsNameEt.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast("请输入商品名称");
            return;
        }

        if (goods.mShopType == null || goods.mShopType.isEmpty()) {
            ToastUtil.showToast("请选择所属分类");
            return;
        }

        if (priceEt.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast("请输入销售价格");
            return;
        }

        if (goods.mUnit == null || goods.mUnit.isEmpty()) {
            ToastUtil.showToast("请选择单位");
            return;
        }

        // Only null is tested because the dialog always stores a numeric index string, never an
        // empty one.
        if (goods.mShopAttr == null) {
            ToastUtil.showToast("请选择配件属性");
            return;
        }

        if ((wholesaleLayout.getVisibility() == View.VISIBLE) &&
                wholesaleEt.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast("请输入批发价格");
            return;
        }

        showLoadingDialog("提交中，请稍候...");

        goods.mName = goodsNameEt.getText().toString().trim();
        goods.mBarcode = barcodeEt.getText().toString().trim();
        goods.mPrice = priceEt.getText().toString().trim();
        goods.mSpec = specEt.getText().toString().trim();
        // Always sent as true; no field on this form changes it.
        goods.mIsAllowByGroup = true;
        goods.mRemark = remarkEt.getText().toString().trim();
        goods.mMinNum = lowInventoryEt.getText().toString().trim();
        goods.mMaxNum = highInventoryEt.getText().toString().trim();
        goods.mShopCode = codeEt.getText().toString().trim();
        // Wholesale mode follows the row's visibility, and mWholesale is written only in that
        // mode; otherwise it is left as it was.
        goods.mIsWholesale = wholesaleLayout.getVisibility() == View.VISIBLE;
        if (goods.mIsWholesale) {
            goods.mWholesale = wholesaleEt.getText().toString().trim();
        }

        // The presenter closes the loading dialog opened above when the server replies.
        getPresenter().saveGoods(goods, listener);
    }
}
