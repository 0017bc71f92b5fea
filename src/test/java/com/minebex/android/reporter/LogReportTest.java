package com.minebex.android.reporter;

import com.minebex.android.reporter.bean.EventRecord;
import com.minebex.log.MinebexLogger;
import com.torvilia.obm.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log lines written to the log reporter's store ("marvin3"); an error sends them out. */
@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    @Test
    public void warningIsWrittenAndAnErrorSendsTheLogsWithoutKeyNothingIsSent() throws Exception {
        EventReporter reporter = ReporterManager.getInstance().reporters.get("marvin3");
        MinebexLogger.forTag("pay").warn("pay page slow");
        await(() -> row(reporter, "pay page slow") != null);
        EventRecord row = row(reporter, "pay page slow");
        assertEquals("log", row.eventType);
        assertTrue(row.kv, row.kv.contains("\"level\":\"WARN\"") && row.kv.contains("\"tag\":\"pay\""));

        long sent = StandIn.lines().stream().filter(l -> l.contains("/n3.gif")).count();
        ReporterManager.getInstance().enable(RuntimeEnvironment.getApplication());
        MinebexLogger.forTag("pay").error("pay failed");
        await(() -> row(reporter, "pay page slow") == null && row(reporter, "pay failed") == null);
        assertEquals(sent, StandIn.lines().stream().filter(l -> l.contains("/n3.gif")).count());
    }

    private static EventRecord row(EventReporter reporter, String message) {
        for (EventRecord record : reporter.store.queryByLocation("marvin3")) {
            if (record.kv.contains(message)) {
                return record;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
