/*
 * Static slot for one RefreshListener, plus a Runnable that calls DeferredAction.perform when run.
 */
package com.valsaro.minebex.utils;

public final class ListenerHolder {

    public interface RefreshListener{}
    public static RefreshListener listener;

    public static final class DeferredActionTask implements Runnable {

        @Override
        public final void run() {
            DeferredAction.perform();
        }
    }
}
