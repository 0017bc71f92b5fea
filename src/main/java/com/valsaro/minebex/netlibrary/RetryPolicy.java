/*
 * Supplies a retry count; NetClient reports zero when no policy is set.
 */
package com.valsaro.minebex.netlibrary;

public interface RetryPolicy {

    int getCount();
}
