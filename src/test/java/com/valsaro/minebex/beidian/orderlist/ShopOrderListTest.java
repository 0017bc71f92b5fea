package com.valsaro.minebex.beidian.orderlist;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torvilia.obm.StandIn;
import com.valsaro.minebex.beidian.orderlist.activity.SearchResultLoader;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.calls;
import static com.valsaro.minebex.trade.Screens.closeAll;
import static com.valsaro.minebex.trade.Screens.nextCall;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static com.valsaro.minebex.trade.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's sales orders (obm/sale/order_list) and pre-sale orders of standin/sale: one shipped order to share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShopOrderListTest {

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void shopOrdersCountTheirTabsHideAndShare() {
        View page = root(open("sale", "obm/sale/order_list?source=my_shop"));
        waitUntil(() -> texts(page, "order_list_tv_shop_name").size() > 0);
        // the shop's fourth tab is "done"; only a positive count shows
        waitUntil(() -> tabs(page).contains("待收货(2)"));
        assertEquals(Arrays.asList("全部", "待付款", "待收货(2)", "已完成"), tabs(page));
        // the first tab asks for all the shop's trades
        assertTrue(calls("obm.trade.order.list.get").stream().anyMatch(
                l -> l.contains("from_source=my_shop") && l.contains("type=trade") && !l.contains("status=")));
        assertEquals("Green tea", texts(page, "order_list_tv_product_title").get(0));

        int loads = calls("obm.trade.order.list.get").size();
        all(page, "iv_hide").get(0).performClick();
        assertTrue(nextCall("obm.trade.order.list.get", loads).contains("hidden_some_things=1"));

        withText(page, "btn", "Share").performClick();
        assertTrue(nextCall("beidian.order.share.info", 0).contains("oid=21"));
        // the share info goes to WeChat, which the stand-in device lacks
        waitUntil(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Search from the first tab asks for all orders, though the pager has built the next tab too. */
    @Test
    public void searchKeepsToTheShownTab() {
        View page = root(open("sale", "obm/sale/order_list?source=my_shop"));
        waitUntil(() -> texts(page, "order_list_tv_shop_name").size() > 0);
        all(page, "iv_search").get(0).performClick();
        Intent search = started();
        assertEquals(0, search.getIntExtra("order_type", -1));
    }

    @Test
    public void preSaleOrdersAskForOrdersOfTypeTwelve() {
        View page = root(open("sale", "bd/trade/pre_sale_list?from=my_shop"));
        String load = nextCall("obm.trade.order.list.get", 0);
        assertTrue(load, load.contains("from_source=my_shop") && load.contains("type=order") && !load.contains("status="));
        waitUntil(() -> texts(page, "order_list_tv_shop_name").contains("Buyer Wang"));
    }

    /** An order search's next page asks for the keyword of its first page. */
    @Test
    public void orderSearchAsksTheNextPageForTheSameKeyword() {
        StandIn.use("sale");
        int before = StandIn.lines().size();
        List<String> calls = new ArrayList<>();
        SearchResultLoader.SearchResultListener shown = (SearchResultLoader.SearchResultListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SearchResultLoader.SearchResultListener.class},
                (proxy, method, args) -> calls.add(method.getName()) && method.getName().equals("getKeyword") ? "all" : null);
        HotPlugComponent.Builder plug = new HotPlugComponent.Builder();
        plug.initializer = register -> { };
        SearchResultLoader search = new SearchResultLoader(shown, "my_shop", "platform", 0, 0, plug.build());
        search.loadOrders(1, 0, "all", "tea");
        waitUntil(() -> calls.contains("onLoadFinished"));
        search.loadMore();
        waitUntil(() -> searches(before).size() == 2);
        String next = searches(before).get(1);
        assertTrue(next, next.contains("page=2") && next.contains("keyword=tea"));
    }

    private static List<String> searches(int from) {
        List<String> lines = StandIn.lines();
        return lines.subList(from, lines.size()).stream().filter(l -> l.contains("method=obm.trade.order.search")).collect(Collectors.toList());
    }

    private static List<String> tabs(View page) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) all(page, "pager_tabs").get(0)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((android.widget.TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }
}
