/*
 * Opens the dividends screen through the MenuJob rule and waits on the share-total requests it
 * records. It checks the store and time types that were sent, then reads the month page's figures.
 * It then switches store in the wheel dialog and waits for a second round of requests.
 */
package com.bramevan.housekeeper.module.ui.holder;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.bramevan.housekeeper.module.widge.wheel.WheelPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.bramevan.housekeeper.Host.text;
import static com.bramevan.housekeeper.module.ui.MenuJob.set;
import static org.junit.Assert.assertEquals;

/**
 * Shareholder dividends: opened from the home menu on the first store, its today/month/year pages
 * ask for the share totals with time type 1 to 3 and show them (month first); picking another
 * store in the wheel asks again for that store on every page.
 */
@RunWith(RobolectricTestRunner.class)
public class HolderActivityTest {
    private static final String TOTALS = "/Shareholder/GetShareTotal";
    @Rule
    public MenuJob job = new MenuJob("holder");

    @Test
    public void theStoresShareTotalsAreShownPerPeriod() throws Exception {
        HolderActivity screen = job.open(MenuEnum.HOLDER, HolderActivity.class);
        // Waiting for the count keeps the checks below from reading a round that is only partly
        // sent.
        job.waitFor(() -> job.calls(TOTALS).size() == 3);
        // The groupId 3 belongs to the store shown first.
        assertEquals(set("3"), job.sent(TOTALS, "groupId"));
        assertEquals(set("1", "2", "3"), job.sent(TOTALS, "timeType"));
        assertEquals("城东店", text(screen.getWindow().getDecorView(), R.id.tvStoreChoice));

        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpContent)).getCurrentItem());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment at position 1, the page the pager shows.
        View month = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":1").getView();
        // The page fills in after its answer arrives, so the other fields are read only once this
        // one has appeared.
        job.waitFor(() -> "12".equals(text(month, R.id.tvTotalContacts)));
        assertEquals("3600.5", text(month, R.id.tvTotalSaleAmount));
        assertEquals("8%", text(month, R.id.tvSaleProportion));
        assertEquals("3312.5", text(month, R.id.tvShopProfit));

        screen.findViewById(R.id.tvStoreChoice).performClick();
        // The wheel opens as a dialog, so the test waits until Robolectric's latest dialog is a
        // WheelDialog.
        job.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WheelDialog);
        Dialog stores = ShadowDialog.getLatestDialog();
        ((WheelPicker) stores.findViewById(R.id.wpWheel)).setSelectedItemPosition(1);
        // Position 1 only marks the row; tapping the confirm button applies it.
        stores.findViewById(R.id.tvSure).performClick();
        assertEquals("城西店", text(screen.getWindow().getDecorView(), R.id.tvStoreChoice));
        // Six calls means three more, one per page, for the new store.
        job.waitFor(() -> job.calls(TOTALS).size() == 6);
        // Equality with two values across six calls shows sent gathers distinct values from every
        // call so far, so the first store's 3 stays beside the new 5.
        assertEquals(set("3", "5"), job.sent(TOTALS, "groupId"));
    }
}
