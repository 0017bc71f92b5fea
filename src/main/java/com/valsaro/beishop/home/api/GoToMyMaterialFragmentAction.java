/*
 * Returns the MyMaterialListFragment class rather than an instance, so the caller decides how to
 * create it.
 */
package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.beishop.home.detail.MyMaterialListFragment;

/**
 * 物料列表
 */
public class GoToMyMaterialFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return MyMaterialListFragment.class;
    }
}
