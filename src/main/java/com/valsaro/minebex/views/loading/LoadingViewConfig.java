package com.valsaro.minebex.views.loading;

/**
 * App-wide look of the loading icon: drawable, size in px and whether it animates.
 */
public final class LoadingViewConfig {
    public boolean animated = true;
    public int size;
    public int iconResId;

    public static final class Holder {
        /**
         * The single shared config, created when Holder is first used; its fields are open to
         * change app-wide.
         */
        public static final LoadingViewConfig INSTANCE = new LoadingViewConfig();
    }
}
