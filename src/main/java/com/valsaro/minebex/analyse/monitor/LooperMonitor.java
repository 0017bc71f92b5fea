package com.valsaro.minebex.analyse.monitor;

/**
 * Holds no code. The Printer that drives the ANR watchdog is LooperMonitor$1.
 */
public final class LooperMonitor {
}
