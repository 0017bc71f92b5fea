package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.pay.PayNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.nextCall;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.start;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checkout's coupon choice (bb/trade/cash_coupon as picker) over standin/pay's one usable and one unusable coupon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CheckoutCouponTest {
    private PayNewActivity pay;
    private Intent choose;
    private Activity picker;
    private View list;

    @Before
    public void openThePicker() {
        pay = (PayNewActivity) open("pay", "bb/trade/pay?cart_ids=11");
        waitUntil(() -> texts(root(pay), "tv_total_money").contains("Total: ¥25.80"));
        all(root(pay), "rl_pay_with_coupon").get(0).performClick();
        choose = started();
        assertEquals(CouponActivity.class.getName(), choose.getComponent().getClassName());
        picker = start(choose);
        list = root(picker);
    }

    @Test
    public void theChosenCouponGoesIntoTheNextConfirm() {
        // usable first, with its tip; the unusable one shows its threshold (yuan from cents) and tip
        assertEquals(Arrays.asList("5", "50"), texts(list, "tv_coupon_point"));
        assertEquals(Arrays.asList("¥5 off over ¥20", "满500使用"), texts(list, "tv_coupon_desc"));
        assertEquals(Arrays.asList("Needs ¥500"), texts(list, "tv_sub_desc"));

        row(0).performClick();
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, data);
        String confirm = nextCall("minebex.trade.confirm", 1);
        assertTrue(confirm, confirm.contains("coupon_id=C5") && confirm.contains("is_manmade_choose_coupon=1"));
    }

    @Test
    public void anUnusableCouponOnlyTellsWhyAndNoneClearsTheCoupon() {
        row(1).performClick();
        assertEquals("Needs ¥500", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        all(list, "pay_use_coupon_none").get(0).performClick();
        assertNull(shadowOf(picker).getResultIntent().getParcelableExtra("coupon"));
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String confirm = nextCall("minebex.trade.confirm", 1);
        assertFalse(confirm, confirm.contains("coupon_id="));
        assertTrue(confirm, confirm.contains("is_manmade_choose_coupon=1"));
    }

    /** The coupon row (the list item), whose click the adapter handles. */
    private View row(int index) {
        View row = all(list, "tv_coupon_point").get(index);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }
}
