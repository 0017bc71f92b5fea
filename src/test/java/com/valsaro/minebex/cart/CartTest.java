package com.valsaro.minebex.cart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.product.CartShopHolder;
import com.valsaro.minebex.cart.hotplugui.product.CartTipHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.utils.ClickThrottle;
import com.valsaro.minebex.utils.OrderBadgeCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.calls;
import static com.valsaro.minebex.trade.Screens.footers;
import static com.valsaro.minebex.trade.Screens.nextCall;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart (bb/trade/cart) of standin/cart: two shops' items and one unavailable item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CartTest {
    private View root;

    @Before
    public void openCart() {
        Activity cart = open("cart", "bb/trade/cart");
        root = root(cart);
        waitUntil(() -> texts(root, "cart_shop_tv_shop_name").size() == 2);
    }

    @Test
    public void cartShowsBothShopsTheUnavailableItemAndTheTotal() {
        assertEquals(Arrays.asList("Towel Shop", "Tea House"), texts(root, "cart_shop_tv_shop_name"));
        assertEquals(Arrays.asList("Cotton towel", "Green tea", "Bamboo mat"), texts(root, "cart_ui_product_tv_product_title"));
        // prices come in cents; the unavailable item has neither price nor checkbox
        assertEquals(Arrays.asList("¥12.9", "¥35.5"), texts(root, "cart_ui_product_tv_price"));
        List<View> boxes = all(root, "cart_product_checkbox");
        assertEquals(2, boxes.size());
        assertTrue(((CheckBox) boxes.get(0)).isChecked());
        assertFalse(((CheckBox) boxes.get(1)).isChecked());
        assertEquals(Arrays.asList("Total ¥25.80"), texts(root, "cart_footer_tv_total_money"));
        assertEquals(Arrays.asList("Checkout (2)"), texts(root, "cart_footer_btn_goto_exchange"));
        // the cart badge counts valid, unavailable and presale items
        assertEquals(3, OrderBadgeCache.getMessageBadge().mCartNumber);
    }

    @Test
    public void selectingAnItemSendsItsActionAndReloadsTheCart() {
        int loads = calls("obm.cart.list.get").size();
        all(root, "cart_product_checkbox").get(1).performClick();
        String select = nextCall("obm.cart.select", 0);
        assertTrue(select, select.contains("cart_ids=21") && select.contains("selected=1"));
        nextCall("obm.cart.list.get", loads);
    }

    @Test
    public void aRefusedSelectionShowsTheServersMessageAndKeepsTheCart() {
        int loads = calls("obm.cart.list.get").size();
        all(root, "cart_shop_check_box").get(0).performClick();
        // a later toast (a screen an earlier test left, reloading) may follow the server's message
        waitUntil(() -> ShadowToast.showedToast("Shop is closed"));
        assertEquals(loads, calls("obm.cart.list.get").size());
    }

    @Test
    public void quantityStaysBetweenOneAndTheLimit() {
        // towel: 2 of at most 2; tea: 1 of at most 9
        click(all(root, "cart_ui_product_tv_num_plus").get(0));
        assertEquals("每人最多只能购买2件", ShadowToast.getTextOfLatestToast());
        click(all(root, "cart_ui_product_tv_num_minus").get(1));
        assertEquals("亲，至少留下一件吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("minebex.cart.update").size());

        click(all(root, "cart_ui_product_tv_num_minus").get(0));
        assertEquals("1", texts(root, "cart_ui_product_tv_edit_num").get(0));
        String update = nextCall("minebex.cart.update", 0);
        assertTrue(update, update.contains("cart_id=11") && update.contains("num=1"));
    }

    @Test
    public void checkoutPaysAndEditModeTurnsItIntoDelete() {
        View button = all(root, "cart_footer_btn_goto_exchange").get(0);
        button.performClick();
        Intent pay = started();
        assertEquals(PayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("11", pay.getStringExtra("cart_ids"));

        ArrayList<View> edit = new ArrayList<>();
        root.findViewsWithText(edit, "Edit", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        assertEquals(Arrays.asList("Delete"), texts(root, "cart_footer_btn_goto_exchange"));
        int loads = calls("obm.cart.list.get").size();
        button.performClick();
        String delete = nextCall("obm.cart.delete", 0);
        assertTrue(delete, delete.contains("cart_ids=11"));
        nextCall("obm.cart.list.get", loads);
    }

    /** A tip's text tag that comes without a type or colours shows in the default colours. */
    @Test
    public void aTipTagWithoutTypeOrColoursShows() {
        CartTipHolder holder = new CartTipHolder(root.getContext());
        View tip = holder.createView((ViewGroup) root);
        holder.onBindCell(new CartTipCell(JsonParser.parseString(
                "{\"cell_type\": \"tips\", \"fields\": {\"title\": \"Free shipping\", \"title_tag\": {\"body\": \"New\"}}}").getAsJsonObject()));
        TextView tag = tip.findViewById(R.id.cart_ui_tip_tv_tips_icon);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("New", tag.getText().toString());
        assertEquals(Color.WHITE, tag.getCurrentTextColor());
    }

    /** A shop's text label with a border but no background colour draws its border around the whole label. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBorderedLabelWithoutBackgroundFramesItsText() {
        CartShopHolder holder = new CartShopHolder(root.getContext());
        View shop = holder.createView((ViewGroup) root);
        holder.onBindCell(new CartShopCell(JsonParser.parseString("{\"cell_type\": \"shop\", \"fields\": {\"left_title\": \"Mill\", \"title_promotion_tags\":"
                + " {\"tags\": [{\"type\": \"text\", \"display\": 1, \"content\": \"Brand new\", \"border\": {\"color\": \"#ff0000\", \"width\": 2}}]}}}").getAsJsonObject()));
        TextView name = shop.findViewById(R.id.cart_shop_tv_shop_name);
        waitUntil(() -> name.getText().toString().startsWith("Brand new"));
        shop.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        shop.layout(0, 0, 720, shop.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(720, shop.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        name.draw(new Canvas(drawn));
        // the frame's top and bottom cross the middle of the label (without a background it was a sliver at its left edge)
        int middle = (int) name.getPaint().measureText("Brand new") / 2, red = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            if (Color.red(drawn.getPixel(middle, y)) > 200 && Color.green(drawn.getPixel(middle, y)) < 80) {
                red++;
            }
        }
        assertTrue(red >= 2);
    }

    /** The last page of recommendations ends the list with one "no more" footer. */
    @Test
    public void theLastRecommendationPageEndsWithOneFooter() {
        ArrayList<View> shown = new ArrayList<>();
        waitUntil(() -> {
            root.findViewsWithText(shown, "Linen apron", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        ListView list = ((AutoLoadMoreListView) all(root, "cart_list_view").get(0)).getRefreshableView();
        assertEquals(1, footers(list, "tv_tip"));
    }

    private static void click(View button) {
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        button.performClick();
    }
}
