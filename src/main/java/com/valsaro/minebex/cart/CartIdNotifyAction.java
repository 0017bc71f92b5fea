/*
 * Reacts to a notification by selecting all entries in the FragmentSelectionRegistry instance,
 * ignoring the string payload and returning null.
 */
package com.valsaro.minebex.cart;

import com.valsaro.minebex.cart.utils.FragmentSelectionRegistry;
import com.valsaro.minebex.core.AbstractAction;

public class CartIdNotifyAction extends AbstractAction<String> {

    @Override
    public Object action(String s) {
        FragmentSelectionRegistry.Instance.getInstance().selectAll();
        return null;
    }
}
