package com.torvilia.obm.vip;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valsaro.beishop.home.Screens;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VIP tab of the main screen for a shop owner (login type 2), from the stand-in's member page. */
public class VipTabTest extends MineCase {

    @Test
    public void vipTabShowsTheOwnersNameAndEarnings() {
        MineRun.login("seller", "vip");
        Activity home = MineRun.open("obm/mart/home");
        assertEquals(View.VISIBLE, view(home, "tab_vip").getVisibility());
        view(home, "tab_vip").performClick();
        MineRun.waitFor(() -> view(home, "total_value") != null && "1,280.00".contentEquals(((TextView) view(home, "total_value")).getText()));
        assertEquals("累计收益", ((TextView) view(home, "total_label")).getText().toString());
        assertTrue(MineRun.texts(view(home, "item_container")).containsAll(Arrays.asList("36.20", "今日收益", "560.00", "待结算")));
        MineRun.sent("method=obm.member.mine.page", "session=s-1001");
        // the header shows invite code, copy and share entry; the upgrade rows stack (the first two, then 更多)
        for (String id : new String[]{"invite_code", "copy_btn", "share_text"}) {
            assertTrue(id, view(home, id).getHeight() > 0);
        }
        // the header row is as wide as the list, though the member page brings no card picture
        assertEquals(view(home, "pull_to_refresh").getWidth(), view(home, "content_container").getWidth());
        View first = Screens.withText(home.getWindow().getDecorView(), "开店礼包");
        View second = Screens.withText(home.getWindow().getDecorView(), "邀请好友");
        int[] a = new int[2], b = new int[2];
        first.getLocationOnScreen(a);
        second.getLocationOnScreen(b);
        assertTrue(b[1] >= a[1] + first.getHeight() && Screens.withText(home.getWindow().getDecorView(), "更多").getHeight() > 0);
    }

    /** An upgrade area of one item: its row stays when the arrow under it is tapped. */
    @Test
    public void oneUpgradeItemStaysOnTap() {
        MineRun.login("seller", "vip-one");
        Activity home = MineRun.open("obm/mart/home");
        view(home, "tab_vip").performClick();
        MineRun.waitFor(() -> Screens.withText(home.getWindow().getDecorView(), "开店礼包") != null);
        View module = (View) Screens.withText(home.getWindow().getDecorView(), "开店礼包").getParent().getParent().getParent();
        Screens.view(module, "ll_more").performClick();
        assertTrue(Screens.withText(module, "开店礼包") != null && Screens.withText(module, "邀请好友") == null);
    }
}
