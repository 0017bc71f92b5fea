package com.valsaro.minebex.utils;

/**
 * EventBus event: the order list's extra content (banners) should load again when refresh is set.
 */
public class RefreshEvent {
    /**
     * Defaults to false, which asks for no reload.
     */
    public boolean refresh;
}
