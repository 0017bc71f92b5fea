/*
 * Forwards each analytics output string to the AnalyseInfo logger at info level.
 */
package com.valsaro.minebex.analyse;

import com.minebex.common.analyse.listener.EventListener;
import com.minebex.log.MinebexLogger;

/**
 * Analyse 日志
 */
public final class AnalyseLogger implements EventListener {

    @Override
    public final void onEvent(String output) {
        MinebexLogger.getLogger("AnalyseInfo").info(output);
    }
}
