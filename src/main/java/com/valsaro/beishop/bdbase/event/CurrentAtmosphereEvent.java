/*
 * Event carrying a BdCurrentAtmosphereModel in a public field, null until set.
 */
package com.valsaro.beishop.bdbase.event;

import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;

/**
 * 显示设置氛围气泡
 */
public final class CurrentAtmosphereEvent {
    public BdCurrentAtmosphereModel currentAtmosphere;
}
