/*
 * Returns the ObmHomeFragment class itself, not an instance, leaving creation of the fragment to
 * the caller.
 */
package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.obm.home.fragment.ObmHomeFragment;

public class GoToHomeFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return ObmHomeFragment.class;
    }
}
