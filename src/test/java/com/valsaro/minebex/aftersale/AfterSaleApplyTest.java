package com.valsaro.minebex.aftersale;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.closeAll;
import static com.valsaro.minebex.trade.Screens.nextCall;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.start;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J42: an after-sale request for item 31 of order 3 (bb/trade/refund_type) from standin/aftersale: refund only, a reason, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AfterSaleApplyTest {

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aRefundWithAReasonOpensItsRecord() {
        View types = root(open("aftersale", "bb/trade/refund_type?oid=3&oiid=31"));
        waitUntil(() -> texts(types, "service_type_item_title").size() == 2);
        assertEquals(Arrays.asList("Refund only", "Return and refund"), texts(types, "service_type_item_title"));
        all(types, "service_type_item_container").get(0).performClick();
        Intent apply = started();
        assertEquals(AfterSaleApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(1, apply.getIntExtra("serviceTypeCode", 0));

        View page = root(start(apply));
        nextCall("beidian.refund.reason.get", 0);
        // the only goods status is taken at once
        waitUntil(() -> texts(page, "tv_after_sale_shipment_status").contains("Not received"));
        assertEquals("Refund only", texts(page, "tv_after_sale_refund_type").get(0));
        all(page, "tv_after_sale_reason").get(0).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(reasons.getWindow().getDecorView(), "tv_reason").size() == 2);
        assertEquals(Arrays.asList("Ordered by mistake", "Late delivery"), texts(reasons.getWindow().getDecorView(), "tv_reason"));
        all(reasons.getWindow().getDecorView(), "rl_container").get(1).performClick();
        assertEquals("Late delivery", texts(page, "tv_after_sale_reason").get(0));

        all(page, "refund_btn_submit").get(0).performClick();
        String sent = nextCall("beidian.refund.order.apply", 0);
        assertTrue(sent, sent.contains("oid=3") && sent.contains("reason=6") && sent.contains("num=1") && sent.contains("product_status=1"));
        waitUntil(() -> {
            Intent next = started();
            return next != null && AfterSaleDetailActivity.class.getName().equals(next.getComponent().getClassName())
                    && next.getIntExtra("id", 0) == 88;
        });
    }
}
