/*
 * Follows the coupon scan list through three screens in one test. The list and the shop's QR
 * bitmap must both be loaded, and the code in the enlarged dialog is read back with ZXing. A row
 * then leads to the detail screen and on to the modify screen, whose save is checked on the
 * recorded call and the toast. Each screen is reached with runUntil and waited on for loaded
 * content before asserting. The shop id 1024 recurs in the list request, the code's content and
 * the save.
 */
package com.bramevan.housekeeper.module.ui.qrcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;

/**
 * The shop's coupon QR codes: the home entry (shown to users with coupon scanning) lists the
 * coupons sent by scanning and shows the shop's code; a coupon's detail leads to its cover/video
 * settings, whose save sends them to the back office.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeMyScanSendActivityTest {
    @Rule
    public MenuJob job = new MenuJob("qrcode");

    @Test
    public void theCodeIsShownAndACouponsVideoIsSaved() throws Exception {
        MyQRCodeMyScanSendActivity list = job.open(MenuEnum.QR_CODE, MyQRCodeMyScanSendActivity.class);
        RecyclerView rows = list.getRecyclerView();
        // Waits on both the first row and the presenter's bitmap, so neither the rows nor the
        // dialog's image is read before it exists.
        job.waitFor(() -> MenuJob.row(rows, 0) != null && list.getPresenter().getQRCodeBitmap() != null);
        assertEquals(MenuJob.set("1024"), job.sent("/Coupon/GetMyCouponScanList", "sid"));
        View row = MenuJob.row(rows, 0);
        assertEquals("70", ((TextView) row.findViewById(R.id.tvRemain)).getText().toString());
        assertEquals("￥25.00", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());

        // The code shown large is the back office's address for the shop's scans.
        list.findViewById(R.id.ivShowQRCode).performClick();
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.ivQRCode);
        assertEquals("http://m.service.example/scan/1024", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        ShadowDialog.getLatestDialog().dismiss();

        row.findViewById(R.id.rlModify).performClick();
        MyQRCodeDetailActivity detail = (MyQRCodeDetailActivity) job.host.runUntil(MyQRCodeDetailActivity.class, 5000);
        // The contact line appears only after the detail answer is bound; the couponSetID 31 it
        // asked for comes from the row.
        job.waitFor(() -> ((TextView) detail.findViewById(R.id.tvCall)).getText().toString().equals("联系电话：0571-88"));
        assertEquals(MenuJob.set("31"), job.sent("/Coupon/GetCouponSetDetail", "couponSetID"));
        detail.findViewById(R.id.tvModify).performClick();

        MyQRCodeModifyActivity modify = (MyQRCodeModifyActivity) job.host.runUntil(MyQRCodeModifyActivity.class, 5000);
        ((EditText) modify.findViewById(R.id.edtVideoUrl)).setText("http://v.service.example/wash.mp4");
        modify.findViewById(R.id.tvRight).performClick();
        job.waitFor(modify::isFinishing);
        BackOffice.Call save = job.calls("/Coupon/ModifyCouponScanSet").get(0);
        // scanSetID 8 comes from the loaded detail and couponSetID 31 from the list row; both go
        // back unchanged.
        assertEquals("8", save.query.get("scanSetID"));
        assertEquals("31", save.query.get("couponSetID"));
        assertEquals("1024", save.query.get("sid"));
        // The cover was not changed, so its address stays.
        assertEquals("img/wash.png", save.query.get("imageUrl"));
        assertEquals("http://v.service.example/wash.mp4", save.query.get("videoUrl"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, turns them into luminance and binarises them
     * with HybridBinarizer for QRCodeReader. If no code is found, ZXing throws and the test fails.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
