package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.minebex.account.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (obm/user/personal_info) from the stand-in, and a nickname changed. */
public class PersonalInfoTest extends MineCase {

    @Test
    public void profileShowsTheFetchedUserAndKeepsAChangedNickname() {
        MineRun.login("profile");
        Activity profile = MineRun.open("obm/user/personal_info");
        TextView nick = (TextView) view(profile, "tv_nickname");
        MineRun.waitFor(() -> "xb2020".contentEquals(((TextView) view(profile, "tv_wet_chat_id")).getText()));
        assertEquals("小贝", nick.getText().toString());
        // the rows hold their values and have height under a sized top bar
        assertTrue(nick.getParent() == view(profile, "rl_nickname") && view(profile, "rl_nickname").getHeight() > 0);
        assertTrue(view(profile, "iv_avatar").getParent() == view(profile, "rl_avatar") && view(profile, "rl_avatar").getHeight() > 0);
        assertTrue(view(profile, "rl_wet_chat_id").getHeight() > 0 && view(profile, "ll_wet_chat_qrcode").getHeight() > 0);
        assertEquals("清除个人资料", ((TextView) view(profile, "tv_clean_personal_info")).getText().toString());

        view(profile, "rl_nickname").performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        Activity edit = MineRun.follow(profile);
        EditText field = (EditText) view(edit, "edt_info");
        assertEquals("小贝", field.getText().toString());
        assertTrue(view(edit, "iv_delete").getWidth() > 0);
        // a side view that comes with another container's params is laid out in the top bar
        TextView more = new TextView(edit);
        more.setText("更多");
        more.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        ((HBTopbar) view(edit, "hb_topbar")).addRightView(more);
        MineRun.waitFor(() -> more.getWidth() > 0);
        field.setText("  新昵称  ");
        ((HBTopbar) view(edit, "hb_topbar")).findChild(Layout.RIGHT, 1).performClick();
        MineRun.waitFor(edit::isFinishing);
        MineRun.sent("method=obm.profile.info.modify", "nick=新昵称");

        Intent result = shadowOf(edit).getResultIntent();
        shadowOf(profile).receiveResult(started.intent, shadowOf(edit).getResultCode(), result);
        assertEquals("新昵称", nick.getText().toString());
        assertEquals("新昵称", AccountManager.getUserInfo().mNick);

        // the introduction page edits the fetched profile's text
        Activity intro = MineRun.open("obm/user/personal_info_introduction_edit");
        EditText text = (EditText) view(intro, "et_profile");
        assertEquals("爱分享的宝妈", text.getText().toString());
        text.setText("爱分享的宝妈，喜欢烘焙");
        ((HBTopbar) view(intro, "hb_topBar")).findChild(Layout.RIGHT, 1).performClick();
        MineRun.waitFor(intro::isFinishing);
        assertEquals("爱分享的宝妈，喜欢烘焙", shadowOf(intro).getResultIntent().getStringExtra("profile"));
        MineRun.sent("method=obm.profile.info.modify", "profile=爱分享的宝妈，喜欢烘焙");
    }
}
