/*
 * Supplies the list fragment for each pager tab, so the pager controller's way of creating
 * fragments can be swapped.
 */
package com.valsaro.minebex.bizview.autumn_box;

public interface FragmentFactory {
    AutumnListBoxFragment createFragment();
}
