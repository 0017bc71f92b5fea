/*
 * Collects analytics events, stores them in EventStore, and uploads them in batches tagged with
 * the app's launch source. trackActivity keeps the launch source in preferences and records
 * "sys_start" for the first tracked activity. recordEvent serializes, filters and stores each
 * event, then flushes when the event is immediate or the backlog is over the limit. reportBatch
 * picks a run of events that share one location and starts a ReportTask. The reporting flag and
 * pendingFlush stop a second upload from starting while one is in flight. ReportTask builds,
 * encrypts and uploads the payload, then deletes the sent rows or halves the batch when rate
 * limited.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.filter.ReportFilter;
import com.minebex.common.analyse.listener.Enricher;
import com.minebex.common.analyse.listener.EventFilter;
import com.minebex.common.analyse.listener.EventListener;
import com.minebex.common.analyse.listener.Serializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AnalyseManager {
    /**
     * Enrichers that fill the source parameter map sent with every batch.
     */
    private final List<Enricher> sourceProcessors = new ArrayList<>();
    /**
     * Filters that can mark an event for an immediate flush; ImmediateEventFilter is appended
     * after the configured ones.
     */
    private final List<EventFilter> eventFilters = new ArrayList<>();
    /**
     * Filters that can veto an event; a single false drops it before it is stored.
     */
    private final List<ReportFilter> reportFilters = new ArrayList<>();
    EventListener hookProvider;
    Serializer serializer;
    TrackablePage pageListener;
    EventStore store;
    /**
     * True while a ReportTask is in flight; it makes reportBatch defer instead of starting a
     * second upload.
     */
    boolean reporting;
    private Context appContext;
    protected EventReportListener eventListener;
    /**
     * Counts trackActivity calls; zero means the next tracked activity is treated as the app
     * start.
     */
    int activityCount;
    /**
     * A single deferred reportBatch call; a newer request replaces an older one, and
     * FlushPendingRunnable posts it and clears it.
     */
    Runnable pendingFlush;
    AnalyseConfig config;
    private SharedPreferences prefs;

    public AnalyseManager(Context context, AnalyseConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.serializer = config.getSerializer();
        if (config.getEnrichers() != null) {
            this.sourceProcessors.addAll(config.getEnrichers());
        }
        if (config.getEventFilters() != null) {
            this.eventFilters.addAll(config.getEventFilters());
        }
        if (config.getReportFilters() != null) {
            this.reportFilters.addAll(config.getReportFilters());
        }
        // Added last so the configured filters are asked first; recordEvent stops at the first
        // filter that returns true.
        this.eventFilters.add(new ImmediateEventFilter());
        this.store = new EventStore(context);
        this.prefs = PrefsHelper.getPrefs(context);
        hookProvider = config.getHookProvider();
    }

    public final void trackActivity(Activity activity) {
        boolean isSourceUpdate = false;
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // The raw link is saved whenever the intent carries data, even when it does not
                // change the source.
                PrefsHelper.applyEditor(prefs.edit().putString("source_orig", uri.toString()));

                // Only a link with a "detail" query parameter counts as a source change; for
                // example "?source=x&detail=y" stores source x with detail y.
                if (uri.getQueryParameter("detail") != null) {
                    isSourceUpdate = true;
                }
                if (isSourceUpdate) {
                    String source = uri.getQueryParameter("source");
                    String sourceDetail = uri.getQueryParameter("detail") != null ? uri.getQueryParameter("detail") : uri.toString();

                    String sourceBefore = prefs.getString("source", "");

                    // Events queued under a different previous source are flushed with the old
                    // source parameters before it is overwritten. An empty previous source, or the
                    // same source, skips this flush.
                    if (!TextUtils.isEmpty(sourceBefore) && !sourceBefore.equals(source)) {
                        String sourceDetailBefore = prefs.getString("source_detail", "");
                        String eventTypeJson = serializer.serialize(buildSourceParams(sourceBefore, sourceDetailBefore));
                        reportBatch(eventTypeJson);
                    }
                    PrefsHelper.applyEditor(prefs.edit().putString("source", source).putString("source_detail", sourceDetail));

                    if (activityCount == 0) {
                        recordEvent("sys_start", null, null);
                    }
                }
            }

        }

        // First activity with no source change: the source becomes "recent" when the activity was
        // launched from history and "launcher" otherwise; detail and the raw link are cleared,
        // including one just saved above.
        if (activityCount == 0 && !isSourceUpdate) // source 没有改变
        {
            String source = intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 ? "recent" : "launcher";
            PrefsHelper.applyEditor(prefs.edit().putString("source", source).putString("source_detail", "").putString("source_orig", ""));
            recordEvent("sys_start", null, null);
        }
        // Keeps the most recent tracked activity that implements TrackablePage.
        if (activity instanceof TrackablePage) {
            pageListener = (TrackablePage) activity;
        }

        // Incremented last, so every check above sees the count from before this activity.
        activityCount++;
    }

    public final void recordEvent(String eventType, Map<String, Object> eventArgs, String location) {
        Event event = new Event();
        event.setEventType(eventType);
        event.setTm(System.currentTimeMillis());
        // Null or empty args become an empty kv string and a null location becomes an empty one,
        // so neither is stored as null.
        if (eventArgs != null && !eventArgs.isEmpty()) {
            event.setKv(serializer.serialize(eventArgs));
        } else {
            event.setKv("");
        }
        if (location == null) {
            event.setLocation("");
        } else {
            event.setLocation(location);
        }
        if (eventListener != null) {
            eventListener.onEventReport(eventType + ":" + event.getKv());
        }
        boolean isImmediate = false;
        // isImmediate takes the first true result, or false if no filter returns true; for a
        // "crash" event the configured filters may return false, and then ImmediateEventFilter
        // returns true.
        for (EventFilter filter : eventFilters) {
            isImmediate = filter.accept(event);
            if (isImmediate) {
                break;
            }
        }
        boolean accept = true;
        for (ReportFilter filter : reportFilters) {
            if (!filter.accept(event)) {
                accept = false;
                break;
            }
        }
        if (!accept)
            return;
        // Returns the assigned sequence number, or -1 when the insert threw.
        long num = this.store.insertEvent(event);


        if (isDebuggable()) {
            NzIdCollector.getInstance().collectNzId(eventArgs);
            StringBuilder sb = new StringBuilder();
            sb.append("seq:").append(num).append(" ").append(eventType).append(" ").append(event.getKv());
        }
        // Flushes for an immediate event or when the stored count exceeds
        // AnalyseManager2.maxEvents; with a limit of 50, storing the 51st event triggers a flush.
        if (isImmediate || this.store.countEvents() > AnalyseManager2.maxEvents) {
            this.flushIfEnabled();
        }
    }

    /**
     * Does nothing unless AnalyseManager2's switchOn flag is set; otherwise it reports with the
     * source and detail currently in preferences.
     */
    final void flushIfEnabled() {
        if (!AnalyseManager2.getInstance().switchOn) {
            return;
        }
        String source = prefs.getString("source", "");
        String sourceDetail = prefs.getString("source_detail", "");
        String eventTypeJson = serializer.serialize(buildSourceParams(source, sourceDetail));
        reportBatch(eventTypeJson);
    }

    /**
     * Sends at most one batch per call: the leading run of stored events that share the first
     * event's location, capped at maxEvents, with any remainder left for a queued follow-up.
     */
    final void reportBatch(final String eventTypeJson) {
        // While an upload is in flight, the request is only remembered and is replayed after a
        // successful upload.
        if (reporting) {
            pendingFlush = new Runnable() {
                @Override
                public void run() {
                    reportBatch(eventTypeJson);
                }
            };
            return;
        }
        List<Event> events = this.store.queryEvents();
        if (events.isEmpty()) {
            return;
        }
        boolean needRepeat = false;
        // Over the cap, the list is trimmed and a follow-up call is queued for the rest.
        if (events.size() > AnalyseManager2.maxEvents) {
            events = events.subList(0, AnalyseManager2.maxEvents);
            needRepeat = true;

        }
        // Only events sharing the first event's location are sent in one batch
        String firstLocation = events.get(0).getLocation();
        int index = 1;
        int appearBegin = -1;
        // Finds the first index whose location differs; for locations A,A,B,A, appearBegin becomes
        // 2, so two events are sent and a repeat is queued.
        while (index < events.size()) {
            if (!TextUtils.equals(events.get(index).getLocation(), firstLocation)) {
                appearBegin = index;
                break;
            }
            index++;
        }
        if (appearBegin != -1) {
            events = events.subList(0, appearBegin);
            needRepeat = true;
        }
        if (!events.isEmpty()) {
            ReportTask reportTask = new ReportTask(eventTypeJson, events, events.get(0).getLocation());
            reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Cleared again in onPostExecute or by the reset runnables.
            reporting = true;
        }
        // The follow-up replaces any earlier pendingFlush and reuses the same source JSON.
        if (needRepeat) {
            pendingFlush = new Runnable() {
                @Override
                public void run() {
                    reportBatch(eventTypeJson);
                }
            };
        }
    }

    /**
     * One upload attempt for a fixed list of events. The payload is built in the constructor, the
     * network call runs in doInBackground, and AsyncTask delivers the outcome to onPostExecute on
     * the main thread.
     */
    final class ReportTask extends AsyncTask<Object, Void, String> {
        // Used by the callbacks posted from onPostExecute
        final AnalyseManager outer = AnalyseManager.this;
        List<Event> events;
        private Map<String, Object> payload;
        private String seqList;
        private final String eventTypeJson;
        private final String location;

        public ReportTask(String eventTypeJson, List<Event> events, String location) {
            this.eventTypeJson = eventTypeJson;
            this.location = location;
            this.events = events;
            // The source JSON is parsed back into a map that becomes the request body; if that
            // yields null, no events list is added and buildPayload serializes nothing.
            payload = (Map<String, Object>) JsonParser.parse(eventTypeJson);
            if (payload != null) {
                List<EventWrapper> list = new ArrayList<>();
                for (Event event : events) {
                    list.add(new EventWrapper(event));
                }
                payload.put("events", list);
            }
            StringBuilder sb = new StringBuilder();
            // Sequence numbers joined with trailing commas; seqs 5, 6 and 7 give "5,6,7,".
            for (Event event : events) {
                sb.append(event.getSeq() + ",");
            }
            seqList = sb.toString();
            if (isDebuggable()) {
                StringBuilder reportLog = new StringBuilder();
                reportLog.append("report:").append(seqList);
            }
        }

        @Override
        final protected String doInBackground(Object[] params) {
            return buildPayload();
        }

        /**
         * A null result means success. Code 200 maps to null and Integer.MAX_VALUE maps to
         * "nignx_limit_match". Any other code, including the 0 used for local errors, returns the
         * JSON, which onPostExecute treats as a failure.
         */
        private String resolveResult(String json, int sampleRate) {
            String resultCode;
            if (sampleRate == 200)
                resultCode = null;
            else if (sampleRate == Integer.MAX_VALUE)
                resultCode = "nignx_limit_match";
            else
                resultCode = json;
            return resultCode;
        }

        private String buildPayload() {
            // A failure while adding hosts keeps the payload as built so far, and the upload still
            // goes ahead.
            try {
                if (payload != null) {
                    // 提收集诊断信息，对 host、ip 写入 payload
                    ArrayList<EventWrapper> wrappers = (ArrayList<EventWrapper>) payload.get("events");
                    Map<String, ArrayList<String>> hostIpMap = new HashMap<>();
                    // Deduplicates host/ip pairs from "network_diagnosis" events; host h seen with
                    // ips a, b and a again gives hosts [{host: h, ips: [a, b]}].
                    for (EventWrapper wrapper : wrappers) {
                        if ("network_diagnosis".equals(wrapper.getEventType())) {
                            // A missing key or a non-string value skips only that event; getKv is
                            // never null because setKv always creates a map.
                            try {
                                String host = (String) wrapper.getKv().get("host");
                                String ip = (String) wrapper.getKv().get("ip");
                                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
                                    if (!hostIpMap.containsKey(host)) {
                                        hostIpMap.put(host, new ArrayList<String>());
                                    }
                                    if (!hostIpMap.get(host).contains(ip)) {
                                        hostIpMap.get(host).add(ip);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }

                    if (hostIpMap.size() > 0) {
                        List<Map<String, Object>> hostIpParamList = new ArrayList<>();
                        Set<Map.Entry<String, ArrayList<String>>> entrySet = hostIpMap.entrySet();
                        for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
                            Map<String, Object> item = new HashMap<>();
                            item.put("host", entry.getKey());
                            item.put("ips", entry.getValue());
                            hostIpParamList.add(item);
                        }
                        payload.put("hosts", hostIpParamList);
                    }
                }
            } catch (Exception ignored) {
            }

            // Serialized after the hosts are added; a null payload gives null json.
            String json = payload != null ? serializer.serialize(payload) : null;
            try {
                String data = serializer.encrypt(json);
                // An empty encrypted result skips the upload and returns null, which onPostExecute
                // handles the same way as a success.
                if (TextUtils.isEmpty(data)) {
                    return resolveResult(null, 0);
                }
                isDebuggable();
                // The config's status code goes through resolveResult; any exception from
                // encryption or upload counts as a failure with code 0.
                int sampleRate = config.uploadEvents(data, location);
                return resolveResult(json, sampleRate);
            } catch (Exception e) {
                return resolveResult(json, 0);
            }
        }

        @Override
        protected final void onPostExecute(String resultCode) {
            // After the sent rows are deleted, starts the queued reportBatch, if there is one.
            Runnable runnable = new FlushPendingRunnable(this);
            // A null or empty result is success. The sent events are deleted and the queued batch
            // starts. This happens on the analyse thread when AnalyseManager2.reportEnabled is
            // false, and directly here otherwise.
            if (TextUtils.isEmpty(resultCode)) {
                if (!AnalyseManager2.reportEnabled) {
                    AnalyseExecutor.getInstance().post3(new ResetAndFlushFallbackRunnable(this, runnable));
                } else {
                    AnalyseManager.this.reporting = false;
                    store.deleteEvents(events);
                    runnable.run();
                }
            } else {
                // On failure the events stay stored for a later flush, and pendingFlush is not run
                // from this path.
                AnalyseManager.this.reporting = false;

                // Rate limited: a single event is deleted and dropped. A larger batch is retried
                // with its first half, reusing the location and source JSON; 10 events give 5, and
                // 3 give 1.
                if ("nignx_limit_match".equals(resultCode) && events != null) {
                    if (events.size() == 1) {
                        AnalyseExecutor.getInstance().post3(new ResetAndFlushRunnable(this, runnable));
                    } else {
                        if (eventTypeJson != null && events != null && events.size() > 1) {
                            List<Event> splitEvents = events.subList(0, events.size() / 2);
                            ReportTask reportTask = new ReportTask(eventTypeJson, splitEvents, location);
                            reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            reporting = true;
                        }
                    }
                }
            }
        }
    }


    /**
     * Enrichers run first and the source keys are written after them, so the source keys override
     * enricher values with the same name. A null detail is left out; a null source is stored as
     * null.
     */
    private Map<String, Object> buildSourceParams(String source, String sourceDetail) {
        Map<String, Object> kv = new HashMap<>();
        for (Enricher processor : this.sourceProcessors) {
            processor.enrich(kv);
        }
        kv.put("source", source);
        if (sourceDetail != null) {
            kv.put("source_detail", sourceDetail);
        }
        return kv;
    }

    /**
     * True when the app is built with FLAG_DEBUGGABLE set.
     */
    public final boolean isDebuggable() {
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
