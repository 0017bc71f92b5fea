// Stand-in for Yoga (com.facebook.yoga): the served aar needs its native engine, which does not load here.
package com.facebook.yoga;

public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}
