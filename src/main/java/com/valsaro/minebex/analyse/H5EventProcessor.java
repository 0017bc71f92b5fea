/*
 * Event filter that sends performance-type events to the big_data_2 location and handles H5
 * monitoring events. An h5_error event is renamed h5_monitor and its key-values are logged as an
 * error under tag WebInfo, while an h5_monitor event is logged as info. accept returns false on
 * every path.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.listener.EventFilter;
import com.minebex.log.MinebexLogger;

public final class H5EventProcessor implements EventFilter {

    @Override
    public final boolean accept(Event event) {
        String eventType = event.getEventType();
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }
        if (eventType.startsWith("perf_") || TextUtils.equals(eventType, "hybridInCache") || TextUtils.equals(eventType, "h5_performance") || TextUtils.equals(eventType, "session_invalid_3")) {
            event.setLocation("big_data_2");
        }
        // eventType still holds the original name, so a renamed h5_error is not logged a second
        // time by the branch below.
        if (TextUtils.equals(eventType, "h5_error")) {
            event.setEventType("h5_monitor");
            MinebexLogger.withTag("WebInfo").error(event.getKv());
        } else if (TextUtils.equals(eventType, "h5_monitor")) {
            MinebexLogger.withTag("WebInfo").info(event.getKv());
        }
        return false;
    }
}
