package com.valsaro.minebex.analyse;

/**
 * 事件分发器，将事件转发给 sink
 */
public final class EventDispatcher implements AnalyseCallback {

    /**
     * When this is null, dispatched results are silently dropped.
     */
    public AnalyseCallback sink;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    private static EventDispatcher instance = new EventDispatcher();

    @Override
    public void onResult(String eventName, String data) {
        if (sink != null) sink.onResult(eventName, data);
    }
}
