/*
 * Carries one int; IMService posts SequenceHolder(1) on EventBus after loading shields.
 */
package com.valsaro.minebex.message.im.b;

public final class SequenceHolder {
    private int sequence;

    public SequenceHolder(int sequence) {
        this.sequence = sequence;
    }
}
