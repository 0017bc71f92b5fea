/*
 * Action returning the shared MaterialNames map itself, so callers receive that same object.
 */
package com.torvilia.obm.material.api;

import com.torvilia.obm.material.MaterialNames;
import com.valsaro.minebex.core.AbstractAction;

public class MaterialAdsMappingAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return MaterialNames.shemoreNames;
    }
}
