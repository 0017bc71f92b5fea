package com.valsaro.minebex.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.model2.MessageHolder;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.order.activity.OrderDetailNewActivity;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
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
import static com.valsaro.minebex.trade.Screens.start;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static com.valsaro.minebex.trade.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My orders (bb/trade/order_list) of standin/order: one awaiting payment, one shipped, one completed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrderListTest {
    private View page;

    @Before
    public void openOrders() {
        // the app clock 125 s before the first order's payment ends
        ReflectionHelpers.setStaticField(TimeUtils.class, "baseMillis", 1800000000000L);
        ReflectionHelpers.setStaticField(TimeUtils.class, "baseElapsed", SystemClock.elapsedRealtime());
        Activity orders = open("order", "bb/trade/order_list");
        // the first tab's list (the pager also holds the next tab's)
        waitUntil(() -> all(root(orders), "order_list_lv").size() > 0
                && texts(page = all(root(orders), "order_list_lv").get(0), "order_list_tv_shop_name").size() == 3);
    }

    @After
    public void resetClock() {
        TimeUtils.init();
    }

    @Test
    public void ordersShowTheirStateAndTheDetailOpensFromTheList() {
        assertEquals(Arrays.asList("Awaiting payment", "Shipped", "Completed"), texts(page, "order_list_tv_order_status"));
        assertEquals(Arrays.asList("Cotton towel", "Green tea", "Bamboo mat"), texts(page, "order_list_tv_product_title"));

        all(page, "order_list_rl_shop_container").get(1).performClick();
        Intent detail = started();
        assertEquals(OrderDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("oid"));
        View shown = root(start(detail));
        waitUntil(() -> texts(shown, "tv_order_state").contains("Shipped"));
        assertTrue(nextCall("shopapp.trade.order.get", 0).contains("oid=2"));
        assertEquals(Arrays.asList("Green tea", "Shipping"), texts(shown, "tv_title"));
        assertEquals(Arrays.asList("¥35.50"), texts(shown, "tv_payment"));
        // without bg_color the shipping and paid rows keep their layout's look (it gives them no background), not black
        assertNull(((View) withText(shown, "tv_title", "Shipping").getParent()).getBackground());
        assertNull(((View) all(shown, "tv_payment").get(0).getParent()).getBackground());
        // each amount on its label's line, right of it (they were stacked, the paid amount above its label)
        View ship = withText(shown, "tv_title", "Shipping"), shipping = withText(shown, "tv_desc", "¥0.00");
        View paid = withText(shown, "tv_left_title", "Paid"), payment = all(shown, "tv_payment").get(0);
        assertTrue(ship.getTop() == shipping.getTop() && ship.getRight() <= shipping.getLeft() && paid.getTop() == payment.getTop() && paid.getRight() <= payment.getLeft());
        // four footer buttons without a countdown: the last three show, the first goes under "more"
        assertEquals(Arrays.asList("更多", "Logistics", "Remind", "Confirm receipt"), texts(shown, "btn"));
    }

    /** The group status opens the fifth tab; an unpaid order's detail counts its Pay button down. */
    @Test
    public void theGroupTabOpensAndTheDetailCountsThePaymentDown() {
        Activity group = open("order", "bb/trade/order_list?status=WaitingForGroup");
        assertEquals(4, ((ViewPager) all(root(group), "viewpager").get(0)).getCurrentItem());

        View shown = root(open("order-unpaid", "bb/trade/order_detail?oid=1"));
        waitUntil(() -> texts(shown, "btn").size() == 2);
        assertTrue(texts(shown, "btn").toString(), texts(shown, "btn").get(1).matches("Pay\\(02:0[0-4]\\)"));
    }

    /** A product's left button whose action has no target does nothing when tapped. */
    @Test
    public void aProductButtonWithoutATargetDoesNothing() {
        View shown = root(open("order-refund", "bb/trade/order_detail?oid=2"));
        waitUntil(() -> texts(shown, "applyRefund").size() == 1);
        withText(shown, "applyRefund", "Refund details").performClick();
        assertNull(started());
        assertEquals(Arrays.asList("Refunding"), texts(shown, "tv_order_state"));
    }

    /** A reloaded detail still ends its last page of recommendations with one "no more" footer. */
    @Test
    public void aReloadedDetailEndsItsRecommendationsWithOneFooter() {
        View shown = root(open("order-refund", "bb/trade/order_detail?oid=2"));
        ArrayList<View> item = new ArrayList<>();
        waitUntil(() -> {
            shown.findViewsWithText(item, "Linen apron", View.FIND_VIEWS_WITH_TEXT);
            return !item.isEmpty();
        });
        EventBus.getDefault().post(new MessageHolder("2"));
        nextCall("obm.item.recom.get", 1);
        waitUntil(() -> NetClient.getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        ListView list = ((AutoLoadMoreListView) all(shown, "list_lv").get(0)).getRefreshableView();
        assertEquals(1, footers(list, "tv_tip"));
    }

    @Test
    public void eachStateGetsItsButtons() {
        List<String> buttons = texts(page, "btn");
        // the unpaid order counts down its payment time
        assertEquals("Cancel", buttons.get(0));
        // a plain button's dark text lies on a light placeholder
        Bitmap plain = ((BitmapDrawable) withText(page, "btn", "Cancel").getBackground()).getBitmap();
        assertTrue(Color.luminance(plain.getPixel(0, 0)) > 0.8f);
        assertTrue(buttons.get(1), buttons.get(1).matches("Pay\\(02:0[0-4]\\)"));
        // three buttons all show; of four with long titles only the last two show, the rest under "more"
        assertEquals(Arrays.asList("Logistics", "Remind", "Confirm receipt", "更多", "Rate", "After-sale"),
                buttons.subList(2, buttons.size()));
    }

    @Test
    public void cancellingAsksForAReasonAndReloadsTheOrders() {
        int loads = calls("obm.trade.order.list.get").size();
        withText(page, "btn", "Cancel").performClick();
        assertTrue(nextCall("minebex.trade.turnback.reason.get", 0).contains("oid=1"));
        int listId = page.getResources().getIdentifier("trade_select_list", "id", page.getContext().getPackageName());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(listId) != null);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = reasons.findViewById(listId);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("No longer needed", texts(second, "search_user_name").get(0));
        all(second, "search_user_list_item").get(0).performClick();
        assertTrue(all(reasons.getWindow().getDecorView(), "iv_close").get(0).getHeight() > 0);
        withText(reasons.getWindow().getDecorView(), "moment_btn_ok", "确定").performClick();
        String cancel = nextCall("minebex.module.trade.order.cancel", 0);
        // the order id goes DES-encrypted in base64; the key-less stand-in leaves the bytes as they are
        assertTrue(cancel, cancel.contains("oid=MQ==") && cancel.contains("reason=12"));
        nextCall("obm.trade.order.list.get", loads);
    }

    @Test
    public void remindingTheSameOrderAThirdTimeWaitsForTomorrow() {
        View remind = withText(page, "btn", "Remind");
        for (int tap = 1; tap <= 3; tap++) {
            remind.performClick();
            waitUntil(remind::isEnabled);
            assertEquals(tap < 3 ? "Reminder sent" : "You can remind again tomorrow", ShadowToast.getTextOfLatestToast());
        }
    }
}
