/*
 * Drives the bill screen at reception, where a customer is chosen, items are picked from a product
 * or package list, and the bill is saved. The presenter holds all bill state: customer, current
 * card, selected items, expected delivery time, keyword, and the request type, kind and type that
 * pick which list is loaded. Each filter change (bill type, category result, keyword, card,
 * customer) updates the presenter and then calls requestRefreshData, which reloads the first page.
 * The IListView methods and refreshNotifyDataChange update the loading pages, list and totals.
 * Because showBillCustomerData always ends with a reload, each onResume and each pending-order
 * event also reloads the list.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.PendingOrderEvent;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillProduct;
import com.bramevan.housekeeper.data.model.PendingOrder;
import com.bramevan.housekeeper.module.dialog.BottomListDialog;
import com.bramevan.housekeeper.module.dialog.PendingOrderDialog;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.dialog.SimplePopWindowUtils;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.ui.identify.RecognizeActivity;
import com.bramevan.housekeeper.module.widge.SimpleDividerItemDecoration;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.IListView;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.adapter.LoadMoreRecycleAdapter;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.head.CommonRefreshLayout;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 单据
 */
@RequiresPresenter(ReceptionBillPresenter.class)
public class ReceptionBillActivity extends BaseActivity<ReceptionBillPresenter>
    implements IListView<BillProduct> {

  /**
   * Intent extra keys written by buildBundle and read back in getExtra; the customer travels as a
   * Serializable.
   */
  private static final String KEY_CUSTOMER = "keyCustomer";
  private static final String KEY_IS_SHOW = "keyIsShow";

  private TextView tvWechat, tvMobile, tvAlreadySelected, tvPrice;
  TextView tvBillType, tvCard;
  private TextView tvCarCode, tvTimeChooser;
  private CommonRefreshLayout refreshLayout;
  private RecyclerView rvData;
  private NestedScrollView sv;
  /**
   * Switches the area around rlDataContainer between loading, content, empty and retry pages;
   * every show method null-checks it before use.
   */
  private LoadingAndRetryManager mLoadingAndRetryManager;
  /**
   * Created in initData over the presenter's data list; showLoadMoreState, showListItems,
   * showLoadingEmpty and refreshNotifyDataChange use it without a null check, so they rely on
   * initData having run.
   */
  private LoadMoreRecycleAdapter mLoadMoreRecycleAdapter;
  /**
   * showBillCustomerData always makes exactly one of these two visible, depending on whether a
   * customer is set.
   */
  private View layoutNoneCustomer, layoutHaveCustomer;
  private EditText edtShopSearch;
  TextView tvExpectTime;

  /**
   * Request codes matched in onActivityResult, which acts on them only when the result is
   * RESULT_OK.
   */
  private final int REQUEST_CODE_CUSTOMER = 1;
  private final int REQUEST_CODE_CLASSIFY = 2;

  /**
   * Example: buildBundle(info, true) makes getExtra store info in the presenter and also request
   * its pending orders.
   */
  public static Bundle buildBundle(BillCustomerInfo customerInfo, boolean showPendingOrderList) {
    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_CUSTOMER, customerInfo);
    bundle.putBoolean(KEY_IS_SHOW, showPendingOrderList);
    return bundle;
  }

  /**
   * The pending flag defaults to false when absent and is ignored when no customer was passed, so
   * a pending-order request needs a customer.
   */
  @Override public void getExtra() {
    super.getExtra();
    BillCustomerInfo customerInfo =
        (BillCustomerInfo) getIntent().getSerializableExtra(KEY_CUSTOMER);
    boolean showPendingOrder = getIntent().getBooleanExtra(KEY_IS_SHOW, false);
    if (customerInfo != null) {
      getPresenter().setBillCustomerInfo(customerInfo);
      if (showPendingOrder) getPresenter().requestPendingOrderList();
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_reception_bill;
  }

  /**
   * Redraws the customer header and totals from presenter state after returning from editing,
   * search or result screens; showBillCustomerData also triggers a list reload with the loading
   * page.
   */
  @Override protected void onResume() {
    super.onResume();
    showBillCustomerData(getPresenter().getBillCustomerInfo());
    refreshProductTotalPrice();
  }

  /**
   * The title is the bill's order id when bill info exists and has a non-empty id, otherwise an
   * empty string.
   */
  @Override protected void initTitleBar(TitleBarBuilder builder) {
    super.initTitleBar(builder);
    String title = "";
    if (getPresenter().getBillInfo() != null
        && getPresenter().getBillInfo().mOrderid != null
        && !TextUtils.isEmpty(getPresenter().getBillInfo().mOrderid)) {
      title = getPresenter().getBillInfo().mOrderid;
    }
    builder.config(ImageTitleBar.class)
        .setRightImage(R.drawable.ic_reception_menu)
        .setTitle(title)
        .setOnLeftClickListener(v -> {
          LaunchUtil.launchActivity(this, ReceptionActivity.class,
              ReceptionActivity.buildBundle(false));
          finish();
        })
        .setOnRightClickListener(v -> {
          // Shows the reception menu as a dropdown under the right icon, shifted left by 380
          // scaled width units.
          SimplePopWindowUtils.getReceptionRightMenu(this,
              new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                // Clear-top launch first brings an existing ReceptionActivity to the top of the
                // task, clearing what is above it, then opens the pending-order list over it;
                // settledOrder follows the same two steps.
                @Override public void pendingOrder() {
                  LaunchUtil.launchActivityWithFlag(ReceptionBillActivity.this,
                      ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                  LaunchUtil.launchActivity(ReceptionBillActivity.this,
                      ReceptionPendingOrderActivity.class);
                }

                @Override public void settledOrder() {
                  LaunchUtil.launchActivityWithFlag(ReceptionBillActivity.this,
                      ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                  LaunchUtil.launchActivity(ReceptionBillActivity.this,
                      ReceptionSettledActivity.class);
                }

                // Does nothing until a customer is chosen, because the record screen needs the
                // customer id and frame number; customerDetail is gated the same way.
                @Override public void consumeRecord() {
                  if (getPresenter().getBillCustomerInfo() == null) return;
                  LaunchUtil.launchActivity(ReceptionBillActivity.this, CustomerPayRecordActivity.class,
                      CustomerPayRecordActivity.buildBundle(getPresenter()
                          .getBillCustomerInfo()
                          .mCustomerID, getPresenter().getBillCustomerInfo().mFrameNumber));
                }

                @Override public void customerDetail() {
                  if (getPresenter().getBillCustomerInfo() == null) return;
                  LaunchUtil.launchActivity(ReceptionBillActivity.this,
                      CustomerShowInfoActivity.class,
                      CustomerShowInfoActivity.buildBundle(
                          getPresenter().getBillCustomerInfo().mCustomerID));
                }

                // Returns to MainActivity with clear-top and finishes this screen.
                @Override public void home() {
                  LaunchUtil.launchActivityWithFlag(ReceptionBillActivity.this,
                      MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                  finish();
                }
              }).showAsDropDown(v, -AutoUtils.getPercentWidthSize(380), 0);
        });
  }

  @Override protected void initView() {
    tvAlreadySelected = (TextView) findView(R.id.tvAlreadySelected);
    tvPrice = (TextView) findView(R.id.tvPrice);
    refreshLayout = (CommonRefreshLayout) findView(R.id.refreshLayout);
    rvData = (RecyclerView) findView(R.id.rvData);
    sv = (NestedScrollView) findView(R.id.sv);
    tvBillType = (TextView) findView(R.id.tvBillType);
    edtShopSearch = (EditText) findView(R.id.edtShopSearch);
    tvWechat = (TextView) findView(R.id.tvWechat);
    tvMobile = (TextView) findView(R.id.tvMobile);
    tvExpectTime = (TextView) findView(R.id.tvExpectTime);
    tvTimeChooser = (TextView) findView(R.id.tvTimeChooser);
    tvCard = (TextView) findView(R.id.tvCard);
    layoutNoneCustomer = findView(R.id.layoutNoneCustomer);
    layoutHaveCustomer = findView(R.id.layoutHaveCustomer);
    tvCarCode = (TextView) findView(R.id.tvCarCode);
    // Pull-to-refresh reloads the first page without the full loading page, since the pull header
    // already shows progress.
    refreshLayout.setEnabled(true);
    refreshLayout.setPtrHandler(new PtrDefaultHandler() {
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        requestRefreshData(false);
      }
    });

    // 设置布局管理器
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setSmoothScrollbarEnabled(true);
    linearLayoutManager.setAutoMeasureEnabled(true);
    rvData.setLayoutManager(linearLayoutManager);
    rvData.setHasFixedSize(true);
    rvData.setNestedScrollingEnabled(false); // 禁止滑动
    rvData.setLayoutManager(linearLayoutManager);
    // A one-unit (scaled height) divider between rows.
    rvData.addItemDecoration(new SimpleDividerItemDecoration(this, AutoUtils.getPercentHeightSize(1)));

    // Retry reloads the first page and shows the loading page again.
    mLoadingAndRetryManager =
        new LoadingAndRetryManager(findView(R.id.rlDataContainer), new SimpleLoadingAndRetryListener() {
          @Override public void onRetryClickListener() {
            requestRefreshData(true);
          }
        });
  }

  /**
   * A make-span time of 0 means none is set, so the label shows only its prefix; otherwise the
   * millis are formatted as MM-dd HH:mm and fillColor colors that time part.
   */
  @Override protected void initData() {
    String time = getPresenter().getMakeSpanTime() == 0 ? ""
        : TimeUtils.millis2String(getPresenter().getMakeSpanTime(), "MM-dd HH:mm");
    final String value = "预计交车  " + time;
    tvExpectTime.setText(StringFormatUtil.fillColor(this, value, time, R.color.TextColor_333));
    // Rows are drawn from the presenter's mDataList through the two-delegate adapter; the second
    // argument is passed to the load-more wrapper.
    rvData.setAdapter(mLoadMoreRecycleAdapter =
        new LoadMoreRecycleAdapter(getListAdapter(getPresenter().mDataList), true));
    // First load of the list, with the loading page shown.
    requestRefreshData(true);
  }

  @Override protected void setListener() {
    // The filters run in order: an empty selection shows a toast and stops before the customer
    // check, and a missing customer opens the choose-customer dialog; only when both pass does the
    // edit screen open.
    ClickView(tvAlreadySelected).filter(v -> {
      if (getPresenter().getSelectSize() == 0) {
        ToastUtil.showToast("请选择项目！");
        return false;
      }
      return true;
    }).filter(v -> hasBillCustomerInfo()).subscribe(v -> {
      LaunchUtil.launchActivity(this, ReceptionBillEditActivity.class);
    });

    ClickView(R.id.tvSave).subscribe(v -> getPresenter().saveBillInfo());

    // Paging happens only for request type 1 (product list), never for the package list. The
    // bottom is reached when scrollY + height >= scroll range; e.g. range 2000, height 800,
    // scrollY 1200 gives 2000 >= 2000 and loads the next page.
    sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override @SuppressLint("RestrictedApi")
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
          int oldScrollY) {
        if (getPresenter().getRequestType() != 1) return;
        if (scrollY + sv.getHeight() >= sv.computeVerticalScrollRange()) {
          // Shows the footer loading state, ends any pull refresh still running, and asks for the
          // next page (false = not a refresh).
          runOnUiThread(() -> {
            mLoadMoreRecycleAdapter.resetLoading(true);
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
              refreshLayout.refreshComplete();
            }
            getPresenter().requestListData(false);
          });
        }
      }
    });

    // The chain stops silently when the customer cannot be edited and stops with a toast when the
    // scan module is not permitted. Only then does it ask for camera and storage, opening
    // recognition if they are granted and a permission dialog if not. ivScan2 below repeats the
    // same chain.
    ClickView(R.id.ivScan).filter(v -> getPresenter().canEditCustomer()).filter(v -> {
      if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
        ToastUtil.showToast("请联系客户经理开通此功能");
        return false;
      }
      return true;
    }).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE)).subscribe(granted -> {
      if (granted) {
        LaunchUtil.launchActivity(this, RecognizeActivity.class);
      } else {
        DialogUtil.showPermissionDialog(this, "相机或存储");
      }
    });
    ClickView(R.id.ivScan2).filter(v -> getPresenter().canEditCustomer()).filter(v -> {
      if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
        ToastUtil.showToast("请联系客户经理开通此功能");
        return false;
      }
      return true;
    }).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE)).subscribe(granted -> {
      if (granted) {
        LaunchUtil.launchActivity(this, RecognizeActivity.class);
      } else {
        DialogUtil.showPermissionDialog(this, "相机或存储");
      }
    });

    // Opens customer search for a result; onActivityResult picks up the chosen customer under
    // REQUEST_CODE_CUSTOMER.
    ClickView(R.id.tvSearch).filter(v -> getPresenter().canEditCustomer())
        .subscribe(v -> {
              LaunchUtil.launchActivity(this,
                  CustomerQueryActivity.class,
                  CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER);
            }
        );

    // Bottom list over the presenter's mTypes. Each row's controls depend on its position: the
    // category link shows only at positions 1 and 2, and the add icon shows at positions 1 to 3.
    tvBillType.setOnClickListener(v -> {
      new BottomListDialog<String>(this, Arrays.asList(getPresenter().mTypes)) {
        @Override protected void initRecyclerView(RecyclerView rv) {
          rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
              super.getItemOffsets(outRect, view, parent, state);
              outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
          });
        }

        @Override protected RecyclerView.Adapter getAdapter(Context context, List<String> datas) {
          return new CommonAdapter<String>(context, R.layout.item_bill_type, datas) {
            @Override protected void convert(ViewHolder holder, String s, final int position) {
              holder.setVisible(R.id.tvClassify, position == 1 || position == 2);
              holder.setVisible(R.id.imgAdd,
                  position == 1 || position == 2 || position == 3);
              holder.setText(R.id.tvTypeName, s);
              // The add icon opens the add-service, add-inventory or add-additional screen for
              // positions 1, 2 and 3 respectively; the dialog closes in every case.
              holder.setOnClickListener(R.id.imgAdd, v -> {
                switch (position) {
                  case 1:
                    LaunchUtil.launchActivity(ReceptionBillActivity.this,
                        ReceptionAddServiceProjectActivity.class);
                    break;
                  case 2:
                    LaunchUtil.launchActivity(ReceptionBillActivity.this,
                        ReceptionAddInventoryProjectActivity.class);
                    break;
                  case 3:
                    LaunchUtil.launchActivity(ReceptionBillActivity.this,
                        ReceptionAddAdditionalProjectActivity.class);
                    break;
                }
                dismiss();
              });
              // Positions 0 to 3 switch to the product list (request type 1) with kind = position
              // and type reset to 0, e.g. tapping position 2 sets kind 2, type 0 and reloads.
              // Position 4 only opens the describe screen. Position 5 switches to the package list
              // (request type 2) only when a customer is set; otherwise the choose-customer dialog
              // appears. The label changes only when the list changes.
              holder.setOnClickListener(R.id.tvSelect, v -> {
                if (position == 0
                    || position == 1
                    || position == 2
                    || position == 3) {
                  getPresenter().setRequestType(1);
                  getPresenter().setKind(position);
                  getPresenter().setType(0);
                  requestRefreshData(true);
                  tvBillType.setText(s);
                } else if (position == 4) {
                  LaunchUtil.launchActivity(ReceptionBillActivity.this,
                      ReceptionDescribeActivity.class);
                  ActivityAnimation.AnimIn(ReceptionBillActivity.this);
                } else if (position == 5) {
                  if (hasBillCustomerInfo()) {
                    getPresenter().setRequestType(2);
                    getPresenter().setKind(position);
                    getPresenter().setType(0);
                    requestRefreshData(true);
                    tvBillType.setText(s);
                  }
                }
                dismiss();
              });
              // Opens the category picker for this position; the chosen kind and type come back
              // through onActivityResult under REQUEST_CODE_CLASSIFY.
              holder.setOnClickListener(R.id.tvClassify, v -> {
                LaunchUtil.launchActivity(ReceptionBillActivity.this,
                    ReceptionClassifyActivity.class,
                    ReceptionClassifyActivity.buildBundle(position), REQUEST_CODE_CLASSIFY);
                dismiss();
              });
            }
          };
        }
      }.show();
    });

    // Three paths set the keyword and reload: this button, the Enter key, and debounced typing.
    ClickView(R.id.tvSearchProject).subscribe(v -> {
      getPresenter().setKeyword(edtShopSearch.getText().toString());
      KeyboardUtils.hideSoftInput(this);
      requestRefreshData(true);
    });
    // Acts only on the key-down of Enter, so one press searches once; returning false leaves the
    // key to the EditText's normal handling.
    edtShopSearch.setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
        getPresenter().setKeyword(edtShopSearch.getText().toString());
        KeyboardUtils.hideSoftInput(this);
        requestRefreshData(true);
      }
      return false;
    });
    // RxBinding emits the current text on subscribe, so skip(1) drops that first value. debounce
    // waits for a 600 ms pause in typing, and observeOn brings the result back to the main thread
    // because debounce emits on a background scheduler.
    RxTextView.textChanges(edtShopSearch)
        .skip(1)
        .debounce(600, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {
          getPresenter().setKeyword(s.toString());
          requestRefreshData(true);
        });

    // Same as the tvSearch button: opens customer search for a result when the customer can be
    // edited.
    ClickView(R.id.ivSearch).filter(v -> getPresenter().canEditCustomer()).subscribe(v ->
        LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
            CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD),
            REQUEST_CODE_CUSTOMER));

    // Leaves for ReceptionActivity the same way as the back arrow.
    ClickView(R.id.ivCar).subscribe(v -> {
      LaunchUtil.launchActivity(this, ReceptionActivity.class,
          ReceptionActivity.buildBundle(false));
      finish();
    });

    // Chat opens only when a customer is set and has a WeChat nickname; otherwise a toast explains
    // that none is bound.
    ClickView(tvWechat).filter(v -> getPresenter().getBillCustomerInfo() != null)
        .filter(v -> {
          if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
            ToastUtil.showToast("暂未绑定微信");
            return false;
          }
          return true;
        })
        .subscribe(v -> {
          LaunchUtil.launchActivity(this, ChatActivity.class,
              ChatActivity.buildBundle(0, getPresenter().getConversation()));
        });

    // Nothing happens without a customer; with one, CALL_PHONE is requested, then either the call
    // dialog for the customer's mobile number or a permission dialog is shown.
    ClickView(tvMobile).filter(v -> getPresenter().getBillCustomerInfo() != null)
        .compose(new RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
        .subscribe(granted -> {
          if (granted) {
            DialogUtil.showCallPhoneDialog(ReceptionBillActivity.this,
                getPresenter().getBillCustomerInfo().mMobile);
          } else {
            DialogUtil.showPermissionDialog(ReceptionBillActivity.this, "电话");
          }
        });

    // A picked time updates the label, formatted as in initData, and is stored in the presenter as
    // the make-span time.
    ClickView(tvExpectTime).subscribe(v -> {
      TimePickerDialogBuild.create(this).setOnTimeSelectListener(millis -> {
        final String time = TimeUtils.millis2String(millis, "MM-dd HH:mm");
        final String value = "预计交车  " + time;
        tvExpectTime.setText(StringFormatUtil.fillColor(ReceptionBillActivity.this, value, time, R.color.TextColor_333));
        getPresenter().setMakeSpanTime(millis);
      }).buildDetailDatePicker().show();
    });

    // Popup of preset delivery times from ReceptionExpectedTime.sTimeNames. Tapping row N stores
    // getExpectedTime(N) in the presenter and shows it in the label. The last row hides its
    // divider.
    ClickView(tvTimeChooser).subscribe(v -> {
      View view = LayoutInflater.from(this).inflate(R.layout.ppw_simple, null);
      CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
          .setView(view)
          .size(AutoUtils.getPercentWidthSize(300), LinearLayout.LayoutParams.WRAP_CONTENT)
          .setAnimationStyle(R.style.ppw_anim_style)
          .create();
      RecyclerView rvSelector = (RecyclerView) view.findViewById(R.id.rvSelector);
      rvSelector.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
      rvSelector.setAdapter(new CommonAdapter<String>(this,
          R.layout.ppw_simple_item, ReceptionExpectedTime.sTimeNames) {
        @Override protected void convert(ViewHolder holder, String item, final int position) {
          TextView textView = (TextView) holder.getView(R.id.tvTitle);
          textView.setText(item);
          textView.setOnClickListener(v -> {
            final long millis = ReceptionExpectedTime.getExpectedTime(position);
            getPresenter().setMakeSpanTime(millis);
            final String time = TimeUtils.millis2String(millis, "MM-dd HH:mm");
            final String value = "预计交车  " + time;
            tvExpectTime.setText(StringFormatUtil.fillColor(ReceptionBillActivity.this, value, time, R.color.TextColor_333));
            popWindow.dismiss();
          });
          holder.setVisible(R.id.divider, position != mDatas.size() - 1);
        }
      });
      popWindow.showAsDropDown(tvTimeChooser, AutoUtils.getPercentWidthSize(-100), 0);
    });

    // Uses the current customer's card list; a null or empty list only shows a toast.
    ClickView(tvCard).subscribe(v -> {
      List<BillCustomerInfo.CardListBean> dataList =
          getPresenter().getBillCustomerInfo().mCardList;
      if (dataList == null || dataList.size() == 0) {
        ToastUtil.showToast("暂无会员卡");
        return;
      }
      View view = LayoutInflater.from(this).inflate(R.layout.ppw_card_selector, null);
      // Height wraps content for fewer than 5 cards and is fixed at 950 scaled units from 5 up;
      // e.g. 3 cards wrap, 7 cards scroll inside the fixed height.
      CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
          .setView(view)
          .size(AutoUtils.getPercentWidthSize(740),
              dataList.size() < 5 ? LinearLayout.LayoutParams.WRAP_CONTENT : AutoUtils
                  .getPercentHeightSize(950))
          .setAnimationStyle(R.style.ppw_anim_style)
          .create();
      RecyclerView rvSelector = (RecyclerView) view.findViewById(R.id.rvSelector);
      rvSelector.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
      rvSelector.setAdapter(new CommonAdapter<BillCustomerInfo.CardListBean>(this,
          R.layout.item_reception_bill_card, dataList) {
        @Override
        protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean item, int position) {
          holder.setVisible(R.id.divider, position != mDatas.size() - 1);
          holder.setText(R.id.tvCardCode, item.mCode);
          holder.setText(R.id.tvCardName, item.mCardName);
          // Choosing a card sets it in the presenter, updates the label, refreshes discounts
          // (dropping package items, going by the method name), and reloads the list.
          holder.getConvertView().setOnClickListener(v -> {
            getPresenter().setCurCard(item);
            tvCard.setText("卡名称：" + item.mCardName);
            getPresenter().refreshDiscountRemovePackageProduct(true);
            requestRefreshData(true);
            popWindow.dismiss();
          });
        }
      });
      popWindow.showAsDropDown(tvCard, AutoUtils.getPercentWidthSize(200), 0);
    });
  }

  /**
   * 是否选择客户了
   */
  public boolean hasBillCustomerInfo() {
    // Returns false and shows a dialog when no customer is set; its left button opens customer
    // search for a result, so the caller's action stops and the user picks a customer first.
    if (getPresenter().getBillCustomerInfo() == null) {
      RemindDialog.show(this, new BaseDialog.DialogContent(
          "选择客户", "返回"
      ).setContent("请选择客户后再进行保存")).setOnDialogLeftListener(() -> {
        LaunchUtil.launchActivity(this,
            CustomerQueryActivity.class,
            CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD),
            REQUEST_CODE_CUSTOMER);
      });
      return false;
    }
    return true;
  }

  /**
   * Both delegates choose by the presenter's current request type, not by the item, so every row
   * uses one layout at a time: 1 for product rows, 2 for package rows. Changing the type therefore
   * goes with a full reload.
   */
  public RecyclerView.Adapter getListAdapter(List<BillProduct> dataList) {
    return new MultiItemTypeAdapter<BillProduct>(this, dataList)
        .addItemViewDelegate(new ItemViewDelegate<BillProduct>() {
          @Override public boolean isForViewType(BillProduct item, int position) {
            return getPresenter().getRequestType() == 1;
          }

          @Override public int getItemViewLayoutId() {
            return R.layout.item_reception_shop;
          }

          @Override public void convert(ViewHolder holder, final BillProduct item, int position) {
            // Shows the product name, followed by "/" and the spec when the spec is non-empty.
            holder.setText(R.id.tvName, new StringBuilder(item.mProductName)
                .append(TextUtils.isEmpty(item.mGuiGe) ? "" : "/")
                .append(item.mGuiGe).toString());
            // Commodity type 3 shows the additional-item label instead of a code. The switch then
            // sets visibility: type 1 hides stock, type 2 shows stock, and types 1 and 2 show the
            // code only if it is non-empty. Other types keep the text set here and leave
            // visibility as it was.
            if (item.mCommodityType == 3) {
              holder.setText(R.id.tvNO, "附加项目");
            } else {
              holder.setText(R.id.tvNO, item.mShopCode);
            }
            switch (item.mCommodityType) {
              case 1:
                holder.setVisible(R.id.tvStockNum, false);
                holder.setVisible(R.id.tvNO, !TextUtils.isEmpty(item.mShopCode));
                holder.setText(R.id.tvNO, item.mShopCode);
                break;
              case 2:
                holder.setVisible(R.id.tvNO, !TextUtils.isEmpty(item.mShopCode));
                holder.setText(R.id.tvNO, item.mShopCode);
                holder.setVisible(R.id.tvStockNum, true);
                holder.setText(R.id.tvStockNum, "库存：" + NumberUtils.convert(item.mStockNum));
                break;
              case 3:
                holder.setVisible(R.id.tvNO, true);
                holder.setVisible(R.id.tvStockNum, false);
                holder.setText(R.id.tvNO, "附加项目");
                break;
              default:
                break;
            }
            holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(item.mPrice));
            // The check state is read from the presenter. A tap only toggles it there; this row
            // does not redraw itself here.
            holder.setSelect(R.id.ivCheckBox, getPresenter().isItemChecked(item));
            holder.getConvertView().setOnClickListener(v -> {
              getPresenter().setItemChecked(item, !getPresenter().isItemChecked(item));
            });
          }
        })
        .addItemViewDelegate(new ItemViewDelegate<BillProduct>() {

          @Override public boolean isForViewType(BillProduct item, int position) {
            return getPresenter().getRequestType() == 2;
          }

          @Override public int getItemViewLayoutId() {
            return R.layout.item_reception_packageshop;
          }

          @Override public void convert(ViewHolder holder, final BillProduct item, int position) {
            holder.setText(R.id.tvName, new StringBuilder(item.mProductName)
                .append(TextUtils.isEmpty(item.mGuiGe) ? "" : "/")
                .append(item.mGuiGe).toString());
            holder.setText(R.id.tvNO, item.mShopCode);
            // Package rows show the remaining count, the end time and the used count instead of
            // price and stock.
            holder.setText(R.id.tvPackageSurplus, "剩余" + NumberUtils.priceFormat(item.mPackageSurplus) + "次");
            holder.setText(R.id.tvEndTime, item.mPackageEndTime);
            holder.setText(R.id.tvPackageUse, "已使用" + item.mPackageUse + "次");
            holder.setSelect(R.id.ivCheckBox, getPresenter().isItemChecked(item));
            holder.getConvertView().setOnClickListener(v -> {
              getPresenter().setItemChecked(item, !getPresenter().isItemChecked(item));
            });
          }
        });
  }

  /**
   * A null customer shows the empty-customer layout and clears the car code. The card label and
   * card rows follow the presenter's current card whether or not a customer is set.
   */
  public void showBillCustomerData(BillCustomerInfo billCustomerInfo) {
    layoutNoneCustomer.setVisibility(billCustomerInfo == null ? View.VISIBLE : View.GONE);
    layoutHaveCustomer.setVisibility(billCustomerInfo == null ? View.GONE : View.VISIBLE);
    tvCarCode.setText(billCustomerInfo == null ? null : billCustomerInfo.mCarCode);
    tvCard.setText(new StringBuilder("卡名称：").append(
        getPresenter().getCurCard() == null ? "暂无会员卡" : getPresenter().getCurCard().mCardName).toString());
    findView(R.id.layoutCard).setVisibility(getPresenter().getCurCard() == null ? View.GONE : View.VISIBLE);
    findView(R.id.belowCardDivider).setVisibility(getPresenter().getCurCard() == null ? View.GONE : View.VISIBLE);
    if (billCustomerInfo != null) {
      // Shows the customer name if present; otherwise the nickname, but only when an openId
      // exists; otherwise empty. The WeChat icon appears only with an openId. The field goes
      // invisible when both name and nickname are empty.
      tvWechat.setText(TextUtils.isEmpty(billCustomerInfo.mCustName) ?
          TextUtils.isEmpty(billCustomerInfo.mOpenId) ? "" : billCustomerInfo.mNickName
          : billCustomerInfo.mCustName);
      tvWechat.setCompoundDrawablesWithIntrinsicBounds(
          TextUtils.isEmpty(billCustomerInfo.mOpenId) ? null
              : getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
      tvWechat.setVisibility(
          TextUtils.isEmpty(billCustomerInfo.mNickName) && TextUtils.isEmpty(billCustomerInfo.mCustName) ? View.INVISIBLE
              : View.VISIBLE);
      tvMobile.setText(billCustomerInfo.mMobile);
      tvMobile.setVisibility(
          TextUtils.isEmpty(billCustomerInfo.mMobile) ? View.INVISIBLE : View.VISIBLE);
    }
    // Always reloads the list, even for a null customer, so each caller (onResume, sticky event)
    // also refreshes the list.
    requestRefreshData(true);
  }

  /**
   * Marks the footer as no-more before the first page arrives so no stale loading footer shows. It
   * optionally shows the full loading page, then requests page one (true = refresh).
   */
  protected void requestRefreshData(boolean isShowDialog) {
    if (mLoadMoreRecycleAdapter != null) {
      mLoadMoreRecycleAdapter.setDataNoMore();
    }
    if (isShowDialog) showLoadingPage();
    getPresenter().requestListData(true);
  }

  /**
   * Recomputes the totals and redraws every row, e.g. after selections change in the presenter.
   */
  public void refreshNotifyDataChange() {
    refreshProductTotalPrice();
    mLoadMoreRecycleAdapter.notifyDataSetChanged();
  }

  /**
   * Every exit path (back, arrow, car icon, menu home) returns RESULT_OK with the current customer
   * under "data", which may be null.
   */
  @Override public void finish() {
    setResult(Activity.RESULT_OK,
        new Intent().putExtra("data", getPresenter().getBillCustomerInfo()));
    super.finish();
  }

  /**
   * Shows the dialog only for a non-empty list. Choosing an order loads that order's detail;
   * starting a new one refreshes discounts instead.
   */
  public void showPendingOrderDialog(List<PendingOrder> pendingOrderList) {
    if (pendingOrderList != null && pendingOrderList.size() != 0) {
      PendingOrderDialog.show(this, pendingOrderList)
          .setOnPendingOrderListener(new PendingOrderDialog.OnPendingOrderListener() {
            @Override public void cover(String orderId) {
              getPresenter().getPendingOrderDetail(orderId);
            }

            @Override public void newOne() {
              getPresenter().refreshDiscountRemovePackageProduct(true);
            }
          });
    }
  }

  /**
   * Shows the presenter's total price and the count of selected items, e.g. 3 selected gives
   * "(3)".
   */
  public void refreshProductTotalPrice() {
    tvPrice.setText("合计:￥" + getPresenter().getTotalPrice());
    tvAlreadySelected.setText("已选择(" + Integer.toString(getPresenter().getSelectSize()) + ")");
  }

  /**
   * Sticky main-thread event: on delivery it redraws the customer header and, through
   * showBillCustomerData, reloads the list.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void showPendingOrder(PendingOrderEvent event) {
    showBillCustomerData(getPresenter().getBillCustomerInfo());
  }

  /**
   * A state of exactly 1000 marks the footer as no more data; any other state shows the footer
   * error.
   */
  @Override public void showLoadMoreState(int state, String msg) {
    showLoadingContent();
    if (state == 1000) {
      mLoadMoreRecycleAdapter.setDataNoMore();
    } else {
      mLoadMoreRecycleAdapter.setDataError();
    }
  }

  /**
   * Ends the pull-to-refresh header only for first-page results, and only if it is still running.
   */
  @Override public void showListItems(boolean isRefresh, List<BillProduct> dataList) {
    showLoadingContent();
    mLoadMoreRecycleAdapter.notifyDataSetChanged();
    if (isRefresh && refreshLayout.isRefreshing()) {
      refreshLayout.refreshComplete();
    }
  }

  @Override public void showLoadingPage() {
    if (mLoadingAndRetryManager != null) mLoadingAndRetryManager.showLoadingPage();
  }

  @Override public void showLoadingContent() {
    if (mLoadingAndRetryManager != null) mLoadingAndRetryManager.showLoadingContent();
  }

  /**
   * Stops any pull refresh and redraws the now-empty list before showing the empty page.
   */
  @Override public void showLoadingEmpty() {
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      refreshLayout.refreshComplete();
    }
    mLoadMoreRecycleAdapter.notifyDataSetChanged();
    if (mLoadingAndRetryManager != null) mLoadingAndRetryManager.showLoadingEmpty();
  }

  /**
   * One specific message text is shown as the empty page rather than a retry page; every other
   * failure offers retry with the given state and message.
   */
  @Override public void showLoadingRetry(int state, String msg) {
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      refreshLayout.refreshComplete();
    }
    if (mLoadingAndRetryManager != null) {
      if ("查无套餐".equals(msg)) {
        mLoadingAndRetryManager.showLoadingEmpty();
      } else {
        mLoadingAndRetryManager.showLoadingRetry(state, msg);
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A returned customer replaces the presenter's customer and triggers a pending-order lookup.
    // The header redraw comes from onResume, which Android calls after onActivityResult.
    if (requestCode == REQUEST_CODE_CUSTOMER && resultCode == Activity.RESULT_OK) {
      BillCustomerInfo billCustomerInfo =
          (BillCustomerInfo) data.getSerializableExtra("customerInfo");
      if (billCustomerInfo == null) return;
      getPresenter().setBillCustomerInfo(billCustomerInfo);
      getPresenter().requestPendingOrderList();
    }

    // Category result: kind defaults to 1 and type to 0 when absent. The label is taken from
    // mTypes[kind], and the product list (request type 1) is reloaded with both values.
    if (requestCode == REQUEST_CODE_CLASSIFY && resultCode == Activity.RESULT_OK) {
      final int kind = data.getIntExtra("kind", 1);
      final int type = data.getIntExtra("type", 0);
      tvBillType.setText(getPresenter().mTypes[kind]);
      getPresenter().setRequestType(1);
      getPresenter().setKind(kind);
      getPresenter().setType(type);
      requestRefreshData(true);
    }
  }

  /**
   * Back goes to ReceptionActivity rather than the previous screen, then finishes with the
   * customer as the result.
   */
  @Override public void onBackPressed() {
    LaunchUtil.launchActivity(this, ReceptionActivity.class,
        ReceptionActivity.buildBundle(false));
    finish();
  }
}
