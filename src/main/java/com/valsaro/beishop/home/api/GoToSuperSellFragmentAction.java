/*
 * Returns the SuperSellFrameFragment class itself, not an instance, leaving creation to the
 * caller.
 */
package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.home.second.SuperSellFrameFragment;

public class GoToSuperSellFragmentAction extends AbstractAction<Void> {


    @Override
    public Object action() {
        return SuperSellFrameFragment.class;
    }
}
