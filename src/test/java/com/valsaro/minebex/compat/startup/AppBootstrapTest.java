package com.valsaro.minebex.compat.startup;

import android.app.Activity;
import android.app.Application;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.privacy.PrivacyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The Application's start-up runs the bootstrap; the remote config is fetched and applied. */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @Test
    public void startUpBootstrapsAndAppliesRemoteConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MinebexApp.getApplication());
        assertEquals("obm/mart/home", MinebexConfig.mainRoute);
        // the activity tracker the bootstrap registers on this app
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, MinebexApp.getCurrentActivity());

        int log = StandIn.lines().size();
        ConfigManager2.saveConfig("{}");
        assertEquals(1800, ConfigManager.getInstance().getPayDuration());
        // the start runs the config updater once privacy is settled (consent, or a later run)
        PrivacyManager.initSdks(app);
        Poll.until("remote config", () -> ConfigManager.getInstance().getPayDuration() == 900);
        Poll.request(log, "obm.app.config.get, module=obm_system_config");
    }

    /** A customer chat link sent without a scheme gets the app's one, once however often it is asked for. */
    @Test
    public void customerChatLinkGetsOneScheme() {
        ConfigManager2.saveConfig("{\"customer_service_chat\":\"bb/base/customer?from=push\"}");
        ConfigManager.getInstance().getCustomServerChat();
        assertEquals("obm://bb/base/customer?from=push", ConfigManager.getInstance().getCustomServerChat());
        ConfigManager2.saveConfig("{}");
    }
}
