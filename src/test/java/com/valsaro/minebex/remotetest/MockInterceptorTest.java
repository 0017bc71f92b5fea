package com.valsaro.minebex.remotetest;

import com.torvilia.obm.StandIn;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.remotetest.callback.MockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MockInterceptorTest {

    /** A POST that a mock config sends to its redirect url goes there as the same POST, body included. */
    @Test
    public void aMockedPostStaysAPost() throws Exception {
        MockManager.saveMockConfig("{\"configs\":[{\"host\":\"api.mallhost.example\",\"method\":\"obm.mock.post\",\"requestUrl\":\"http://mock.mallhost.example/mocked\"}]}");
        MockManager.enableMock();
        try {
            Request post = new Request.Builder().url("http://api.mallhost.example/gateway/route.html?method=obm.mock.post")
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "uid=42")).build();
            NetClient.getClient().newCall(post).execute().close();
        } finally {
            MockManager.disableMock();
        }
        assertTrue(String.valueOf(StandIn.lines()), StandIn.lines().stream().anyMatch(l -> l.startsWith("POST mock.mallhost.example/mocked") && l.contains("uid")));
    }
}
