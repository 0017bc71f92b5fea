/*
 * Marks "crash" and "sys_stop" events for an immediate upload; AnalyseManager appends this filter,
 * and a true result triggers a flush.
 */
package com.minebex.common.analyse;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.listener.EventFilter;

public final class ImmediateEventFilter implements EventFilter {
    @Override
    public final boolean accept(Event event) {
        String eventType = event.getEventType();
        switch (eventType) {
            case "crash":
            case "sys_stop":
                return true;
            default:
                return false;
        }
    }
}
