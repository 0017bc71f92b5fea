package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.view.View;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PdtAllCommentActivityTest {

    /** bd/product/rate lists the product's reviews: the buyer, the chosen SKU and the comment. */
    @Test
    public void reviewsListed() throws Exception {
        StandIn.use("rate");
        Activity activity = Screens.open("bd/product/rate?iid=101");
        Screens.waitFor(() -> Screens.texts(activity).contains("面料很舒服"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).contains("小红|颜色:红色|"));
        // a material row's recall panel holds the share text, friends list and close its binder looks up in it
        View recall = Screens.view(activity, "back_flow_less");
        assertTrue(Screens.view(recall, "tv_share") != null && Screens.view(recall, "rv_user_list") != null && Screens.view(recall, "iv_close") != null);
    }
}
