package com.valsaro.beishop.home.brand;

import android.app.Activity;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreActivityTest {
    @After
    public void signOut() {
        Screens.signOut();
    }

    /** bd/mart/brand asks for the brand's products and shows the brand and its first product with its price. */
    @Test
    public void brandStoreShowsProducts() throws Exception {
        StandIn.use("brand");
        Activity activity = Screens.open("bd/mart/brand?brand_id=5");
        Screens.waitFor(() -> Screens.texts(activity).contains("碎花连衣裙"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).startsWith("花语|花语|碎花连衣裙|¥|19|.9|"));
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("method=beidian.mart.brand.get") && l.contains("brand_id=5")));
    }

    /** A seller puts a brand product on the own shop shelf; once the server agrees the button says so. */
    @Test
    public void sellerPutsProductOnShelf() throws Exception {
        Screens.signIn(2);
        StandIn.use("brand");
        Activity activity = Screens.open("bd/mart/brand?brand_id=5");
        Screens.waitFor(() -> Screens.withText(Screens.view(activity, "ll_list_container"), "上架") != null);
        Screens.view(activity, "container_btn_shelf").performClick();
        Screens.waitFor(() -> Screens.withText(Screens.view(activity, "ll_list_container"), "已上架") != null);
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.contains("method=beidian.shop.product.add") && l.contains("iid=101")));
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
    }
}
