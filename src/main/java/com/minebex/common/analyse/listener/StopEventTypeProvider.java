package com.minebex.common.analyse.listener;

/**
 * A page that names the type of the "sys_out" event recorded when it is the last one paused.
 */
public interface StopEventTypeProvider {

    /**
     * Implemented by the page; the returned string becomes that event's type.
     */
    String stopEventType();
}
