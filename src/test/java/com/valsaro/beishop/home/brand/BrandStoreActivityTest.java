package com.valsaro.beishop.home.brand;

import android.app.Activity;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreActivityTest {

    /** J30: bd/mart/brand asks for the brand's products and shows the brand and its first product with its price. */
    @Test
    public void brandStoreShowsProducts() throws Exception {
        StandIn.use("brand");
        Activity activity = Screens.open("bd/mart/brand?brand_id=5");
        Screens.waitFor(() -> Screens.texts(activity).contains("碎花连衣裙"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).startsWith("花语|花语|碎花连衣裙|¥|19|.9|"));
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("method=beidian.mart.brand.get") && l.contains("brand_id=5")));
    }
}
