package com.valsaro.minebex.rtlog;

import android.os.AsyncTask;

import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.bean.EventWrapper;
import com.valsaro.minebex.rtlog.bean.History;
import com.valsaro.minebex.rtlog.bean.ReportWrapper;
import com.valsaro.minebex.rtlog.contract.ReportDataProvider;
import com.valsaro.minebex.rtlog.storage.EventDao;
import com.valsaro.minebex.rtlog.util.RtLogLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 实时监控上报组件.
 *
 */
final class RtLogReporter {

    ReportDataProvider provider;

    ReportSender uploader;

    EventDao database;

    int batchSize;

    long flushInterval;

    /**
     * retryDelays[i] is the wait before retry i+1, and its length caps the retries. With three
     * delays, a wrapper is retried at most three times.
     */
    long[] retryDelays;

    private Random random = new Random();

    private List<Object> pending = new LinkedList<>();

    ReportListener listener;

    final Map<String, Object> getCommonParams() {
        final Map<String, Object> common = new HashMap<>();
        for (Object item : pending) {
        }
        return common;
    }

    /**
     * Returns "" on any failure, including a missing key, because get(key).toString() throws on
     * null.
     */
    final String getCommonParam(String key) {
        try {
            return ((Map<String, Object>) provider.getValue()).get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resends at most two stored history entries per call. The rest wait for later calls.
     */
    final void flushHistory() {
        final List<History> histories = database.queryHistory();
        if (histories == null || histories.isEmpty()) {
            return;
        }
        List<History> result = histories;
        if (histories.size() > 2) {
            result = histories.subList(0, 2);
        }
        for (History h : result) {
            new HistoryReportTask(h).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 实时上报异步任务
     */
    final class ReportTask extends AsyncTask<Object, Object, Boolean> {

        private RtLogReporter outer;

        private final ReportWrapper wrapper;

        ReportTask(ReportWrapper wrapper) {
            this.outer = RtLogReporter.this;
            this.wrapper = wrapper;
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            return reportEvents();
        }

        /**
         * On success, result stays 0, so the events are deleted. On failure, the content is first
         * inserted into history, and the events are deleted only if that insert returned a
         * non-negative id.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            long result = 0;
            if (aBoolean != null && (boolean) aBoolean) {
                if (listener != null) {
                    StringBuilder events = new StringBuilder();
                    for (Event event : wrapper.getEvents()) {
                        events.append(" ID: ")
                                .append(event.getId())
                                .append(" TYPE: ")
                                .append(event.getEventType())
                                .append(" TS: ")
                                .append(event.getTs())
                                .append(" EVENT: ")
                                .append(event.getAdTrack())
                                .append("\n");
                    }
                }
                RtLogLogger.debug("report success");
            } else {
                result = database.insertHistory(wrapper.getEncryptContent());
                // The first retry uses retryDelays[0]. Once the count reaches the array length, no
                // retry is scheduled, but the content is still saved to history.
                if (wrapper.getRetryCount() < retryDelays.length) {
                    long delay = retryDelays[wrapper.getRetryCount()];
                    wrapper.setRetryCount(wrapper.getRetryCount() + 1);
                    Scheduler.getInstance().postDelayed(new RetryRunnable(outer, wrapper), delay);
                    RtLogLogger.debug("report retry start: " + wrapper.getRetryCount() + ",Obj: " + wrapper.toString());
                }
                RtLogLogger.debug("report fail");
            }
            if (result >= 0) {
                database.deleteEvents(wrapper.getEvents());
            }
        }

        /**
         * Returns null, not false, on exception. onPostExecute treats null like false.
         */
        private Boolean reportEvents() {
            try {
                Map<String, Object> request = new HashMap<>();
                request.put("common", wrapper.getCommon());

                List<Event> events = wrapper.getEvents();
                List<EventWrapper> eventWrapperList = new ArrayList<>();
                for (Event event : events) {
                    eventWrapperList.add(new EventWrapper(event));
                }
                request.put("event", eventWrapperList);
                RtLogLogger.debug("content reporting... " + provider.getKey());
                final String base64 = provider.getLabel();
                // This is the content that a failed report writes into history.
                wrapper.setEncryptContent(base64);

                random.nextInt(99999999);
                return uploader.isEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 历史记录异步任务
     */
    final class HistoryReportTask extends AsyncTask<Object, Object, Boolean> {

        private RtLogReporter outer;

        private final History history;

        private HistoryReportTask(History history) {
            this.outer = RtLogReporter.this;
            this.history = history;
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            return reportHistory();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only a true result deletes the history row. Otherwise it stays for a later
            // flushHistory.
            if (aBoolean != null && (boolean) aBoolean) {
                database.deleteHistory(history);
                RtLogLogger.debug("report history success");
            }
        }

        private Boolean reportHistory() {
            try {
                RtLogLogger.debug("history reporting... " + history.getContent());
                final ReportSender sender = outer.uploader;
                outer.random.nextInt(99999999);
                return sender.isEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
