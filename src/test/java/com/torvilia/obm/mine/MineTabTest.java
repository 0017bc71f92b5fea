package com.torvilia.obm.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.beishop.mine.settings.SettingsActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsPageList;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of the main screen (obm/mart/home, tab "我的") from the stand-in's personal centre. */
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

        // each area in its own place: the user area holds its name, the order head its title, items side by side
        assertTrue(view(home, "nick_name").getHeight() > 0 && isInside(view(home, "nick_name"), view(home, "content_container")));
        assertTrue(view(home, "head_layout").getHeight() > 0 && isInside(view(home, "right_text"), view(home, "head_layout")));
        assertEquals(view(home, "pull_to_refresh").getWidth(), accounts.getWidth());
        assertSideBySide((ViewGroup) accounts);
        assertSideBySide((ViewGroup) view(home, "order_container"));
        Ads a = new Ads(), b = new Ads();
        a.title = "签到";
        b.title = "客服";
        EventBus.getDefault().post(new AdsPageList(9, Arrays.asList(a, b), "mine"));
        MineRun.idle();
        assertTrue(MineRun.texts(view(home, "service_container")).containsAll(Arrays.asList("签到", "客服")));
        assertSideBySide((ViewGroup) view(home, "service_container"));
        // the gear opens the settings by the app's own link (obm://obm/user/setting)
        shadowOf(home.getApplication()).clearNextStartedActivities();
        view(home, "mine_setting").performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean isInside(View child, View parent) {
        for (View v = child; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() == parent) {
                return true;
            }
        }
        return false;
    }

    private static void assertSideBySide(ViewGroup row) {
        assertTrue(row.getChildCount() >= 2);
        View first = row.getChildAt(0), second = row.getChildAt(1);
        assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
        assertTrue(second.getLeft() >= first.getRight());
    }
}
