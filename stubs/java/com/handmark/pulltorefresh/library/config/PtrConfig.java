// Stand-in for the Android-PullToRefresh fork's PtrConfig (com.handmark.pulltorefresh.library.config):
// names the loading layout class every pull-to-refresh view builds.
package com.handmark.pulltorefresh.library.config;

import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public final class PtrConfig {
    private static PtrConfig instance = new PtrConfig(new Builder());
    private final Class<? extends BaseLoadingLayout> loadingLayoutCls;

    private PtrConfig(Builder builder) {
        loadingLayoutCls = builder.loadingLayoutCls;
    }

    public static PtrConfig getInstance() {
        return instance;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void initialize(Builder builder) {
        instance = new PtrConfig(builder);
    }

    public Class<? extends BaseLoadingLayout> getLoadingLayoutCls() {
        return loadingLayoutCls;
    }

    public static final class Builder {
        private Class<? extends BaseLoadingLayout> loadingLayoutCls;

        public Builder setLoadingLayoutCls(Class<? extends BaseLoadingLayout> cls) {
            loadingLayoutCls = cls;
            return this;
        }
    }
}
