/*
 * Action whose action() creates and returns a new BdWXDevFragment instance on every call.
 */
package com.valsaro.minebex.api;

import com.torvilia.obm.weex.BdWXDevFragment;
import com.valsaro.minebex.core.AbstractAction;

public class BdWXDevFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return new BdWXDevFragment();
    }
}
