package com.minebex.log;

/**
 * Logger settings; messages below logLevel (android.util.Log priorities) are dropped.
 */
public final class LogConfig {

    final int logLevel;

    LogConfig(Builder builder) {
        logLevel = builder.logLevel;
    }

    public static final class Builder {

        /**
         * MIN_VALUE is below every android.util.Log priority, so by default nothing is dropped.
         */
        public int logLevel = Integer.MIN_VALUE;

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
