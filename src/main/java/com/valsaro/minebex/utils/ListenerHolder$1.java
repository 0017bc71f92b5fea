package com.valsaro.minebex.utils;

public final class ListenerHolder$1 implements Runnable {

    @Override
    public final void run() {
        // Calls DeferredAction.perform on whatever thread runs this Runnable.
        DeferredAction.perform();
    }
}
