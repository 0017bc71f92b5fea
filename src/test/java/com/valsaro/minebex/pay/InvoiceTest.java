package com.valsaro.minebex.pay;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;

import static com.valsaro.minebex.trade.Screens.all;
import static com.valsaro.minebex.trade.Screens.calls;
import static com.valsaro.minebex.trade.Screens.nextCall;
import static com.valsaro.minebex.trade.Screens.open;
import static com.valsaro.minebex.trade.Screens.root;
import static com.valsaro.minebex.trade.Screens.start;
import static com.valsaro.minebex.trade.Screens.started;
import static com.valsaro.minebex.trade.Screens.texts;
import static com.valsaro.minebex.trade.Screens.waitUntil;
import static com.valsaro.minebex.trade.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The invoice page (bd/trade/invoice_info) as the checkout of standin/pay opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InvoiceTest {
    private InvoiceInfoActivity invoice;
    private View form;

    @Before
    public void openFromTheCheckout() {
        PayNewActivity pay = (PayNewActivity) open("pay", "bb/trade/pay?cart_ids=11");
        waitUntil(() -> texts(root(pay), "tv_total_money").contains("Total: ¥25.80"));
        // the invoice row, which a tap on its title reaches
        View row = withText(root(pay), "tv_title", "Invoice");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = started();
        assertEquals(InvoiceInfoActivity.class.getName(), intent.getComponent().getClassName());
        invoice = (InvoiceInfoActivity) start(intent);
        form = root(invoice);
        waitUntil(() -> texts(form, "tv_invoice_type").contains("E-invoice"));
    }

    @Test
    public void aCompanyInvoiceGoesIntoTheCheckoutsNextConfirm() {
        // the checkout's choice (company title) wins; the saved phone and mail fill the empty fields
        assertTrue(((RadioButton) all(form, "radio_btn_company").get(0)).isChecked());
        assertEquals(Arrays.asList("13800000000"), texts(form, "edt_receiver_phone_number"));
        assertEquals(Arrays.asList("li@mail.example"), texts(form, "edt_receiver_mail"));
        type("edt_company_name", "Towel Trading Ltd");
        type("edt_invoice_number", "91330100X");
        all(form, "btn_confirm").get(0).performClick();

        String update = nextCall("beidian.invoice.info.update", 0);
        assertTrue(update, update.contains("title_name=Towel Trading Ltd") && update.contains("tel=13800000000"));
        assertTrue(invoice.isFinishing());
        String confirm = decoded(nextCall("minebex.trade.confirm", 1));
        assertTrue(confirm, confirm.contains("invoice={\"type\":1,\"title_type\":2,\"title_name\":\"Towel Trading Ltd\","
                + "\"title_sn\":\"91330100X\",\"tel\":\"13800000000\",\"mail\":\"li@mail.example\"}"));
        assertFalse(confirm, confirm.contains("presell_reminder_tel"));
    }

    @Test
    public void theFormRefusesMissingCompanyDataAndABadPhone() {
        all(form, "btn_confirm").get(0).performClick();
        assertEquals("单位名称为空", ShadowToast.getTextOfLatestToast());
        type("edt_company_name", "Towel Trading Ltd");
        all(form, "btn_confirm").get(0).performClick();
        assertEquals("纳税人识别号为空", ShadowToast.getTextOfLatestToast());
        type("edt_invoice_number", "91330100X");
        type("edt_receiver_phone_number", "138 0000 0000");
        all(form, "btn_confirm").get(0).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
        assertEquals(0, calls("beidian.invoice.info.update").size());

        // no invoice needs nothing
        all(form, "radio_btn_no_invoice").get(0).performClick();
        all(form, "btn_confirm").get(0).performClick();
        assertTrue(invoice.isFinishing());
        assertTrue(decoded(nextCall("minebex.trade.confirm", 1)).contains("invoice={\"type\":0}"));
    }

    private void type(String id, String text) {
        ((EditText) all(form, id).get(0)).setText(text);
    }

    private static String decoded(String line) {
        try {
            return URLDecoder.decode(line, "UTF-8");
        } catch (Exception e) {
            return line;
        }
    }
}
