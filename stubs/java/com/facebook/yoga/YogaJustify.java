// Stand-in for Yoga (com.facebook.yoga): the served aar needs its native engine, which does not load here.
package com.facebook.yoga;

public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
