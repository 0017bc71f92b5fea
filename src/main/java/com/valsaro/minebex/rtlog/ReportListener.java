package com.valsaro.minebex.rtlog;

/**
 * This type has no methods. RtLogReporter only checks whether a listener is set.
 */
public interface ReportListener {
}
