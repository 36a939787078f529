package com.bramevan.housekeeper.data.model;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The amount rules the models rest on (NumberUtils): money in two decimals rounded half up as
 * written, sizes in MB to two decimals.
 */
public class ModelAmountsTest {

    @Test
    public void wageRowsShowTwoDecimalsRoundedHalfUp() {
        SupperWageDetail.WageDetail month = new Gson().fromJson("{\"SaleShopTypeTiCheng\":1.005,"
                + "\"SaleShopTypePerformance\":1200,\"SaleCarNumberNum\":3,\"Deductions\":-50.5}",
                SupperWageDetail.WageDetail.class);
        List<WageCell> cells = month.getWageCells();
        assertEquals("1.01", cells.get(0).mTiCheng);
        assertEquals("业绩:1200.00", cells.get(0).mPerformance);
        assertEquals("台数:3", cells.get(2).mPerformance);
        assertEquals("-50.50", cells.get(9).mTiCheng);
    }

    @Test
    public void theUpdatesSizeIsInMegabytes() {
        UpgradeInfo info = new UpgradeInfo();
        info.mAppSize = 10000000;
        assertEquals("9.54", info.getAppSize());
    }
}
