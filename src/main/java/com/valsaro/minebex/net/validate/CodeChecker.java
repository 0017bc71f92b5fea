/*
 * Contract for a named check that judges a code reply within an Android context.
 */
package com.valsaro.minebex.net.validate;

import android.content.Context;

import com.valsaro.minebex.net.CodeData;

public interface CodeChecker {
    String getName();

    boolean check(CodeData reply, Context context);
}
