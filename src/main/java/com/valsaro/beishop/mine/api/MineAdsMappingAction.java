/*
 * Action with no parameters that returns the ShemoreConfig.shemoreNames field as its result, read
 * when action() runs.
 */
package com.valsaro.beishop.mine.api;

import com.torvilia.obm.mine.ShemoreConfig;
import com.valsaro.minebex.core.AbstractAction;

/**
 * Description: 广告位映射
 */
public class MineAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return ShemoreConfig.shemoreNames;
    }
}
