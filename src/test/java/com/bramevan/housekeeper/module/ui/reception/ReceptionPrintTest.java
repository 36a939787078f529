package com.bramevan.housekeeper.module.ui.reception;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.SPHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

import static com.bramevan.housekeeper.module.ui.reception.FrontDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printing a slip: the settled order's slip goes to the paired Bluetooth printer
 * (ReceptionAccountResultActivity, ReceptionPrintAccountActivity, ReceptionPrintPresenter over
 * PrintUtil and BlueToothUtil). The printer is Robolectric's Bluetooth device; its socket's
 * output stream is captured.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceptionPrintTest {
    private static final String PRINTER = "00:11:22:33:AA:BB";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /** Once set, every write to the printer fails, as when the printer is switched off. */
    private volatile boolean broken;
    private BluetoothSocket socket;
    private FrontDesk desk;

    @Before
    public void setUp() throws Exception {
        desk = new FrontDesk("reception-print");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The shadow hands out one socket per process; what the app writes to it lands here.
        socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) throws IOException {
                failIfBroken();
                synchronized (printed) {
                    printed.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                failIfBroken();
                synchronized (printed) {
                    printed.write(b, off, len);
                }
            }

            private void failIfBroken() throws IOException {
                if (broken) {
                    throw new IOException("Broken pipe");
                }
            }
        });
        // The printer chosen earlier on the search screen (SearchBTActivity keeps its address).
        SPHelp.setAppParam("sp_bt_address", PRINTER);
    }

    @After
    public void tearDown() throws Exception {
        // The app keeps its printer connection; closed, the next test's slip screen connects anew.
        socket.close();
        desk.stop();
    }

    @Test
    public void theSettlementSlipIsPrintedOnThePairedPrinter() {
        ReceptionPrintAccountActivity slip = connectedSlip();
        assertEquals("2024052011300001", desk.backOffice.find("/Billing/GetPrintOrderInfo").query.get("orderid"));
        assertEquals("4", desk.backOffice.find("/Billing/GetPrintOrderInfo").query.get("act"));

        slip.findViewById(R.id.btnPrint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        desk.waitFor(() -> printedText().contains("客户签字:"));
        String text = printedText();
        assertTrue(text, text.contains("结算单"));
        assertTrue(text, text.contains("工单号:2024052011300001\n"));
        // 32 columns, a Chinese character taking two.
        assertTrue(text, text.contains("更换机油        1.00      120.00\n"));
        assertTrue(text, text.contains("实收金额:150.00\n"));
        assertTrue(text, text.contains("现金:100.00           挂账:50.00\n"));
        // The card's package table starts below its header.
        assertTrue(text, text.contains("剩余\n洗车"));
    }

    @Test
    public void aFailedWriteToThePrinterIsShown() {
        ReceptionPrintAccountActivity slip = connectedSlip();
        broken = true;
        slip.findViewById(R.id.btnPrint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        desk.waitFor(() -> !"打印机已连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("java.io.IOException: Broken pipe", ShadowToast.getTextOfLatestToast());
    }

    /** The settled order's slip screen, loaded and connected to the printer. */
    private ReceptionPrintAccountActivity connectedSlip() {
        // The settlement result screen, as ReceptionClearAccountPresenter opens it.
        ReceptionAccountResultActivity result = (ReceptionAccountResultActivity) desk.host.start(
                new Intent(RuntimeEnvironment.getApplication(), ReceptionAccountResultActivity.class)
                        .putExtras(ReceptionAccountResultActivity.buildBundle("2024052011300001", "安途汽修")));
        result.findViewById(R.id.btnPrintAccount).performClick();

        ReceptionPrintAccountActivity slip = desk.next(ReceptionPrintAccountActivity.class);
        desk.waitFor(() -> "实收金额:150.00".equals(text(slip, R.id.tvReceivable)));
        desk.waitFor(() -> "打印机已连接".equals(ShadowToast.getTextOfLatestToast()));
        return slip;
    }

    private String printedText() {
        synchronized (printed) {
            return new String(printed.toByteArray(), Charset.forName("GBK"));
        }
    }
}
