/*
 * Holds one static SharedPreferences reference, null until it is assigned.
 */
package com.minebex.android.reporter.support;

import android.content.SharedPreferences;

public final class PreferenceHolder {
    public static SharedPreferences preferences;
}
