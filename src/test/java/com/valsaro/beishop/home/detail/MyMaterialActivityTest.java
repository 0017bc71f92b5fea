package com.valsaro.beishop.home.detail;

import android.app.Activity;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyMaterialActivityTest {

    /** J28: bd/material/my_material shows the counts of my materials per tab and each material with its product and review state. */
    @Test
    public void myMaterialsListed() throws Exception {
        StandIn.use("mymaterial");
        Activity activity = Screens.open("bd/material/my_material");
        Screens.waitFor(() -> Screens.texts(activity).contains("审核通过"));
        String shown = Screens.texts(Screens.view(activity, "ll_main"));
        assertTrue(shown, shown.startsWith("2|1|0|碎花连衣裙|¥19.9|这条裙子很显瘦|"));
    }
}
