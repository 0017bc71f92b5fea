package com.valsaro.android.httpsgate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpsGateTest {
    @Test
    public void turnsHttpToHttpsExceptWhitelistedAndIpHosts() {
        // Forcing the switch on makes the result independent of whatever config the app loaded.
        HttpsGate.forceTurnHttps(RuntimeEnvironment.getApplication(), true);
        // Only the leading scheme changes; the http inside the query string stays as it is.
        assertEquals("https://m.shop.example/a?x=http://b", HttpsGate.turn("http://m.shop.example/a?x=http://b"));
        // white list entries match anywhere in the host
        assertEquals("http://img.qq.com/a.png", HttpsGate.turn("http://img.qq.com/a.png"));
        // IP hosts keep http, port included.
        assertEquals("http://127.0.0.1:8080/a", HttpsGate.turn("http://127.0.0.1:8080/a"));
        assertEquals("https://m.shop.example/a", HttpsGate.turn("https://m.shop.example/a"));
        HttpsGate.forceTurnHttps(RuntimeEnvironment.getApplication(), false);
        assertEquals("http://m.shop.example/a", HttpsGate.turn("http://m.shop.example/a"));
    }
}
