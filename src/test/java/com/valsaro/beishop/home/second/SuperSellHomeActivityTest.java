package com.valsaro.beishop.home.second;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

    /** A product row's image tag whose picture arrives after the row took other tags leaves the tag now shown alone; a tag still showing it gets it. */
    @Test
    public void lateTagImageGoesOnlyToItsTag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "tag.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // cached, so the tag's load only waits for the main looper
        ImageLoader.with(app).load(png.getPath()).getSync();
        PromotionLayout.PromotionVO image = new PromotionLayout.PromotionVO(), text = new PromotionLayout.PromotionVO();
        image.type = "image";
        image.url = png.getPath();
        text.text = "New";
        PromotionLayout row = new PromotionLayout(app);
        row.setData(Collections.singletonList(image));
        row.updateViews();
        row.setData(Collections.singletonList(text));
        row.updateViews();
        ShadowLooper.idleMainLooper();
        assertNull(row.getChildAt(0).getBackground());
        // so too a text tag's background picture
        PromotionLayout.PromotionVO framed = new PromotionLayout.PromotionVO();
        framed.text = "Tag";
        framed.backgroundImg = png.getPath();
        row.setData(Collections.singletonList(framed));
        row.updateViews();
        row.setData(Collections.singletonList(text));
        row.updateViews();
        ShadowLooper.idleMainLooper();
        assertNull(row.getChildAt(0).getBackground());

        row.setData(Collections.singletonList(image));
        row.updateViews();
        ShadowLooper.idleMainLooper();
        assertTrue(row.getChildAt(0).getBackground() instanceof BitmapDrawable);
    }
}
