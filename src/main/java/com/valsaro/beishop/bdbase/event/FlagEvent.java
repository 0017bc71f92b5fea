/*
 * Event wrapping one boolean, set by the constructor and publicly mutable afterwards.
 */
package com.valsaro.beishop.bdbase.event;

public final class FlagEvent {

    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

}
