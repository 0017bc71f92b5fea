/*
 * Holds one static mutable map from event id to event name; getEventNames returns the map itself.
 */
package com.valsaro.minebex.analyse.events;

import java.util.HashMap;
import java.util.Map;

public final class EventNameMap {

    private static Map<String, String> eventNames = new HashMap<>();

    public static Map<String, String> getEventNames() {
        return eventNames;
    }
}
