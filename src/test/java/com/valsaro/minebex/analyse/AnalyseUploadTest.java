package com.valsaro.minebex.analyse;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.analyse.AnalyzeServiceImpl;
import com.valsaro.minebex.utils.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's analytics upload (gzip POST to the log host, standin/analyse) and what its answers mean. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseUploadTest {

    @Test
    public void batchIsPostedAndAnswersMapToReportResults() {
        StandIn.use("analyse");
        AnalyzeServiceImpl uploader = new AnalyzeServiceImpl();
        assertEquals(200, uploader.uploadEvents("batch", ""));
        assertTrue(StandIn.lines().stream().anyMatch(l -> l.startsWith("POST log-api.example/api/analyse {batch=} -> rest/api/analyse.json")));
        // a failed upload to a location's path still counts as sent; without a location it fails
        assertEquals(200, uploader.uploadEvents("batch", "marin2"));
        LogUtils.uploadAnalyseDebug = true;
        try {
            assertEquals(0, uploader.uploadEvents("batch", ""));
        } finally {
            LogUtils.uploadAnalyseDebug = false;
        }
        byte[] noise = new byte[90 * 1024];
        new Random(1).nextBytes(noise);
        int asked = StandIn.lines().size();
        assertEquals(Integer.MAX_VALUE, uploader.uploadEvents(Base64.getEncoder().encodeToString(noise), ""));
        assertEquals(asked, StandIn.lines().size());
    }
}
