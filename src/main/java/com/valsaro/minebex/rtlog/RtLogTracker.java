package com.valsaro.minebex.rtlog;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.bean.ItemTrackData;
import com.valsaro.minebex.rtlog.bean.ReportWrapper;
import com.valsaro.minebex.rtlog.bean.RtLogInfo;
import com.valsaro.minebex.rtlog.util.RtLogFileWriter;
import com.valsaro.minebex.rtlog.util.RtLogLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时监控埋点上报入口。
 *
 */
public final class RtLogTracker {

    RtLogReporter reporter;

    private Scheduler scheduler = Scheduler.getInstance();

    private RtLogTracker() {
    }

    /**
     * 提交一条埋点数据
     *
     * @param eventType   事件类型
     * @param encodeBase64 base64串
     */
    public final void track(final String eventType, final String encodeBase64) {
        if (!canTrack(eventType)) {
            return;
        }
        if (TextUtils.isEmpty(encodeBase64)) {
            return;
        }
        scheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                final RtLogReporter myReporter = reporter;
                final String eventTypeValue = eventType;
                RtLogFileWriter.decodeBase64(encodeBase64);
                ItemTrackData trackData;
                try {
                    trackData = (ItemTrackData) myReporter.provider.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    trackData = null;
                }
                final boolean isConfigValid = trackData != null
                        && trackData.rtlog_conf != null
                        && trackData.rtlog_conf.is_rtlog
                        && trackData.rtlog_conf.rtlog_info != null
                        && trackData.rtlog_conf.rtlog_info.length > 0;

                if (isConfigValid) {
                    for (RtLogInfo info : trackData.rtlog_conf.rtlog_info) {
                        if (eventTypeValue.equals(info.event_name)) {
                            Event event = new Event();
                            event.setEventType(eventTypeValue);
                            event.setTs(System.currentTimeMillis() + "");
                            event.setAdTrack(myReporter.getCommonParam(info.event_field));

                            // 插入数据库
                            long _id = myReporter.database.insertEvent(event);
                            RtLogLogger.debug("_id:" + _id + " eventType:" + eventTypeValue);
                            if (_id < 0) {
                                List<Event> events = new ArrayList<>();
                                events.add(event);
                                ReportWrapper wrapper = new ReportWrapper(myReporter.getCommonParams(), events);
                                myReporter.new ReportTask(wrapper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            // 妙针。
                            if (!TextUtils.isEmpty(info.miaozhen)) {
                                new MiaozhenThread(myReporter, info.miaozhen).start();
                            }
                        }
                    }
                    // 从数据库中获取
                    List<Event> events = myReporter.database.queryEvents();
                    if (events != null && !events.isEmpty()) {
                        List<Event> result = events;
                        if (events.size() > myReporter.batchSize) {
                            result = events.subList(0, myReporter.batchSize);
                        }
                        ReportWrapper wrapper = new ReportWrapper(myReporter.getCommonParams(), result);
                        myReporter.new ReportTask(wrapper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                myReporter.flushHistory();
            }
        }, reporter.flushInterval);
    }

    private boolean canTrack(String eventType) {
        if (reporter == null || scheduler == null) {
            return false;
        }
        return !TextUtils.isEmpty(eventType);
    }

    public static final class InstanceHolder {

        private static RtLogTracker INSTANCE = new RtLogTracker();

        public static RtLogTracker getInstance() {
            return INSTANCE;
        }
    }
}
