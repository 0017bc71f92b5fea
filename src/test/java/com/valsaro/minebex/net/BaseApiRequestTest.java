package com.valsaro.minebex.net;

import android.os.Looper;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.GetAliBindInfoRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.trade.request.GetTenpayBankRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gateway and REST requests sent the way the screens send them (ApiBlockChecker -> NetClient) to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiRequestTest {
    /** What a listener heard: results, errors, completions, and whether each came on the main thread. */
    static final class Heard<T> implements ResultCallback<T> {
        final List<Object> results = new ArrayList<>();
        boolean offMain;
        int completed;

        public void onSuccess(T t) {
            note(t);
        }

        public void onError(Exception e) {
            note(e);
        }

        public void onComplete() {
            completed++;
        }

        private void note(Object o) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            results.add(o);
        }

        Object await() throws InterruptedException {
            Poll.until("the answer", () -> completed > 0);
            assertEquals(StandIn.lines().toString(), 1, results.size());
            assertTrue("delivered on the main thread", !offMain && completed == 1);
            return results.get(0);
        }
    }

    @Before
    public void setUp() {
        StandIn.use("net");
    }

    @Test
    public void gatewayCallDeliversParsedModel() throws Exception {
        Heard<MinebexUserInfo> heard = new Heard<>();
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setRequestListener(heard);
        ApiBlockChecker.checkBlocked(request);

        MinebexUserInfo user = (MinebexUserInfo) heard.await();
        assertEquals(42, user.mUId);
        assertEquals("Ann", user.mNick);
        // the server got the gateway call under the gateway's host name, with the common parameters
        String line = last("minebex.user.get");
        assertTrue(line, line.startsWith("GET api.mallhost.example/gateway/route.html {"));
        assertTrue(line, line.contains("timestamp=") && line.contains("client_info={"));
    }

    @Test
    public void serverErrorsReachErrorCallback() throws Exception {
        Heard<Object> heard = new Heard<>();
        GetAliBindInfoRequest request = new GetAliBindInfoRequest();
        request.setRequestListener((ResultCallback) heard);
        ApiBlockChecker.checkBlocked(request);
        ApiError apiError = (ApiError) heard.await();
        assertEquals("404", apiError.err_code);

        heard = new Heard<>();
        GetTenpayBankRequest rest = new GetTenpayBankRequest();
        rest.setRequestListener((ResultCallback) heard);
        ApiBlockChecker.checkBlocked(rest);
        ErrorTipException httpError = (ErrorTipException) heard.await();
        assertEquals(404, httpError.mResposeCode);
        assertTrue(last("tenpay_bank").startsWith("GET rest.shop.example/resource/tenpay_bank.html"));
    }

    static String last(String part) {
        List<String> lines = StandIn.lines();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains(part)) {
                return lines.get(i);
            }
        }
        return "no request with " + part + " in " + lines;
    }
}
