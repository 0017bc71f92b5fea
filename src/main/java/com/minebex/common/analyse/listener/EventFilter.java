package com.minebex.common.analyse.listener;

import com.minebex.common.analyse.bean.Event;

/**
 * Sees each event before it is stored; returning true marks it for an immediate upload.
 */
public interface EventFilter {

    /**
     * Returning false means the event is stored without an immediate upload.
     */
    boolean accept(Event event);
}
