package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Frequent buyers (obm/often/buyer_info) from the stand-in: list, delete one, add one with the ID-card checks. */
public class OftenBuyerTest extends MineCase {

    @Test
    public void buyersAreListedAndOneIsDeleted() {
        StandIn.use("buyers");
        Activity buyers = MineRun.open("obm/often/buyer_info");
        RecyclerView list = (RecyclerView) view(buyers, "recycler_often_user");
        MineRun.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("李雷", "身份证：310115********567X"), MineRun.texts(list.getChildAt(1)).subList(0, 2));
        // the row's edit and delete carry their words; the confirm dialog shows cancel, close and a 1dp divider
        assertEquals(Arrays.asList("编辑", "删除"), MineRun.texts(list.getChildAt(0)).subList(2, 4));
        MineRun.tap(list.getChildAt(0).findViewById(view(buyers, "tv_delete").getId()));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(MineRun.view(confirm, "tv_cancel").getHeight() > 0 && MineRun.view(confirm, "iv_close").getHeight() > 0);
        assertTrue(MineRun.view(confirm, "view_divider").getWidth() <= 2);
        MineRun.view(confirm, "tv_sure").performClick();
        MineRun.waitFor(() -> list.getChildCount() == 1);
        assertEquals("李雷", MineRun.texts(list.getChildAt(0)).get(0));
        MineRun.sent("method=minebex.module.member.real.name.delete", "id=51");
    }

    @Test
    public void addBuyerChecksNameIdNumberAndAgreementBeforeSending() {
        StandIn.use("buyers");
        Activity buyers = MineRun.open("obm/often/buyer_info");
        assertEquals("新增常用购买人", ((android.widget.TextView) view(buyers, "tv_add_user")).getText().toString());
        view(buyers, "tv_add_user").performClick();
        Activity add = MineRun.follow(buyers);
        // the agreement row holds its check icon and text; the submit button has its word
        assertTrue(view(add, "rl_check").getHeight() > 0);
        assertEquals("提交", ((android.widget.TextView) view(add, "tv_confirm")).getText().toString());
        EditText name = (EditText) view(add, "edt_user_name");
        EditText id = (EditText) view(add, "edt_user_code");
        // name, then the 15- or 18-digit number (date parts checked, a final X upper case), then the agreement
        String[][] cases = {{"", "330106199001011234", "姓名不能为空"},
                {"韩梅梅", "", "身份证号码不能为空"},
                {"韩梅梅", "33010619900101123", "身份证号码格式不对"},
                {"韩梅梅", "330106199013011234", "身份证号码格式不对"},
                {"韩梅梅", "330106199001321234", "身份证号码格式不对"},
                {"韩梅梅", "33010619900101123x", "身份证号码格式不对"},
                {"韩梅梅", "033010619900101123", "身份证号码格式不对"},
                {"韩梅梅", "33010619900101123X", "您还未同意相关协议"},
                {"韩梅梅", "330106900101123", "您还未同意相关协议"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            id.setText(c[1]);
            assertEquals(c[1], c[2], MineRun.tap(view(add, "tv_confirm")));
        }
        assertTrue(MineRun.notSent("real.name.verify"));
        view(add, "rl_check").performClick();
        view(add, "tv_confirm").performClick();
        MineRun.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        MineRun.sent("method=minebex.module.member.real.name.verify", "name=韩梅梅");
    }
}
