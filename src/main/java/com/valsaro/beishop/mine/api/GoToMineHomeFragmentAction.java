/*
 * Action that returns the MineHomeFragment class object itself, not an instance, leaving creation
 * to the caller.
 */
package com.valsaro.beishop.mine.api;

import com.torvilia.obm.mine.MineHomeFragment;
import com.valsaro.minebex.core.AbstractAction;

/**
 * Description: 去个人中心首页
 */
public class GoToMineHomeFragmentAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return MineHomeFragment.class;
    }
}
