package com.valsaro.minebex.netlibrary;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * NetClient.enqueue2 falling back to a request's earlier answer when the network fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    /** A request that asks for it gets its last good answer when the network fails; others get the error. */
    @Test
    public void netErrorFallsBackToLastAnswer() throws Exception {
        StandIn.use("net");
        // This first good answer is what the later failing requests can fall back on.
        assertTrue(send(new GetUserInfoRequest()) instanceof MinebexUserInfo);
        // The port is free but closed, so the next requests cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            LogUtils.directIp = "127.0.0.1:" + closed.getLocalPort();
        }
        Object cached = send(new GetUserInfoRequest());
        assertEquals(42, ((MinebexUserInfo) cached).mUId);
        GetUserInfoRequest uncached = new GetUserInfoRequest();
        // With the fallback turned off, the failure itself must reach onError.
        uncached.setUseCacheIfNetError(false);
        Object error = send(uncached);
        assertTrue(String.valueOf(error), error instanceof IOException);
    }

    private static Object send(GetUserInfoRequest request) throws InterruptedException {
        final List<Object> heard = new ArrayList<>();
        request.setRequestListener(new ResultCallback<MinebexUserInfo>() {
            public void onSuccess(MinebexUserInfo user) {
                heard.add(user);
            }

            public void onError(Exception e) {
                heard.add(e);
            }

            public void onComplete() {
            }
        });
        NetClient.enqueue2(request);
        // Only the first delivery is returned.
        Poll.until("the answer", () -> !heard.isEmpty());
        return heard.get(0);
    }
}
