package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.torvilia.obm.StandIn;
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.home.Screens;
import com.valsaro.beishop.home.detail.adapter.AdsAdapter;
import com.valsaro.beishop.home.detail.model.JumpCommentListEvent;
import com.valsaro.beishop.home.detail.view.MaterialFullScreenVideoDialogFragment;
import com.valsaro.beishop.home.detail.view.PintuanRulesDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdtDetailTest {
    @After
    public void signOut() {
        Screens.signOut();
    }


    /** obm/product/detail shows the product with its video over the gallery; add to cart opens the SKU panel, the count stops at the chosen SKU's stock, the cart gets that SKU. */
    @Test
    public void chooseSkuAndAddToCart() throws Exception {
        Screens.signIn(0);
        StandIn.use("product");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        Screens.waitFor(() -> Screens.texts(activity).contains("¥29.9"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).contains("碎花连衣裙|¥|19|.9|¥29.9|"));
        // the video lies over the gallery's first page, whole above the bottom bar
        int[] video = new int[2], pager = new int[2], bar = new int[2];
        Screens.view(activity, "fl_video").getLocationOnScreen(video);
        Screens.view(activity, "product_detail_viewpager").getLocationOnScreen(pager);
        Screens.view(activity, "ll_buyer_add_cart").getLocationOnScreen(bar);
        assertTrue(video[1] + "/" + pager[1], video[1] == pager[1] && video[1] + Screens.view(activity, "fl_video").getHeight() <= bar[1]);
        assertTrue(Screens.view(activity, "container_price_sell_count").isShown() && !Screens.view(activity, "obm_dtl_price").isShown()
                && !Screens.view(activity, "pdt_dtl_item_title").isShown());
        // no blank bands in the price block: stock, growth, sell point and red-packet texts sit in the price row, empty tips and countdown take no room
        View row = Screens.view(activity, "container_price_sell_count");
        int[] r = new int[2], v = new int[2];
        row.getLocationOnScreen(r);
        for (String id : new String[]{"tv_stock", "tv_growth", "tv_sell_point", "tv_red_package_price_special", "rl_red_package_container"}) {
            Screens.view(activity, id).getLocationOnScreen(v);
            assertTrue(id, v[1] >= r[1] && v[1] + Screens.view(activity, id).getHeight() <= r[1] + row.getHeight());
        }
        assertTrue(Screens.view(activity, "tip_view").getHeight() == 0 && !Screens.view(activity, "obm_pdt_countdown").isShown());

        Screens.view(activity, "container_service").performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View service = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.view(service, "iv_close").getWidth() > 0);
        Screens.view(service, "iv_close").performClick();

        Screens.view(activity, "ll_buyer_add_cart").performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(panel), Screens.texts(panel).startsWith("¥19.9-21.9|颜色|红色|蓝色|"));
        TextView red = Screens.withText(panel, "红色");
        red.performClick();
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("胸围|88|衣长|100|", Screens.texts(sizes));
        // the chosen value reads clearly on its background, which differs from an unchosen value's
        int bg = ((GradientDrawable) red.getBackground().getCurrent()).getColor().getDefaultColor();
        int other = ((GradientDrawable) Screens.withText(panel, "蓝色").getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(Math.abs(Color.luminance(red.getCurrentTextColor()) - Color.luminance(bg)) > 0.4 && bg != other);
        for (int i = 0; i < 4; i++) {
            Screens.view(panel, "tv_sku_plus").performClick();
        }
        assertEquals("3", ((android.widget.TextView) Screens.view(panel, "tv_sku_count")).getText().toString());
        // the log holds every earlier test's requests too: only those since the confirm count
        int from = StandIn.lines().size();
        Screens.view(panel, "tv_sku_confirm").performClick();
        Screens.waitFor(() -> StandIn.lines().stream().skip(from).anyMatch(l -> l.contains("method=minebex.cart.add")));
        String add = StandIn.lines().stream().skip(from).filter(l -> l.contains("method=minebex.cart.add")).findFirst().get();
        assertTrue(add, add.contains("sku_id=1011") && add.contains("num=3"));
    }

    /** A product without guarantee details: the service sheet's "查看保障详情" row closes the sheet, as there is nothing to open. */
    @Test
    public void securityRowWithoutGuaranteeClosesSheet() throws Exception {
        Screens.signIn(0);
        StandIn.use("product");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        Screens.waitFor(() -> Screens.texts(activity).contains("¥29.9"));
        Screens.view(activity, "container_service").performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog service = ShadowDialog.getLatestDialog();
        Screens.view(service.getWindow().getDecorView(), "fl_security").performClick();
        Screens.waitFor(() -> !service.isShowing());
    }

    /** A signed-in buyer whose product comes with a share button sees the share entry in the bottom bar. */
    @Test
    public void buyerSeesShareEntry() throws Exception {
        Screens.signIn(0);
        StandIn.use("product-share");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        TextView share = (TextView) Screens.view(activity, "tv_share_buyer");
        Screens.waitFor(() -> "分享赚".contentEquals(share.getText()));
        assertTrue(Screens.view(activity, "container_share_buyer").isShown());
    }

    /** A seller's product page offers the product's materials, not its reviews, as the second tab. */
    @Test
    public void sellerSeesMaterialTab() throws Exception {
        Screens.signIn(2);
        StandIn.use("product");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        Screens.waitFor(() -> Screens.texts(activity).contains("碎花连衣裙"));
        assertEquals("商品|素材|", Screens.texts(Screens.view(activity, "page_sliding_tab_strip")));
    }

    /** A product with no guarantee tags but a compensation promise opens and shows that promise, whole, among its services. */
    @Test
    public void compensationWithoutGuaranteeTags() throws Exception {
        Screens.signIn(0);
        StandIn.use("product-compensation");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        Screens.waitFor(() -> Screens.texts(activity).contains("赔十|"));
        assertTrue(Screens.texts(activity), Screens.texts(activity).contains("|假一赔十|"));
    }

    /** A promotion row with a rule page but no promotion type opens that page when tapped. */
    @Test
    public void untypedPromotionOpensRule() throws Exception {
        Screens.signIn(0);
        StandIn.use("product-promotion");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        Screens.waitFor(() -> Screens.withText(activity.getWindow().getDecorView(), "满99减10") != null);
        View list = Screens.view(activity, "container_promotions");
        View row = Screens.withText(list, "满99减10");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && String.valueOf(next.getExtras()).contains("https://m.mall.example/rule.html"));
    }

    /** A jump to a review tag whose id is not a number reaches the shown review list, which handles it itself. */
    @Test
    public void reviewJumpWithNonNumericTag() throws Exception {
        Screens.signIn(0);
        StandIn.use("product");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        Screens.waitFor(() -> Screens.texts(activity).contains("碎花连衣裙"));
        ((ViewPager) Screens.view(activity, "view_pager")).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().post(new JumpCommentListEvent("abc"));
        // the bus logs, under "Event", an exception its handler lets out
        assertFalse(ShadowLog.getLogsForTag("Event").stream().anyMatch(l -> l.throwable instanceof NumberFormatException));
    }

    /** The image gallery, given two other urls, rebuilds its pages rather than keeping the old images. */
    @Test
    public void galleryRebuildsPagesOnNewUrls() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        AdsAdapter adapter = new AdsAdapter(activity, pager);
        adapter.imageUrls.addAll(Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg"));
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        View first = pager.getChildAt(0);
        adapter.imageUrls = new ArrayList<>(Arrays.asList("https://img.example/c.jpg", "https://img.example/d.jpg"));
        adapter.notifyDataSetChanged();
        assertTrue(first.getParent() == null && pager.getChildCount() == 2);
    }

    /** The group-buy rules sheet closes from its close button. */
    @Test
    public void pintuanRulesClose() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        PintuanRulesDialog rules = new PintuanRulesDialog();
        rules.show(activity.getSupportFragmentManager(), "rules");
        ShadowLooper.idleMainLooper();
        Dialog sheet = rules.getDialog();
        Screens.view(sheet.getWindow().getDecorView(), "iv_close").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
    }

    /** The material's full-screen video dialog plays the video it is given. */
    @Test
    public void materialVideoDialogPlaysItsVideo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MaterialFullScreenVideoDialogFragment.newInstance("https://video.example/m.mp4").show(activity.getSupportFragmentManager(), "video");
        ShadowLooper.idleMainLooper();
        VideoView video = (VideoView) Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "video_view");
        assertEquals("https://video.example/m.mp4", shadowOf(video).getVideoURIString());
    }

    /** The share panel's new-shopkeeper countdown, bound again while the panel shows, stops once the panel is closed. */
    @Test
    public void shareCountdownStopsWithThePanel() throws Exception {
        Screens.signIn(0);
        StandIn.use("product-share");
        Activity activity = Screens.open("obm/product/detail?iid=101");
        ShareNewInfo info = new Gson().fromJson("{\"view_contents\":[{\"template\":\"beilei_act\",\"beilei_act\":{\"sub_title\":"
                + "{\"text\":\"距结束\",\"gmt_end\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}}]}", ShareNewInfo.class);
        Dialog panel = new ShareDialogBuilder(activity, info, null).fetchAndShow().dialog;
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((RecyclerView) Screens.view(panel.getWindow().getDecorView(), "rv_view_contents")).getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TextView seconds = (TextView) Screens.view(panel.getWindow().getDecorView(), "tv_countdown_second");
        panel.dismiss();
        ShadowLooper.idleMainLooper();
        String shown = seconds.getText().toString();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown, seconds.getText().toString());
    }
}
