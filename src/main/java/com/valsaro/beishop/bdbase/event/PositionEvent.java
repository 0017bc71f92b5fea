/*
 * Event holding one private int position, set only through the constructor.
 */
package com.valsaro.beishop.bdbase.event;

public final class PositionEvent {
    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }
    
}
