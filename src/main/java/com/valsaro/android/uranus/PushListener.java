/*
 * Callbacks that a channel's listener receives for pushed messages and client ids.
 */
package com.valsaro.android.uranus;

public interface PushListener {
    void onMessage(String messageJson);

    void onClientId(String clientId);
}
