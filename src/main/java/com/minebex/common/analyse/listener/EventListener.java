/*
 * Callback receiving a page name as a string.
 */
package com.minebex.common.analyse.listener;

public interface EventListener {

    void onEvent(String page);
}
