/*
 * Policy that ActivityStack consults for tracking, per-class limits, total limits and enabling.
 */
package com.valsaro.minebex.stack;

import android.app.Activity;

public interface ActivityPolicy {

    boolean shouldTrack(Activity activity);

    int getLimit(Activity activity);

    boolean isEnabled();

    int getMaxCount();
}
