package com.valsaro.beishop.mine.security;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.mine.account.activity.SystemPermissionActivity;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account and security (obm/account_security/setting) and the logged-in devices, from the stand-in. */
public class AccountSecurityTest extends MineCase {

    @Test
    public void securityRowsEndWithSystemPermissionAndADeviceIsTakenOffline() {
        MineRun.login("security");
        Activity security = MineRun.open("obm/account_security/setting");
        ViewGroup rows = (ViewGroup) view(security, "other_setting");
        // divider, the server's row, then the permission row the page adds itself
        MineRun.waitFor(() -> rows.getChildCount() == 3);
        assertEquals(Arrays.asList("设备管理", "2台设备"), MineRun.texts(rows.getChildAt(1)));
        assertTrue(rows.getChildAt(1).getHeight() > 0);
        assertEquals("系统权限", MineRun.texts(rows.getChildAt(2)).get(0));
        rows.getChildAt(2).performClick();
        assertTrue(MineRun.follow(security) instanceof SystemPermissionActivity);

        rows.getChildAt(1).performClick();
        Activity devices = MineRun.follow(security);
        RecyclerView list = (RecyclerView) view(devices, "rv_devices");
        MineRun.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("小米 11", "Android 12"), MineRun.texts(list.getChildAt(0)).subList(0, 2));
        TextView offline = list.getChildAt(1).findViewById(view(devices, "tv_other").getId());
        assertTrue("下线".contentEquals(offline.getText()) && offline.getWidth() > 0);
        offline.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        MineRun.view(confirm, "tv_ok").performClick();
        MineRun.waitFor(() -> list.getChildCount() == 1);
        assertEquals("小米 11", MineRun.texts(list.getChildAt(0)).get(0));
        MineRun.sent("method=beidian.user.device.expire", "=72");
    }
}
