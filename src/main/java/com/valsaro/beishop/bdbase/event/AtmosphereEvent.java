/*
 * Event carrying one atmosphere model in a public field, null until assigned.
 */
package com.valsaro.beishop.bdbase.event;

import com.valsaro.minebex.config.BaseAtmosphereConfig;

/**
 * 显示氛围气泡
 */
public final class AtmosphereEvent {
    public BaseAtmosphereConfig.AtmosphereModel atmosphere;
}
