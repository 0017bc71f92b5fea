package com.torvilia.obm.material.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialHomeFragmentTest {

    /** The material tab of the home screen shows the server's tabs, the followed users side by side, and the material of the first tab; a picture opens full size. */
    @Test
    public void materialTabListsMaterials() throws Exception {
        StandIn.use("material");
        Activity activity = Screens.open("obm/mart/home");
        Screens.view(activity, "tab_material").performClick();
        Screens.waitFor(() -> Screens.texts(activity).contains("夏日穿搭分享"));
        String shown = Screens.texts(Screens.view(activity, "container_ptr_scroll_view"));
        assertTrue(shown, shown.startsWith("推荐|关注|我的关注|全部|阿杰|小红|小美|1小时前|碎花连衣裙|"));
        assertTrue(Screens.withText(Screens.view(activity, "ll_user_2"), "小红").getHeight() > 0);
        assertTrue(shown, shown.contains("|3.5|夏日穿搭分享|"));

        ((ViewGroup) Screens.view(activity, "multiImageView")).getChildAt(0).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View pictures = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.view(pictures, "pdt_img_loop_viewpager").getHeight() > 0 && Screens.view(pictures, "pdt_img_loop_iv_back2").getWidth() > 0);
    }
}
