package com.valsaro.minebex.aftersale;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvilia.obm.StandIn;
import com.valsaro.minebex.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.corebusiness.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** An after-sale request for item 31 of order 3 (bb/trade/refund_type) from standin/aftersale: refund only, a reason, submit; a reason that needs photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AfterSaleApplyTest {

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aRefundWithAReasonOpensItsRecord() {
        View page = applyFor(1);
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

    /** The reason data keys its tips and proof rules by service type, goods status and reason. */
    @Test
    public void aReasonThatNeedsProofShowsItsTipAndWantsThreePhotos() {
        View page = applyFor(2);
        assertEquals(Arrays.asList("Show the damage"), texts(page, "tv_after_sale_reason_desc"));
        all(page, "refund_btn_submit").get(0).performClick();
        assertEquals("请上传至少三张图片凭证", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(0, calls("beidian.refund.order.apply").size());
    }

    /** Returning 1 of the 2 items of a c2c order (9300, shipping 600 still refundable) refunds one item's share. */
    @Test
    public void oneOfTwoItemsRefundsItsShare() {
        View page = applyFor("aftersale-two", 0);
        // no count is chosen yet (the submit asks for one) and there are no refund rates to choose
        TextView number = page.findViewById(R.id.tv_after_sale_number);
        assertEquals("|请选择售后件数", number.getText() + "|" + number.getHint());
        assertTrue(all(page, "ll_after_sale_rate").isEmpty());
        number.performClick();
        ListView numbers = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // the title is drawn in a colour, though the dialog's builder sets none
        assertNotEquals(0, Color.alpha(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getCurrentTextColor()));
        numbers.performItemClick(null, 0, 0);
        assertEquals("46.50", ((TextView) page.findViewById(R.id.tv_after_sale_fee)).getText().toString());
    }

    /** Returning the only item of a c2c order (3550, shipping 600 still refundable) refunds it with its shipping, as its fee says. */
    @Test
    public void theOnlyItemRefundsWithItsShipping() {
        View page = applyFor("aftersale-one", 0);
        page.findViewById(R.id.tv_after_sale_number).performClick();
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals("41.50(含运费)", ((TextView) page.findViewById(R.id.tv_after_sale_fee)).getText().toString());
        ((TextView) page.findViewById(R.id.et_after_sale_detail)).setText("Sent twice");
        all(page, "refund_btn_submit").get(0).performClick();
        String call = nextCall("beidian.refund.order.apply", 0);
        // the encoded id ends its line, so the parameters after it are on the next lines
        String log = String.join(" ", StandIn.lines());
        String sent = log.substring(log.lastIndexOf(call));
        assertTrue(sent, sent.contains("refund=4150"));
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses refund only for item 31 of order 3 and the reason at index on the apply page. */
    private static View applyFor(int reason) {
        return applyFor("aftersale", reason);
    }

    private static View applyFor(String folder, int reason) {
        View types = root(open(folder, "bb/trade/refund_type?oid=3&oiid=31"));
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
        TextView reasonRow = page.findViewById(R.id.tv_after_sale_reason);
        assertEquals("|请选择售后原因", reasonRow.getText() + "|" + reasonRow.getHint());
        reasonRow.performClick();
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> texts(reasons, "tv_reason").size() == 3);
        assertEquals(Arrays.asList("Ordered by mistake", "Late delivery", "Damaged"), texts(reasons, "tv_reason"));
        all(reasons, "rl_container").get(reason).performClick();
        return page;
    }
}
