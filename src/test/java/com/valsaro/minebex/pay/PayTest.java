package com.valsaro.minebex.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.pay.model.PayListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.calls;
import static com.valsaro.minebex.trade.Screens.nextCall;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.start;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Checkout (bb/trade/pay) of standin/pay up to the payment channel, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayTest {
    private PayNewActivity pay;
    private View root;

    @Before
    public void openCheckout() {
        pay = (PayNewActivity) open("pay", "bb/trade/pay?cart_ids=11");
        root = root(pay);
        waitUntil(() -> texts(root, "tv_total_money").contains("Total: ¥25.80"));
    }

    @Test
    public void checkoutCreatesTheTradeAndShowsWeChatsUnpaidAnswer() {
        assertEquals(Arrays.asList("Li Lei 13800000000"), texts(root, "tv_custom_name"));
        assertEquals(Arrays.asList("Cotton towel", "Invoice"), texts(root, "tv_title"));
        assertEquals(Arrays.asList("Goods¥25.80", "Shipping¥0.00"), texts(root, "tv_promotion_value"));
        // no method chosen before: the first offered one (WeChat) is, with its promotion
        assertTrue(((RadioButton) all(root, "cb_pay_with_wechat").get(0)).isChecked());
        assertFalse(((RadioButton) all(root, "cb_pay_with_alipay_client").get(0)).isChecked());
        assertEquals(Arrays.asList("¥1 off"), texts(root, "tv_pay_with_promotion_weixin"));

        all(root, "btn_pay_order").get(0).performClick();
        String create = nextCall("minebex.trade.create", 0);
        assertTrue(create, create.contains("cart_ids=11") && create.contains("bank_id=weixin")
                && create.contains("aid=7") && create.contains("payment=2580"));
        assertTrue(payParams(nextCall("minebex.module.trade.pay", 0)).contains("\"pay_method\":\"weixin\",\"amt\":2580"));
        // the WeChat SDK finds no WeChat app: unpaid, the trade is processed again for the result page
        String process = nextCall("minebex.trade.process", 0);
        assertTrue(process, process.contains("tid=T1001") && process.contains("is_pay_fail=1"));
        // among the toasts shown (a flow an earlier test left may toast after it), once the main thread has shown it
        waitUntil(() -> ShadowToast.showedToast("您还没有安装微信"));
        waitUntil(() -> texts(root(pay), "tv_promotion_key").contains("To pay"));
        assertEquals(Arrays.asList("Payment not completed"), texts(root(pay), "tv_right_title"));
        assertEquals(Arrays.asList("¥25.80"), texts(root(pay), "tv_promotion_value"));
    }

    @Test
    public void payingAgainWithAlipayGoesToTheAlipayStandInWhichAnswersUnpaid() {
        all(root, "btn_pay_order").get(0).performClick();
        waitUntil(() -> texts(root(pay), "tv_promotion_key").contains("To pay"));
        View page = root(pay);
        all(page, "rl_pay_with_alipay_client").get(0).performClick();
        all(page, "btn_pay_order").get(0).performClick();
        // the trade exists: it is updated with the new channel, not created again
        String update = nextCall("minebex.trade.update", 0);
        assertTrue(update, update.contains("tid=T1001") && update.contains("bank_id=alipay"));
        assertTrue(payParams(nextCall("minebex.module.trade.pay", 1)).contains("\"pay_method\":\"alipay\""));
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, calls("minebex.trade.create").size());
    }

    /** The pay-method rows are shown; choosing WeChat where Alipay is offered first creates the trade with WeChat. */
    @Test
    public void choosingWeChatCreatesTheTradeWithWeChat() {
        pay = (PayNewActivity) open("pay-alipay", "bb/trade/pay?cart_ids=11");
        root = root(pay);
        waitUntil(() -> texts(root, "tv_total_money").contains("Total: ¥25.80"));
        assertTrue(((RadioButton) all(root, "cb_pay_with_alipay_client").get(0)).isChecked());
        View wechat = all(root, "rl_pay_with_wechat").get(0);
        assertTrue(wechat.getWidth() > 0 && wechat.getHeight() > 0);
        wechat.performClick();
        all(root, "btn_pay_order").get(0).performClick();
        String create = nextCall("minebex.trade.create", 0);
        assertTrue(create, create.contains("bank_id=weixin"));
    }

    /** Without an address no order is created; a dialog asks for one, its words drawn in a colour. */
    @Test
    public void withoutAnAddressADialogAsksForOne() {
        pay = (PayNewActivity) open("pay-noaddress", "bb/trade/pay?cart_ids=11");
        waitUntil(() -> texts(root(pay), "tv_total_money").contains("Total: ¥25.80"));
        all(root(pay), "btn_pay_order").get(0).performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String id : new String[]{"alertTitle", "message", "btn_negative", "btn_positive"}) {
            assertNotEquals(id, 0, Color.alpha(((TextView) all(box, id).get(0)).getCurrentTextColor()));
        }
        assertEquals(0, calls("minebex.trade.create").size());
    }

    /** A checkout the server declines without an extends object shows the server's message. */
    @Test
    public void aDeclinedCheckoutShowsTheServersMessage() {
        open("pay-declined", "bb/trade/pay?cart_ids=11");
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            found.clear();
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "Sold out", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
    }

    /** A top tip shows once while the list is at its top: in the list's header, not also in the strip above. */
    @Test
    public void aTopTipShowsOnceAtTheTop() {
        pay = (PayNewActivity) open("pay-toptip", "bb/trade/pay?cart_ids=11");
        waitUntil(() -> texts(root(pay), "tv_total_money").contains("Total: ¥25.80"));
        assertEquals(Arrays.asList("Ships after the holiday"), texts(root(pay), "tv_urgent_tips"));
    }

    /** A fee row's detail dialog stays readable when the screen is recreated (e.g. on rotation). */
    @Test
    public void feeDetailDialogSurvivesRecreation() {
        pay = (PayNewActivity) open("pay-figure", "bb/trade/pay?cart_ids=11");
        waitUntil(() -> texts(root(pay), "tv_price").contains("¥1.00"));
        all(root(pay), "rl_cell_container").get(0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_title").contains("Import tax ¥1.00"));
        pay.recreate();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_title").contains("Import tax ¥1.00"));
    }

    /** The coupon package popup takes a confirm answer without an extends object and stops loading. */
    @Test
    public void theCouponPackagePopupTakesAConfirmWithoutAnExtendsObject() {
        StandIn.use("pay-fans");
        NewCustomersCouponDialog popup = new NewCustomersCouponDialog();
        pay.getSupportFragmentManager().beginTransaction().add(popup, "fun_dialog").commitAllowingStateLoss();
        waitUntil(() -> popup.getView().findViewById(com.valsaro.minebex.corebusiness.R.id.empty_view).getVisibility() == View.INVISIBLE);
    }

    /** A pay list that reaches the checkout's presenter after its page has left (no callback then) is dropped. */
    @Test
    public void aPayListAfterThePageLeftIsDropped() {
        PayNewFragment page = (PayNewFragment) pay.getSupportFragmentManager().findFragmentByTag(PayNewFragment.class.getName());
        pay.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        page.presenter.load(new PayListModel());
    }

    /** A checkout opened with the chosen address (as the product page opens it) confirms to it, the address id being no count. */
    @Test
    public void theChosenAddressIsNoBuyCount() {
        int before = calls("minebex.trade.confirm").size();
        Bundle extras = new Bundle();
        extras.putInt("address_id", 7);
        HBRouter.open(RuntimeEnvironment.getApplication(), "obm://bb/trade/pay?cart_ids=11", extras);
        start(started());
        String confirm = nextCall("minebex.trade.confirm", before);
        assertTrue(confirm, confirm.contains("aid=7") && !confirm.contains("buy_num=7"));
    }

    /** The pay request carries its parameters as base64 JSON. */
    private static String payParams(String line) {
        String encoded = line.substring(line.indexOf("pay_param=") + 10).replaceAll("[^A-Za-z0-9+/=].*", "");
        return new String(Base64.getMimeDecoder().decode(encoded));
    }
}
