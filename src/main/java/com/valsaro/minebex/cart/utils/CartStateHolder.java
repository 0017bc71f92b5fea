/*
 * Groups two small holder types: one with a single mutable selected flag, and one with no members.
 */
package com.valsaro.minebex.cart.utils;

public final class CartStateHolder {

    public static final class SelectionState {
        public boolean selected;

        public SelectionState(boolean selected) {
            this.selected = selected;
        }
    }

    public static final class EmptyHolder {
    }

}
