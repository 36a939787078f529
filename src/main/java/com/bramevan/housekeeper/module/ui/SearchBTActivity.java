/*
 * Finds nearby Bluetooth devices and lets the user connect to one, saving its address for later
 * use. initData registers a receiver for discovery events, asks for location permission, turns
 * Bluetooth on if needed and starts discovery. Each device found becomes a button in llDevices.
 * Tapping a button connects on a background thread; on success it stores the address under
 * "sp_bt_address" and closes the screen. The receiver lives from initData until onDestroy, and
 * onActivityResult resumes discovery after the system prompt to enable Bluetooth.
 */
package com.bramevan.housekeeper.module.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.utils.BlueToothUtil;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索蓝牙
 */
@RequiresPresenter(SearchBTPresenter.class)
public class SearchBTActivity extends BaseActivity<SearchBTPresenter> {

    private ProgressBar progressBarSearchStatus;
    private LinearLayout llDevices;
    private TextView tvBuy;
    private Button btnSearch;

    /**
     * Request code passed to openBluetooth and matched again in onActivityResult.
     */
    private final int REQUEST_BLUETH = 1;
    /**
     * Kept as a field so onDestroy can unregister it; null means it was never registered.
     */
    private BroadcastReceiver broadcastReceiver = null;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_searchbt;
    }

    @Override
    protected void initView() {
        progressBarSearchStatus = (ProgressBar) findView(R.id.progressBarSearchStatus);
        llDevices = (LinearLayout) findView(R.id.llDevices);
        tvBuy = (TextView) findView(R.id.tvBuy);
        btnSearch = (Button) findView(R.id.btnSearch);

        // Hidden at start; discovery is triggered from initData rather than from this button.
        btnSearch.setVisibility(View.GONE);

        //添加下划线
        tvBuy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initData() {

        //注册广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Read before the action is checked; the discovery start and finish events do not
                // use it.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    if (device == null) {
                        return;
                    }
                    final String address = device.getAddress();
                    String name = device.getName();
                    // Devices with no name, or whose name is just the address, are labelled "BT",
                    // so the button reads "BT: " followed by the address.
                    if (name == null || name.equals(address)) {
                        name = "BT";
                    }
                    final Button button = new Button(context);
                    button.setText(name + ": " + address);
                    button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    button.setOnClickListener(view -> {
                        if (TextUtils.isEmpty(address)) return;
                        ToastUtil.showLongToast(SearchBTActivity.this, "正在连接...");
                        // connectDevice blocks, so it runs on a new thread. The result comes back
                        // on the main thread, and bindUntilEvent drops it if the activity is
                        // destroyed first.
                        Observable.just(address)
                                .map(address1 -> BlueToothUtil.getInstance().connectDevice(address))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(connect -> {
                                    ToastUtil.cancelToast();
                                    if (connect) {
                                        // Saved only on success, so a failed attempt keeps
                                        // whatever address was stored before.
                                        SPHelp.setAppParam("sp_bt_address", address);
                                        ToastUtil.showToast("连接成功");
                                        finish();
                                    } else {
                                        ToastUtil.showToast("连接失败");
                                    }
                                }, SearchBTActivity.this::showError);
                    });
                    // Alpha 100 out of 255 makes the button background partly transparent.
                    button.getBackground().setAlpha(100);
                    llDevices.addView(button);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // The indeterminate spinner shows that a search is running; it stops when the
                    // finish event arrives.
                    progressBarSearchStatus.setIndeterminate(true);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    progressBarSearchStatus.setIndeterminate(false);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered before discovery can start, so the first ACTION_FOUND events are not missed.
        registerReceiver(broadcastReceiver, intentFilter);

        RxPermissions rxPermissions = new RxPermissions(this);
        // Location permission is requested because Android withholds Bluetooth scan results
        // without it. aBoolean is true only when both the fine and the coarse permission are
        // granted.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                            // Opens the enable prompt. Discovery then continues from
                            // onActivityResult once the user accepts.
                            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUETH);
                        } else {
                            discoveryPrinter();
                        }
                    } else {
                        DialogUtil.showPermissionDialog(this, "定位");
                    }
                });
    }

    @Override
    protected void setListener() {

        ClickView(btnSearch).subscribe(aVoid -> {
            if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUETH);
            } else {
                discoveryPrinter();
            }
        });

        // Clicks are ignored while the presenter has no buy link, so nothing is copied.
        ClickView(tvBuy).filter(aVoid -> !TextUtils.isEmpty(getPresenter().getBuyUrl()))
                .subscribe(aVoid -> {
                    ClipboardManager clipMana = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("buy", getPresenter().getBuyUrl());
                    clipMana.setPrimaryClip(clipData);
                    ToastUtil.showToast("已复制淘口令，请打开淘宝购买");
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK or CANCELED does nothing.
        if (requestCode == REQUEST_BLUETH) {
            if (resultCode == RESULT_OK) {
                discoveryPrinter();
            }
            if (resultCode == RESULT_CANCELED) {
                ToastUtil.showToast("放弃打开蓝牙！");
            }
        }
    }

    /**
     * 搜索蓝牙
     */
    private void discoveryPrinter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter means the device has no Bluetooth, so the screen closes.
        if (bluetoothAdapter == null) {//如果没有蓝牙模块直接完成
            finish();
            return;
        }

        // enable() only starts switching the adapter on. The empty loop then waits on the current
        // thread until isEnabled reports true before discovery goes on.
        if (!bluetoothAdapter.isEnabled()) {//如果没有打开
            //直接enable就可以使用了
            if (bluetoothAdapter.enable()) {
                while (!bluetoothAdapter.isEnabled()) ;
                //成功启动蓝牙
                LogUtil.d("Enable BluetoothAdapter");
            } else {
                //启动蓝牙失败
                finish();
            }
        }
        // Any running discovery is cancelled and the old buttons cleared first, so each search
        // starts from an empty list.
        bluetoothAdapter.cancelDiscovery();
        llDevices.removeAllViews();
        bluetoothAdapter.startDiscovery();
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Paired with registerReceiver in initData; without this the receiver would outlive
            // the activity.
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the screen close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Full-screen layout with a white status bar.
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.white);
    }
}
