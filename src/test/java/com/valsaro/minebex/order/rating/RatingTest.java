package com.valsaro.minebex.order.rating;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionHandler;
import com.valsaro.minebex.core.RouteRegistry;
import com.valsaro.minebex.core.UriRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.calls;
import static com.valsaro.minebex.trade.Screens.closeAll;
import static com.valsaro.minebex.trade.Screens.nextCall;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.start;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static com.valsaro.minebex.trade.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From the receipt-confirmed page (bb/trade/order_confirm_finish) to rating order 3 of standin/rating (two items, oiid 31 and 32), and its append (one item, rate 51); the c2c share page after a rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RatingTest {

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aRatingNeedsFiveCharactersAndGoesOutPerItem() {
        View done = root(open("rating", "bb/trade/order_confirm_finish?oid=3"));
        all(done, "submit_evaluate").get(0).performClick();
        Intent rate = started();
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        View page = root(start(rate));
        assertTrue(nextCall("obm.trade.order.get", 0).contains("oid=3"));
        waitUntil(() -> all(page, "et_rating").size() == 2);
        // each item has its row (stacked): 5 stars, a comment and worded worth choices
        View second = all(page, "et_rating").get(1);
        assertTrue(second.getWidth() > 0 && second.getHeight() > 0);
        for (View stars : all(page, "rb_rating")) {
            assertEquals(5 * ((RatingBar) stars).getProgressDrawable().getIntrinsicWidth(), stars.getWidth());
        }
        assertEquals(Arrays.asList("值得买", "值得买"), texts(page, "rb_worthy_yes"));

        for (int i = 0; i < 2; i++) {
            ((RatingBar) all(page, "rb_rating").get(i)).setRating(4 + i);
            ((EditText) all(page, "et_rating").get(i)).setText("Good");
            all(page, i == 0 ? "rb_worthy_yes" : "rb_worthy_no").get(i).performClick();
        }
        ((RatingBar) all(page, "rb_seller").get(0)).setRating(5);
        ((RatingBar) all(page, "rb_shipment").get(0)).setRating(3);
        assertTrue(!all(page, "btn_submit").get(0).isSelected());
        all(page, "btn_submit").get(0).performClick();
        assertEquals(page.getContext().getString(com.valsaro.minebex.corebusiness.R.string.toast_text_not_enough_mart),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("minebex.module.product.rate.add").size());

        ((EditText) all(page, "et_rating").get(0)).setText("Good mat");
        ((EditText) all(page, "et_rating").get(1)).setText("Fine tea");
        assertTrue(all(page, "btn_submit").get(0).isSelected());
        all(page, "btn_submit").get(0).performClick();
        String add = nextCall("minebex.module.product.rate.add", 0);
        assertTrue(add, add.contains("oid=3") && add.contains("shipping_rate=5") && add.contains("shipment_rate=3"));
        assertTrue(add, add.contains("\"31\":{\"star\":4,\"comment\":\"Good mat\",\"imgs\":\"\",\"is_worthy\":1}")
                && add.contains("\"32\":{\"star\":5,\"comment\":\"Fine tea\",\"imgs\":\"\",\"is_worthy\":0}"));
        waitUntil(() -> {
            Intent next = started();
            return next != null && EvlauateActivity.class.getName().equals(next.getComponent().getClassName())
                    && "3".equals(next.getStringExtra("oid"));
        });
    }

    @Test
    public void anAppendGoesOutWithItsText() {
        View page = root(open("rating", "bb/trade/append_rate?oid=3"));
        waitUntil(() -> all(page, "et_content").size() == 1);
        // the five photo slots lie side by side as small squares
        View first = page.findViewById(com.valsaro.minebex.corebusiness.R.id.uiv_image_0);
        assertTrue(first.getWidth() > 0 && first.getWidth() == first.getHeight() && first.getWidth() * 5 <= page.getWidth());
        assertEquals(first.getTop(), page.findViewById(com.valsaro.minebex.corebusiness.R.id.uiv_image_4).getTop());
        ((EditText) all(page, "et_content").get(0)).setText("Still cool a month on");
        withText(page, "btn_submit", "发布").performClick();
        String add = nextCall("minebex.module.product.rate.append", 0);
        assertTrue(add, add.contains("\"rate_id\":51") && add.contains("\"append_comment\":\"Still cool a month on\""));
    }

    /** A c2c moment that is no product (a post) still shares: copying puts its link on the clipboard. */
    @Test
    public void aMomentThatIsNoProductStillShares() throws Exception {
        UriRouter.routeAll("beibeiaction://no/such/action");
        List<RouteRegistry> routes = ReflectionHelpers.getStaticField(RouteRegistry.class, "routes");
        RouteRegistry moment = ReflectionHelpers.callConstructor(RouteRegistry.class, ReflectionHelpers.ClassParameter.from(JSONObject.class,
                new JSONObject().put("name", "RatingTest$PostMoment").put("package", "com.valsaro.minebex.order.rating")
                        .put("exact_uri", "beibeiaction://quaner/c2c_item_detail_get")));
        routes.add(moment);
        try {
            SuccessForShareActivity page = (SuccessForShareActivity) open("rating", "bb/trade/rate_result?event_type=c2c&moment_id=M1");
            ((View) withText(root(page), "tv_dialog_share", "Copy link").getParent()).performClick();
            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            assertNotNull(clipboard.getPrimaryClip());
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("moment-detail.html?mid=M1"));
        } finally {
            routes.remove(moment);
        }
    }

    /** The moment module's answer for a post: no product, so no show_price or img. */
    public static class PostMoment implements ActionHandler<Object> {
        @Override
        public Object handleParams(Map<String, String> p, ActionCallback callback) {
            callback.onSuccess("{\"success\":true,\"nick\":\"Amy\",\"is_product\":false,\"detail\":\"Sunny day\","
                    + "\"product_img_url\":\"http://img.mall.example/p.jpg\",\"invitation_code\":\"AB12\"}");
            return null;
        }
    }
}
