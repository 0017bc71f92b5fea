package com.valsaro.minebex.fusing;

import android.app.Application;
import android.content.Intent;

import com.valsaro.minebex.utils.NamedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up fuse: launches that crash early, or crashes close together, start the cache cleanup. */
@RunWith(RobolectricTestRunner.class)
public class FusingTest {
    private static final String PREFS = "com.valsaro.minebex.fusing.fusing_flag";
    /**
     * One hour in milliseconds, 3,600,000, long to match System.currentTimeMillis().
     */
    private static final long HOUR = 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A launch is a new process whose start ran checkFusing: no state left by earlier tests in this JVM. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(FusingManager.class, "initialized", true);
        ReflectionHelpers.setStaticField(FusingManager.class, "isOverSafeTime", false);
        ReflectionHelpers.setStaticField(FusingManager.class, "sFusing", false);
        ReflectionHelpers.setStaticField(FusingManager.class, "sFusingValue", 0);
        // Clears the crash times and failed-launch count kept in the fuse's preferences file.
        NamedPreferenceUtils.getPreferences(app, PREFS).edit().clear().commit();
    }

    @Test
    public void cleanupStartsAtTheCrashThresholds() {
        long now = System.currentTimeMillis();
        // Two crashes 60 and 30 minutes ago; handleCrash adds a third now, so three fall within
        // two hours.
        crashTimes((now - HOUR) + ";" + (now - HOUR / 2));
        FusingManager.handleCrash(app);
        assertTrue("a crash with two more in the last two hours", cleanupStarted());
        // The crash also counts as one failed launch.
        assertEquals(1, failedLaunches());
        // These three span three hours, so only two fall within two hours and the launch does not
        // clean up.
        crashTimes((now - 3 * HOUR) + ";" + (now - HOUR) + ";" + now);
        assertFalse(launchStartsCleanup());
        // Three crashes within the last hour: the launch starts the cleanup.
        crashTimes((now - HOUR) + ";" + (now - HOUR / 2) + ";" + now);
        assertTrue("three crashes within two hours", launchStartsCleanup());

        // a launch after one that crashed early crashes early too; the next launch cleans up and resets
        FusingManager.handleCrash(app);
        assertTrue(cleanupStarted());
        assertEquals(2, failedLaunches());
        assertTrue(launchStartsCleanup());
        // A launch that cleaned up sets the failed-launch count back to 0.
        assertEquals(0, failedLaunches());

        // ten seconds up count as a good launch
        NamedPreferenceUtils.putInt(app, PREFS, "fusing_value_key", 1);
        // One failed launch on its own does not start the cleanup.
        assertFalse(launchStartsCleanup());
        // Runs the main looper tasks due in the next ten seconds, the good-launch one among them.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, failedLaunches());
    }

    private boolean launchStartsCleanup() {
        FusingManager.checkFusing(app);
        return cleanupStarted();
    }

    private boolean cleanupStarted() {
        boolean started = false;
        // Drains every started service, so the next check sees only services started after this
        // one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= i.getComponent().getClassName().equals(FusingService.class.getName());
        }
        return started;
    }

    private void crashTimes(String times) {
        NamedPreferenceUtils.putEncryptedString(app, PREFS, "fusing_crash_time", times);
    }

    private int failedLaunches() {
        return NamedPreferenceUtils.getIntOrDefault(app, PREFS, "fusing_value_key", 0);
    }
}
