package com.valsaro.beishop.home.second;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuperSellHomeActivityTest {

    /** bd/super_sale/home takes its tabs, time slots and hot products from the server's list; the tabs' light text, the selected tab's too, sits on a solid colour. */
    @Test
    public void superSellShowsTabsAndProducts() throws Exception {
        StandIn.use("supersell");
        Activity activity = Screens.open("bd/super_sale/home");
        Screens.waitFor(() -> Screens.texts(activity).contains("10:00"));
        String shown = Screens.texts(activity);
        assertTrue(shown, shown.startsWith("10:00|抢购中|碎花连衣裙|"));
        assertTrue(shown, shown.contains("|¥|19|.9|¥29.9|") && shown.endsWith("|精选|服饰|"));
        ColorDrawable behind = (ColorDrawable) Screens.view(activity, "tab_container").getBackground();
        assertTrue(behind.getAlpha() == 255 && behind.getColor() != Color.WHITE);
        assertEquals(0xBFFFFFFF, Screens.withText(Screens.view(activity, "sliding_tab_strip"), "精选").getCurrentTextColor());
    }

    /** A first page without time slots still lists its products. */
    @Test
    public void superSellWithoutTimeSlotsListsProducts() throws Exception {
        StandIn.use("supersell-noslots");
        Activity activity = Screens.open("bd/super_sale/home");
        Screens.waitFor(() -> Screens.texts(activity).contains("碎花连衣裙"));
    }
}
