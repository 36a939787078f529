package com.bramevan.housekeeper.module.ui;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the Bluetooth printer, as the print screens open SearchBTActivity when none is
 * connected: the shop link to buy one can be copied, the printer found by the scan is listed, and
 * picking it keeps its address for printing (ReceptionPrintTest prints to the kept address).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBTActivityTest {
    private static final String PRINTER = "00:11:22:33:AA:BB";
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Test
    public void pickingAFoundPrinterKeepsItsAddress() throws Exception {
        BackOffice backOffice = new BackOffice(new File("src/test/resources/backoffice/searchbt")).start();
        try {
            DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
            SPHelp.setAppParam("sp_bt_address", "");
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
            shadowOf(printer).setName("GP-58");
            host = new Host(app);
            SearchBTActivity screen = (SearchBTActivity) host.start(new Intent(app, SearchBTActivity.class));
            host.waitFor(adapter::isDiscovering);
            // The shop link to buy a printer comes from the back office's global settings.
            host.waitFor(() -> screen.getPresenter().getBuyUrl() != null);
            screen.findViewById(R.id.tvBuy).performClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("￥GP58打印机￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // The system reports the printer the scan found.
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
            LinearLayout devices = screen.findViewById(R.id.llDevices);
            host.waitFor(() -> devices.getChildCount() == 1);
            Button found = (Button) devices.getChildAt(0);
            assertEquals("GP-58: " + PRINTER, found.getText().toString());

            found.performClick();
            host.waitFor(screen::isFinishing);
            assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
            assertEquals(PRINTER, SPHelp.getAppParam("sp_bt_address", ""));
        } finally {
            backOffice.stop();
        }
    }
}
