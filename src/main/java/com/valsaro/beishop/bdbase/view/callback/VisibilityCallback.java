package com.valsaro.beishop.bdbase.view.callback;

/**
 * Told when the scroll container it is registered with has scrolled, so it can check whether its
 * view is still visible.
 */
public interface VisibilityCallback {
    /**
     * Called on every scroll, whether or not the view's visibility actually changed.
     */
    void onVisibilityChanged();
}
