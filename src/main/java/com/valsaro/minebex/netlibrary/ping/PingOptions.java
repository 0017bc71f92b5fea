package com.valsaro.minebex.netlibrary.ping;

/**
 * Defaults read by Pinger. Values below its minimums are raised there; e.g. 500 ms becomes one
 * second.
 */
public final class PingOptions {
    // Passed to ping as -m
    int mark = 128;
    // Timeout in milliseconds, passed to ping -W in whole seconds
    int timeoutMs = 1000;
}
