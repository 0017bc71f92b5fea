package com.valsaro.minebex.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.order.activity.SlowTipsDialogFragment;
import com.valsaro.minebex.order.model.SlowLogRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.closeAll;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order's shipment (bb/trade/shippment_check) from standin/shipment: a parcel with four tracking steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShipmentTest {
    private FragmentActivity screen;
    private View page;

    @After
    public void close() {
        closeAll();
    }

    @Before
    public void openShipment() {
        screen = (FragmentActivity) open("shipment", "bb/trade/shippment_check?oid=2&shipment_id=7");
        page = root(screen);
        waitUntil(() -> texts(page, "tv_logistics_id").contains("SF1234567"));
    }

    @Test
    public void theParcelShowsItsNewestStepsAndExpandsToAll() {
        assertEquals(Arrays.asList("SF Express"), texts(page, "tv_logistics_provider"));
        assertEquals(Arrays.asList("Green tea"), texts(page, "tv_product_name"));
        // the item price comes in cents
        assertEquals(Arrays.asList("¥35.50"), texts(page, "tv_current_price"));
        // more than two steps: the newest two and a toggle
        assertEquals(Arrays.asList("Delivered to the parcel locker", "Out for delivery"), texts(page, "tv_item_logistics_address"));
        assertEquals(1, all(page, "ll_expand").size());
        assertTrue(texts(page, "tv_expand").contains("展开"));
        all(page, "ll_expand").get(0).performClick();
        waitUntil(() -> texts(page, "tv_item_logistics_address").size() == 4);
        assertTrue(texts(page, "tv_expand").contains("收起"));
        assertEquals("Picked up", texts(page, "tv_item_logistics_address").get(3));
    }

    @Test
    public void theCourierServiceDialsTheCouriersOnlyNumber() {
        all(page, "btn_logistics_complain").get(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        all(sheet.getWindow().getDecorView(), "tv_custom_service_tel").get(0).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
    }

    @Test
    public void theSlowTipsDialogShowsTheRuleItIsGiven() {
        SlowLogRule rule = new SlowLogRule();
        rule.mTitle = "Slow delivery";
        rule.mContext = "The parcel goes to a remote area";
        rule.mNotice = "Allow three more days";
        SlowTipsDialogFragment tips = new SlowTipsDialogFragment();
        tips.showWithRule(screen.getSupportFragmentManager(), rule);
        waitUntil(() -> tips.getDialog() != null && tips.getDialog().isShowing());
        View dialog = tips.getDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("Slow delivery"), texts(dialog, "tv_title"));
        assertEquals(Arrays.asList("The parcel goes to a remote area"), texts(dialog, "tv_content"));
        assertEquals(Arrays.asList("Allow three more days"), texts(dialog, "tv_tip_desc"));
    }
}
