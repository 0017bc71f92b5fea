package com.valsaro.minebex.netlibrary;

/**
 * Callback added to a NetRequest with addCallback; gets the response and its body text, or the error.
 */
public interface NetCallback<T> extends ResponseCallback {
}
