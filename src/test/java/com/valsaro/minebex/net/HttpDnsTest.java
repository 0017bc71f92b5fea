package com.valsaro.minebex.net;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;
import com.valsaro.dns.dnscache.DnsCacheConfig;
import com.valsaro.minebex.compat.startup.AppBootstrap;
import com.valsaro.minebex.config.ConfigManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's OkHttp Dns asks the HTTP-DNS service (the stand-in) for API hosts and keeps answers for their TTL. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    private static final String HOST = "dsapi.storehost.example";

    @Test
    public void apiHostsResolveOverHttpForTheirTtl() throws Exception {
        StandIn.use("net");
        // Saved before initDns, so the DNS set-up reads this configuration.
        ConfigManager2.saveConfig("{\"http_dns_type\":1,\"open_aliyun_dnspod\":1}");
        AppBootstrap.initDns(RuntimeEnvironment.getApplication());
        // the start-up prefetch asks the hosts one by one; the next host's query means HOST's answer is kept
        Poll.until("the prefetch", () -> asked("sapi.storehost.example") > 0);
        HttpDns dns = new HttpDns();
        // Answered from the kept result of the prefetch.
        assertEquals("127.0.0.2", dns.lookup(HOST).get(0).getHostAddress());
        // kept for the answer's TTL (1 s), then asked again
        Thread.sleep(1100);
        // Still one query, so the lookup above was served without asking again.
        assertEquals(1, asked(HOST));
        assertEquals("127.0.0.2", dns.lookup(HOST).get(0).getHostAddress());
        // Polled, because the second query may arrive after the lookup has returned.
        Poll.until("the second query", () -> asked(HOST) == 2);
        // hosts the service is not for go to the system's resolver
        assertTrue(dns.lookup("localhost").get(0).isLoopbackAddress());
        assertEquals(0, asked("localhost"));
    }

    @After
    public void tearDown() {
        // Clears the static config holders, so this test's settings do not reach other tests.
        ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", null);
        ReflectionHelpers.setStaticField(DnsCacheConfig.class, "config", null);
    }

    private static int asked(String host) {
        int n = 0;
        for (String line : StandIn.lines()) {
            // "host=" before the name and "," after it keep "sapi.storehost.example" from also
            // counting lines for "dsapi.storehost.example".
            n += line.contains("sign_d {host=" + host + ",") ? 1 : 0;
        }
        return n;
    }
}
