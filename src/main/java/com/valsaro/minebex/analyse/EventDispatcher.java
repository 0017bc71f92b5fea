/*
 * Process-wide singleton that passes named events with string data to one replaceable
 * AnalyseCallback. onResult, dispatch, log and report all forward in the same way, and events are
 * dropped while analyseCallback is null.
 */
package com.valsaro.minebex.analyse;

/**
 * 事件分发器，将事件转发给 analyseCallback
 */
public final class EventDispatcher implements AnalyseCallback {

    /**
     * Set from outside this class; whichever callback is assigned last receives every later event.
     */
    public AnalyseCallback analyseCallback;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    private static EventDispatcher instance = new EventDispatcher();

    @Override
    public void onResult(String eventName, String data) {
        if (analyseCallback != null) analyseCallback.onResult(eventName, data);
    }

    public void dispatch(String eventName, String data) {
        onResult(eventName, data);
    }

    public void log(String eventName, String data) {
        onResult(eventName, data);
    }

    public void report(String eventName, String data) {
        onResult(eventName, data);
    }
}
