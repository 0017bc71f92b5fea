/*
 * Returns the CartFragment class object from action(), so callers receive a type rather than an
 * instance.
 */
package com.valsaro.minebex.trade;

import com.valsaro.minebex.cart.activity.CartFragment;
import com.valsaro.minebex.core.AbstractAction;

public class GetCartEntryAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return CartFragment.class;
    }
}
