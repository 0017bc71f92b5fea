/*
 * Event holding one int, hashcode, given at construction.
 */
package com.valsaro.minebex.model;

public class ScrollToTopEvent {
    public int hashcode;

    public ScrollToTopEvent(int hashcode) {
        this.hashcode = hashcode;
    }
}
