/*
 * Hands back the static ShemoreConfig.shemoreNames field directly, without building or filtering
 * anything.
 */
package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.home.util.ShemoreConfig;

public class HomeAdsMappingAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return ShemoreConfig.shemoreNames;
    }
}
