/*
 * Holds one static Context, readable and writable only within its package.
 */
package com.valsaro.dns.dnscache;

import android.content.Context;

public final class AppContextHolder {
    static Context context;
}
