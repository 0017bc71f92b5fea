package com.minebex.common.analyse;

import android.app.Application;

import com.google.gson.Gson;
import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.filter.ReportFilter;
import com.minebex.common.analyse.listener.Enricher;
import com.minebex.common.analyse.listener.EventFilter;
import com.minebex.common.analyse.listener.EventListener;
import com.minebex.common.analyse.listener.Serializer;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.privacy.PrivacyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Analytics events stored in the app's event database and sent in batches. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The upload is encrypted with the native key, which the stand-in library lacks: a batch is dropped unsent. */
    @Test
    public void trackedEventsAreStoredThenBatchedWithoutKeyNothingIsSent() throws Exception {
        PrivacyManager.initSdks(app);
        // no page open: an earlier test's page would add its router fields to the events
        PageSessionManager.getInstance().currentPage = null;
        EventStore store = AnalyseManager2.getInstance().tracker.store;
        store.deleteEvents(store.queryEvents());
        for (int i = 0; i < 20; i++) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("e_name", "tab_" + i);
            PageTracker.getInstance().trackGlobalEvent("event_click", kv);
        }
        await(() -> store.countEvents() == 20);
        assertEquals("{\"e_name\":\"tab_0\"}", store.queryEvents().get(0).getKv());
        long sent = uploads();
        PageTracker.getInstance().trackGlobalEvent("event_click", null);
        await(() -> store.countEvents() == 0);
        assertEquals(sent, uploads());
    }

    private static long uploads() {
        return StandIn.lines().stream().filter(l -> l.contains("/api/analyse")).count();
    }

    /** Our events' locations; the app's own managers share the event table and record under others. */
    private static final List<String> OURS = Arrays.asList("a", "b");

    @Test
    public void batchesKeepToTheCapAndOneLocationAndHalveWhenLimited() throws Exception {
        Recorder config = new Recorder();
        AnalyseManager manager = new AnalyseManager(app, config);
        boolean switchOn = AnalyseManager2.getInstance().switchOn;

        // recorded and flushed on the analytics thread, as AnalyseManager2 does
        onAnalyseThread(manager, () -> {
            manager.store.deleteEvents(manager.store.queryEvents());
            for (int i = 0; i < 25; i++) {
                manager.recordEvent("e", null, "a");
            }
        });
        await(() -> config.batches.size() == 2 && !manager.reporting && ours(manager) == 0);
        assertEquals(Arrays.asList(20, 5), config.batches);

        config.batches.clear();
        onAnalyseThread(manager, () -> {
            for (String location : new String[]{"a", "a", "b", "a"}) {
                manager.recordEvent("e", null, location);
            }
            manager.flushIfEnabled();
        });
        await(() -> config.batches.size() == 3 && !manager.reporting && ours(manager) == 0);
        assertEquals(Arrays.asList(2, 1, 1), config.batches);

        config.batches.clear();
        config.answer = Integer.MAX_VALUE;
        onAnalyseThread(manager, () -> {
            for (int i = 0; i < 4; i++) {
                manager.recordEvent("e", null, "a");
            }
            manager.flushIfEnabled();
        });
        await(() -> config.batches.size() == 3 && !manager.reporting && ours(manager) == 3);
        assertEquals(Arrays.asList(4, 2, 1), config.batches);

        config.batches.clear();
        config.answer = 0;
        onAnalyseThread(manager, manager::flushIfEnabled);
        await(() -> config.batches.size() == 1 && !manager.reporting);
        assertEquals(3, ours(manager));
        onAnalyseThread(() -> {
            manager.store.deleteEvents(manager.store.queryEvents());
            AnalyseManager2.getInstance().switchOn = switchOn;
        });
    }

    private static long ours(AnalyseManager manager) {
        return manager.store.queryEvents().stream().filter(e -> OURS.contains(e.getLocation())).count();
    }

    /**
     * Runs work on the analytics thread after dropping other managers' events, with the shared report
     * switch on only meanwhile, so the app's managers (same thread, same table) flush none of ours.
     */
    private static void onAnalyseThread(AnalyseManager manager, Runnable work) throws InterruptedException {
        onAnalyseThread(() -> {
            List<Event> others = manager.store.queryEvents();
            others.removeIf(e -> OURS.contains(e.getLocation()));
            manager.store.deleteEvents(others);
            AnalyseManager2.getInstance().switchOn = true;
            work.run();
            AnalyseManager2.getInstance().switchOn = false;
        });
    }

    /** Waits for work posted to the analytics thread, without running the main looper meanwhile. */
    private static void onAnalyseThread(Runnable work) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AnalyseExecutor.getInstance().post3(() -> {
            work.run();
            done.countDown();
        });
        assertTrue("analytics thread timed out", done.await(10, TimeUnit.SECONDS));
    }

    /** Sends each batch unencrypted and answers it with a fixed code. */
    static final class Recorder implements AnalyseConfig, Serializer {
        final List<Integer> batches = Collections.synchronizedList(new ArrayList<>());
        volatile int answer = 200;

        @Override
        public int uploadEvents(String data, String location) {
            if (OURS.contains(location)) {
                batches.add(((List<?>) ((Map<?, ?>) new Gson().fromJson(data, Map.class)).get("events")).size());
            }
            return answer;
        }

        @Override
        public String serialize(Object object) {
            return new Gson().toJson(object);
        }

        @Override
        public String encrypt(String json) {
            return json;
        }

        @Override
        public Serializer getSerializer() {
            return this;
        }

        @Override
        public EventListener getHookProvider() {
            return null;
        }

        @Override
        public List<Enricher> getEnrichers() {
            return null;
        }

        @Override
        public List<EventFilter> getEventFilters() {
            return null;
        }

        @Override
        public List<ReportFilter> getReportFilters() {
            return null;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The tasks' results (main looper) and the flushes (analytics thread) share reporting and
            // pendingFlush unguarded: hold the analytics thread while the main looper runs.
            CountDownLatch parked = new CountDownLatch(1);
            CountDownLatch idled = new CountDownLatch(1);
            AnalyseExecutor.getInstance().post3(() -> {
                parked.countDown();
                try {
                    idled.await();
                } catch (InterruptedException ignored) {
                }
            });
            try {
                assertTrue("analytics thread timed out", parked.await(10, TimeUnit.SECONDS));
                ShadowLooper.idleMainLooper();
            } finally {
                idled.countDown();
            }
        }
    }
}
