/*
 * Uploads stored events for one location in batches. flush gathers common parameters from the
 * collector, encodes them and hands them to send, which reads this location's rows from the
 * EventStore and starts an UploadTask for at most one batch. The sending flag keeps one upload in
 * flight, while a request arriving meanwhile, or rows left beyond the batch, are parked in
 * pendingRetry. A success, handled through ReportExecutor, clears sending, deletes the uploaded
 * rows and posts pendingRetry; a failure only clears sending and keeps the rows.
 */
package com.minebex.android.reporter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.android.reporter.bean.EventRecord;
import com.minebex.android.reporter.bean.EventWrapper;
import com.minebex.android.reporter.contract.CollectorBuffer;
import com.minebex.android.reporter.contract.ObjectBuffer;
import com.minebex.android.reporter.contract.ReporterConfig;
import com.minebex.android.reporter.contract.ReporterFactory;
import com.minebex.android.reporter.contract.Serializer;
import com.minebex.android.reporter.storage.EventStore;
import com.minebex.android.reporter.support.JsonParser2;
import com.minebex.android.reporter.support.ReportExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卧底，根据{@link com.minebex.android.reporter.contract.ReporterFactory ReporterAbstractFactory}来工作，只完成数据上报工作。
 */
public final class EventReporter {

    private Context appContext;
    EventStore store;
    Serializer serializer;
    private CollectorBuffer collectors;
    private ObjectBuffer buffer;
    public ReporterConfig config;
    boolean sending;
    Runnable pendingRetry;

    /**
     * Throws IllegalArgumentException for a null factory; each part is created once here and kept
     * for the reporter's life.
     */
    public EventReporter(Context context, ReporterFactory reporterFactory) {
        if (reporterFactory == null) {
            throw new IllegalArgumentException("ReporterAbstractFactory object can not null");
        }
        appContext = context.getApplicationContext();
        store = new EventStore(context);
        serializer = reporterFactory.createSerializer();
        collectors = reporterFactory.createCollector();
        buffer = reporterFactory.createBuffer();
        config = reporterFactory.createConfig();
    }

    /**
     * Does nothing while ReporterManager's reportEnabled flag is off, so stored rows wait for a
     * later flush.
     */
    final void flush() {
        if (!ReporterManager.getInstance().reportEnabled) {
            return;
        }
        String params = serializer.encode(collectParams());
        send(params);
    }

    final void send(final String commonParams) {
        if (!sending) {
            // Only rows whose location equals the config name are uploaded; for example with batch
            // size 50 and 120 rows, this call uploads 50, and after each success the retry sends
            // the next 50 and then 20.
            List<EventRecord> events = store.queryByLocation(config.getName());
            if (events.isEmpty()) {
                return;
            }
            boolean hasMore = false;
            if (events.size() > config.getBatchSize()) {
                events = events.subList(0, config.getBatchSize());
                hasMore = true;
            }
            if (!events.isEmpty()) {
                new UploadTask(commonParams, events, config.getName()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Set after the task is started. It is cleared once the upload finishes, whether it
                // succeeded or failed.
                sending = true;
            }
            if (hasMore) {
                pendingRetry = new Runnable() {
                    @Override
                    public void run() {
                        send(commonParams);
                    }
                };
            }
        } else {
            // Only the latest request is kept: it replaces any earlier pendingRetry and runs only
            // after an upload succeeds.
            pendingRetry = new Runnable() {
                @Override
                public void run() {
                    send(commonParams);
                }
            };
        }
    }

    private Map<String, Object> collectParams() {
        Map<String, Object> common = new HashMap<>();
        collectors.collect(common);
        return common;
    }

    /**
     * The constructor runs on the caller's thread and builds the request body; buildPayload runs
     * in doInBackground, and onPostExecute treats a null or empty result as success.
     */
    final class UploadTask extends AsyncTask<Object, Object, String> {
        final List<EventRecord> events;
        private Map<String, Object> payload;
        private final String tag;
        String eventIds;

        public UploadTask(String commonParams, List<EventRecord> events, String tag) {
            this.tag = tag;
            this.events = events;
            // The common parameters are parsed back from their encoded string into a map and the
            // batch is added under "events"; if parsing yields null, no events are attached and
            // the content to send becomes null.
            payload = (Map<String, Object>) JsonParser2.parse(commonParams);
            if (payload != null) {
                List<EventWrapper> evs = new ArrayList<>();
                for (EventRecord e : events)
                    evs.add(new EventWrapper(e));
                payload.put("events", evs);
            }
            StringBuilder builder = new StringBuilder();
            // eventIds lists each record's seq followed by a comma, so seqs 7 and 8 give "7,8,".
            for (EventRecord e:events)
                builder.append(e.seq + ",");
            eventIds = builder.toString();
            new StringBuilder("report:").append(eventIds);
        }

        /**
         * Status 200 maps to null, meaning success; any other code returns the payload text, which
         * marks failure unless that text is null or empty.
         */
        private String checkResponse(String payload, int code) {
            if (code == 200) {
                return null;
            }
            return payload;
        }

        private String buildPayload() {
            String content = payload != null ? serializer.encode(payload) : null;
            try {
                // The decoded string goes to config.getInt for a status code; an empty decode
                // result yields null and counts as success, and an exception yields the encoded
                // content, a failure when non-empty.
                String result = serializer.decode(content);
                if (TextUtils.isEmpty(result)) {
                    return checkResponse(null, 0);
                }
                return checkResponse(content, config.getInt(result));
            } catch (Exception e) {
            }
            return checkResponse(content, 0);
        }
        /**
         * Posts the parked send, if any, and clears the field so the same retry is not posted
         * again.
         */
        Runnable resetPending = new Runnable() {
            @Override
            public void run() {
                if (pendingRetry!=null) {
                    ReportExecutor.getInstance().post2(pendingRetry);
                    pendingRetry = null;
                }
            }
        };

        @Override
        protected String doInBackground(Object... params) {
            return buildPayload();
        }

        @Override
        protected void onPostExecute(final String error) {
            // On failure the rows stay in the store and sending is cleared so a later send can run.
            if (!TextUtils.isEmpty(error)) {
                new StringBuilder("fail report:").append(eventIds);
                //上报失败，不重试
                ReportExecutor.getInstance().post2(new Runnable() {
                    @Override
                    public void run() {
                        sending = false;
                    }
                });
                return;
            }
            // Deleting the rows before posting the retry keeps the next send from picking up the
            // batch just uploaded.
            ReportExecutor.getInstance().post2(new Runnable() {
                @Override
                public void run() {
                    sending = false;
                    new StringBuilder("success report:").append(eventIds);
                    store.deleteAll(events);
                    resetPending.run();
                }
            });
        }
    }
}
