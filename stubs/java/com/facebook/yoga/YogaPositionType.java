// Stand-in for Yoga (com.facebook.yoga): the served aar needs its native engine, which does not load here.
package com.facebook.yoga;

public enum YogaPositionType {
    RELATIVE, ABSOLUTE;

    public int intValue() {
        return ordinal();
    }

    public static YogaPositionType fromInt(int value) {
        return values()[value];
    }
}
