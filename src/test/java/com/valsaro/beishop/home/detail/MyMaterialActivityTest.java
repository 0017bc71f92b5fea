package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyMaterialActivityTest {

    /** bd/material/my_material shows the tabs with their names and counts, and each material with its photos, product, review state and delete button. */
    @Test
    public void myMaterialsListed() throws Exception {
        StandIn.use("mymaterial");
        Activity activity = Screens.open("bd/material/my_material");
        Screens.waitFor(() -> Screens.texts(activity).contains("这条裙子很显瘦"));
        String shown = Screens.texts(Screens.view(activity, "ll_main"));
        assertTrue(shown, shown.startsWith("全部|2|审核通过|1|发圈宝|0|碎花连衣裙|¥19.9|这条裙子很显瘦|审核通过|删除|"));
        assertTrue(Screens.view(activity, "img").getHeight() > 0 && Screens.view(activity, "tv_delete").getHeight() > 0);
    }

    /** A touch on the header's 发圈宝 tab with no such material shows the screen's own tab bar, its tabs named. */
    @Test
    public void emptyTabBarNamesItsTabs() throws Exception {
        StandIn.use("mymaterial");
        Activity activity = Screens.open("bd/material/my_material");
        Screens.waitFor(() -> Screens.texts(activity).contains("这条裙子很显瘦"));
        StandIn.use("mymaterial-empty");
        View fqb = Screens.view(Screens.view(activity, "ll_main"), "ll_tab_fqb");
        Screens.touch(fqb);
        Screens.waitFor(() -> Screens.view(activity, "ll_tab_container").isShown());
        assertEquals("全部|3|审核通过|2|发圈宝|0|", Screens.texts(Screens.view(activity, "ll_tab_container")));
        // the empty view covers the list's own tab row, which it takes the touches of
        assertTrue(((ViewGroup) Screens.view(activity, "ev_empty")).getChildAt(0).getBackground() != null);
    }
}
