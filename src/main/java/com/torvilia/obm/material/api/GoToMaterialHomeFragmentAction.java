/*
 * Action whose result is the MaterialHomeFragment class object itself, not a fragment instance.
 */
package com.torvilia.obm.material.api;

import com.torvilia.obm.material.home.fragment.MaterialHomeFragment;
import com.valsaro.minebex.core.AbstractAction;

public class GoToMaterialHomeFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return MaterialHomeFragment.class;
    }
}
