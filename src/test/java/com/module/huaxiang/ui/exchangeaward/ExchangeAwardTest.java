/*
 * Drives the QR scan without a real camera. The exchange screen opens the scanner, and the test
 * fires surfaceCreated on the preview's fake holder. It then hands the scanner a preview frame
 * drawn from a QR code of h-42. The scanner finishes, the exchange screen loads the draw record
 * for that id, and submitting sends the id with the record's redeem code.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.HxTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exchanging an award: the camera screen reads the winner's QR code, the exchange screen shows that
 * draw record, and exchanging sends the scanned id with the record's redeem code.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeAwardTest extends HxTestBase {

    @Override
    protected String job() {
        return "hx-exchangeaward";
    }

    @Test
    public void aScannedCodeShowsTheAwardAndExchangesIt() throws Exception {
        ExchangeAwardActivity_hx exchange = (ExchangeAwardActivity_hx) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ExchangeAwardActivity_hx.class));
        exchange.findViewById(R.id.iv_camera).performClick();
        QrCodeActivity_hx scanner = (QrCodeActivity_hx) host.runUntil(QrCodeActivity_hx.class, 5000);

        // Android creates the preview surface, then the camera delivers a frame showing the code.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.sv_preview)).getFakeSurfaceHolder();
        // Robolectric never creates the surface, so the test tells each callback the scanner
        // registered by hand; the scanner must still be open afterwards.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertFalse(scanner.isFinishing());
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the shadow camera's preview size, so the frame matches the size the
        // scanner gets from that camera.
        BitMatrix code = new QRCodeWriter().encode("h-42", BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width×height brightness bytes followed by half as many colour
        // bytes; at 640×480 that is 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the brightness plane is written, with dark modules as 0 and light ones as
                // 255; the colour bytes stay 0.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        scanner.onPreviewFrame(frame, camera);
        assertTrue(scanner.isFinishing());

        waitFor(() -> text(exchange, R.id.tv_goodsName).equals("机油一瓶"));
        assertEquals("h-42", backOffice.find("/hx/app/memberGet/detail").query.get("id"));
        // The shown code NO-1001 differs from the R-889 the exchange sends, which tells the field
        // apart from the record's redeem code.
        assertEquals("NO-1001", text(exchange, R.id.et_code));
        assertEquals("未兑换", text(exchange, R.id.tv_status));
        assertEquals("李四", text(exchange, R.id.tv_personName));
        assertEquals("58.0", text(exchange, R.id.tv_goodsPrice));

        exchange.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> backOffice.find("/hx/app/memberGet/exchange") != null && exchange.isFinishing());
        BackOffice.Call call = backOffice.find("/hx/app/memberGet/exchange");
        assertEquals("h-42", call.form.get("id"));
        assertEquals("R-889", call.form.get("redeemCode"));
    }
}
