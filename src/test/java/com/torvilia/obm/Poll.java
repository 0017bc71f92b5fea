package com.torvilia.obm;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads (the stand-in's answers, loader threads) in tests. */
public final class Poll {
    private Poll() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each 20 ms wait, so a condition that already holds
        // returns without idling.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling the main looper lets answers posted by other threads run.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for a request of the gateway method to reach the stand-in server after its log line {@code from}. */
    public static void request(int from, String method) throws InterruptedException {
        until(method, () -> {
            List<String> lines = StandIn.lines();
            // Math.min keeps the start in range when from exceeds the log's length; the lines are
            // matched as one joined string.
            return lines.subList(Math.min(from, lines.size()), lines.size()).toString().contains("method=" + method);
        });
    }
}
