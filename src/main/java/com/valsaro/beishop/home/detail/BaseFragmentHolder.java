/*
 * Keeps a reference to the BaseFragment given to its constructor.
 */
package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.fragment.BaseFragment;

public final class BaseFragmentHolder {
    private BaseFragment fragment;

    public BaseFragmentHolder(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
