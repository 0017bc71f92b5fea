package com.valsaro.im.xmppsdk.IQ;

/**
 * Listener which will be called when the task of send IQ is done
 */
public interface IQResponseListener {
    /**
     * Takes no arguments, so the response content is not delivered through this callback.
     */
    public void onReceive();
}
