// Stand-in for Yoga (com.facebook.yoga): the served aar needs its native engine, which does not load here.
package com.facebook.yoga;

public enum YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, BASELINE, SPACE_BETWEEN, SPACE_AROUND
}
