package com.valsaro.minebex.utils.risk;

/**
 * Entry of the risk-control (device feedback) service. Its SDK is not part of this build, so there is
 * no device data to collect and nothing is reported.
 */
public final class RiskManager {

    private static final RiskManager INSTANCE = new RiskManager();

    public static RiskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing and may be called at any time.
     */
    public static void report() {
    }
}
