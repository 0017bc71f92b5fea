package com.valsaro.minebex.core;

/**
 * Whether the IM connection is up; while it is, pushes for IM are handed to it.
 */
public final class ImState {
    private static final ImState instance = new ImState();
    /**
     * volatile, so a write on one thread is seen by readers on other threads.
     */
    public volatile boolean connected;

    public static ImState getInstance() {
        return instance;
    }
}
