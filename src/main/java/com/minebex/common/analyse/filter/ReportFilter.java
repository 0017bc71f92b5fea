package com.minebex.common.analyse.filter;

import com.minebex.common.analyse.bean.Event;

/**
 * Returning false keeps the event from being stored and reported.
 */
public interface ReportFilter {

    /**
     * Returning true lets the event go on to storage.
     */
    boolean accept(Event event);
}
