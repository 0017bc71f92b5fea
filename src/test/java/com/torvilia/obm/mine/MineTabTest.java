package com.torvilia.obm.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.beishop.mine.settings.SettingsActivity;

import org.junit.Test;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the mine tab of the main screen (obm/mart/home, tab "我的") from the stand-in's personal centre. */
public class MineTabTest extends MineCase {

    @Test
    public void mineTabShowsTheUserAccountAndOrderAreas() {
        MineRun.login("mine");
        Activity home = MineRun.open("obm/mart/home");
        view(home, "tab_mine").performClick();
        MineRun.waitFor(() -> view(home, "nick_name") != null && "小贝".contentEquals(((TextView) view(home, "nick_name")).getText()));
        assertEquals("邀请码：XB2020", ((TextView) view(home, "invite_code")).getText().toString());
        View accounts = view(home, "account_container");
        assertTrue(MineRun.texts(accounts).containsAll(Arrays.asList("128.50", "余额", "3", "优惠券")));
        assertEquals("全部订单", ((TextView) view(home, "right_text")).getText().toString());
        assertTrue(MineRun.texts(view(home, "order_container")).containsAll(Arrays.asList("待付款", "2", "待发货")));
        MineRun.sent("method=obm.personal.center.info.get", "session=s-1001");
        // the gear opens the settings by the app's own link (obm://obm/user/setting)
        shadowOf(home.getApplication()).clearNextStartedActivities();
        view(home, "mine_setting").performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
