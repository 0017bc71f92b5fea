/*
 * Carries an integer type that SuperSellFrameFragment reads to decide whether to show or hide its
 * tab bar.
 */
package com.valsaro.beishop.home.second;

public final class FrameEvent {
    public int type;

    public FrameEvent(int type) {
        this.type = type;
    }
}
