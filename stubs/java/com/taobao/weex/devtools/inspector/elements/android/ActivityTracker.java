// Stand-in for the Weex devtools inspector (not served): the activities shown to the inspector (none is attached here).
package com.taobao.weex.devtools.inspector.elements.android;

import android.app.Activity;

public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker get() {
        return INSTANCE;
    }

    public void add(Activity activity) {
    }
}
