/*
 * Starts the target activity from the given one and then sets the push_left_in/hold transition;
 * any exception is printed and swallowed, and the transition is then skipped.
 */
package com.valsaro.minebex.compat;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {

    public static void startActivitySafely(Activity from, Intent to) {
        try {
            from.startActivity(to);
            from.overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in,
                    com.valsaro.minebex.base.R.anim.hold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
