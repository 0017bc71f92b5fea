package com.valsaro.minebex.util;

/**
 * Where a render step reports its failure.
 */
public interface ErrorReport {
    void report(int errorCode, String errorMsg);
}
