package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developer settings stay behind their password check (no password is known here). */
@RunWith(RobolectricTestRunner.class)
public class DevToolsTest {

    @Test
    public void developerSettingsRefuseAWrongPassword() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/user/development?psd=guess"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DevelopmentActivity.class.getName(), opened.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(DevelopmentActivity.class, opened).create().get();
        assertTrue(settings.isFinishing());
    }
}
