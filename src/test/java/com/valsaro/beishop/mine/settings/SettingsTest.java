package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.torvilia.obm.mine.account.activity.LoginActivity;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;
import com.valsaro.beishop.mine.security.AccountSecuritySettingActivity;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings list (obm/user/setting) from the stand-in, a row's target, and logout. */
public class SettingsTest extends MineCase {

    @Test
    public void settingsListOpensItsRowsAndLogoutDropsTheSession() {
        MineRun.login("settings");
        Activity settings = MineRun.open("obm/user/setting");
        ViewGroup rows = (ViewGroup) view(settings, "setting_container");
        // two groups, each after a divider
        MineRun.waitFor(() -> rows.getChildCount() == 4);
        assertEquals(Arrays.asList("账号与安全", "已绑定手机"), MineRun.texts(rows.getChildAt(1)));
        assertEquals(Arrays.asList("关于我们"), MineRun.texts(rows.getChildAt(3)));

        rows.getChildAt(1).performClick();
        assertTrue(MineRun.follow(settings) instanceof AccountSecuritySettingActivity);

        view(settings, "tv_logout").performClick();
        MineRun.waitFor(settings::isFinishing);
        assertFalse(AccountManager.hasSession());
        assertEquals(0, AccountManager.getUserInfo().mUId);
        MineRun.sent("method=minebex.obm.user.logout");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // logged out, a page that needs login is not opened
        assertTrue(MineRun.open("obm/user/setting") instanceof SettingsActivity);
        assertFalse(MineRun.open("obm/account_security/setting") instanceof AccountSecuritySettingActivity);
    }

    @Test
    public void systemPermissionRowsOpenTheirSettings() {
        Activity page = MineRun.open("obm/user/mine_sys_permission");
        ((View) view(page, "tv_camera_status").getParent()).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        view(page, "ll_install").performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(page).getNextStartedActivity().getAction());
        ViewGroup rows = (ViewGroup) view(page, "ll_install").getParent();
        View privacy = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(Arrays.asList("隐私政策"), MineRun.texts(privacy));
        privacy.performClick();
        assertEquals(PrivacyWebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
