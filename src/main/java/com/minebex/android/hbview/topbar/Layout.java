package com.minebex.android.hbview.topbar;

/**
 * Slot of a topbar child, stored as an int in TopbarLayoutParams.gravity (attr layout_gravity).
 */
public enum Layout {
    /**
     * -1 is no slot; valueOf returns UNKNOWN for any unmatched int, such as 7.
     */
    UNKNOWN(-1),
    LEFT(0),
    MIDDLE(1),
    RIGHT(2),
    BACKGROUND(3);

    private final int value;

    Layout(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Any value without a slot gives UNKNOWN.
     */
    public static Layout valueOf(int value) {
        // values() builds a new array on each call; the search is linear over five constants.
        for (Layout layout : values()) {
            if (layout.value == value) {
                return layout;
            }
        }
        return UNKNOWN;
    }
}
