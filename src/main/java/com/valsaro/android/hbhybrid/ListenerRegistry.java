/*
 * Adds and removes HybridListener instances of any sub-interface.
 */
package com.valsaro.android.hbhybrid;

public interface ListenerRegistry {

    void removeListener(HybridListener listener);

    void addListener(HybridListener listener);
}
