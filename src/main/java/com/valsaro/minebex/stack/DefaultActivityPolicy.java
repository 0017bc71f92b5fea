/*
 * Default policy: tracking is on, and the per-class and total limits are both Integer.MAX_VALUE,
 * so ActivityStack never finishes anything because of a limit.
 */
package com.valsaro.minebex.stack;

import android.app.Activity;

import com.valsaro.minebex.activity.BaseActivity;

public class DefaultActivityPolicy implements ActivityPolicy {

    @Override
    public boolean shouldTrack(Activity activity) {
        // Counts only live, top-level BaseActivity pages outside Tinker; ActivityStack uses this
        // to choose which activities to finish for the total limit.
        return activity != null
                && null != activity.getClass() && null != activity.getClass().getName()
                && !activity.isFinishing()
                && activity.getParent() == null
                && activity instanceof BaseActivity
                && !activity.getClass().getName().contains("com.tencent.tinker");
    }

    @Override
    public int getLimit(Activity activity) {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }
}
