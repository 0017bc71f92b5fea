/*
 * Returns the shared OrderLabels.labels object as this action's result; the action takes no input.
 */
package com.valsaro.minebex.beidian.orderlist.api;

import com.valsaro.minebex.beidian.orderlist.labels.OrderLabels;
import com.valsaro.minebex.core.AbstractAction;

public class BdOrderAdsMappingAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return OrderLabels.labels;
    }
}
