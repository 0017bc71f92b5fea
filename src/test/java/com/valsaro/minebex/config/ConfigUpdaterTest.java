package com.valsaro.minebex.config;

import com.torvilia.obm.StandIn;
import com.valsaro.minebex.imageloader.okhttp.CdnConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The remote config is fetched from the config API when polling starts, saved and applied. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdaterTest {
    @Test
    public void pollingFetchesAndAppliesConfig() throws Exception {
        StandIn.use("net");
        assertEquals(5, ConfigManager.getInstance().getMaxProductNumber());
        CdnConfig.setHttpDnsEnabled(true);
        ConfigUpdater.getInstance().schedulePolling();
        for (long end = System.currentTimeMillis() + 10000; !ConfigUpdater.getInstance().isFetched() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(StandIn.lines().toString(), ConfigUpdater.getInstance().isFetched());
        assertEquals(9, ConfigManager.getInstance().getMaxProductNumber());
        assertFalse(CdnConfig.isHttpDnsEnabled());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", null);
        CdnConfig.setHttpDnsEnabled(true);
    }
}
