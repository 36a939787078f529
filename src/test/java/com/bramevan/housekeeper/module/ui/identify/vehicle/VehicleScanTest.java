package com.bramevan.housekeeper.module.ui.identify.vehicle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.ui.identify.CameraScan;
import com.bramevan.housekeeper.module.ui.identify.RecognizeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backoffice.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reading a vehicle licence: the scan screen's vehicle tab shows the vehicle licence engine's
 * refusal, as the engine has no licence; behind that check, the result screen with a vehicle
 * licence's read fields looks the plate up; with no customer on it, adding one carries the car's
 * fields into the new customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = CameraScan.OpenedCamera.class)
public class VehicleScanTest {
    @Rule
    public MenuJob job = new MenuJob("vehicle");

    @Test
    public void aVehicleLicenceReadCreatesItsCustomerWithTheCar() throws IOException {
        RecognizeActivity scan = job.open(MenuEnum.SCAN, RecognizeActivity.class);
        scan.findViewById(R.id.tvVehicle).performClick();
        job.host.runUntil(null, 200);
        CameraScan.frame(CameraScan.open(scan));
        // The vehicle licence engine is not authorised: the screen says so and closes.
        job.waitFor(scan::isFinishing);
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());

        // Behind the licence check: the result screen with what a read of a vehicle licence gives it.
        VehicleBaseInfo read = new Gson().fromJson("{\"Name\":\"韩梅梅\",\"CardNo\":\"粤B66802\",\"Model\":\"大众SVW7167\","
                + "\"Vin\":\"LSVAU2180C2123456\",\"EnginePN\":\"E123456\",\"RegisterDate\":\"20150312\"}", VehicleBaseInfo.class);
        VehicleVideoFragment tab = (VehicleVideoFragment) scan.getSupportFragmentManager().findFragmentById(R.id.rlContent);
        read.setImagePath(CameraScan.picture(tab.mCacheFile));
        VehicleVideoResultActivity result = (VehicleVideoResultActivity) job.host.start(
                new Intent(scan, VehicleVideoResultActivity.class).putExtras(VehicleVideoResultActivity.buildBundle(read, false)));
        // The plate field's own lookup follows once its text has settled.
        job.waitFor(() -> job.calls("/Customer/GetCustomerListByKey").size() == 2 && result.findViewById(R.id.llNone).isShown());
        assertEquals(MenuJob.set("粤B66802"), job.sent("/Customer/GetCustomerListByKey", "keyword"));
        assertEquals("LSVAU2180C2123456", ((EditText) result.findViewById(R.id.edtVin)).getText().toString());
        assertEquals("2015-03-12", ((TextView) result.findViewById(R.id.tvRegisterDate)).getText().toString());

        result.findViewById(R.id.tvAdd).performClick();
        CustomerCreateActivity create = (CustomerCreateActivity) job.host.runUntil(CustomerCreateActivity.class, 5000);
        job.waitFor(() -> create.findViewById(R.id.tvCarNum) != null
                && "B66802".contentEquals(((TextView) create.findViewById(R.id.tvCarNum)).getText()));
        ((EditText) create.findViewById(R.id.edtName)).setText("韩梅梅");
        ((EditText) create.findViewById(R.id.edtPhone)).setText("13912345678");
        create.findViewById(R.id.tvRight).performClick();

        assertTrue(job.host.runUntil(CustomerShowInfoActivity.class, 10000) instanceof CustomerShowInfoActivity);
        BackOffice.Call sent = job.backOffice.find("/Customer/Create");
        JsonObject car = new JsonParser().parse(sent.form.get("CustomerCar")).getAsJsonObject();
        assertEquals("粤B", car.get("CarCode_Area").getAsString());
        assertEquals("66802", car.get("CarCode").getAsString());
        assertEquals("LSVAU2180C2123456", car.get("CarFrame").getAsString());
        assertEquals("E123456", car.get("CarEngineNo").getAsString());
        assertEquals("韩梅梅", car.get("Owner").getAsString());
        assertEquals("2015-03-12", car.get("BuyCarTime").getAsString());
        // The licence's picture is uploaded as the car's vehicle licence.
        assertEquals(MenuJob.set("2"), job.sent("/Files/UploadPic", "fileType"));
        assertEquals("http://img.example/vehicle.jpg", car.get("VehicleLicenseImage").getAsString());
    }
}
