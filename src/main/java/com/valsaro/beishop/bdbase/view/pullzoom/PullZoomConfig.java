package com.valsaro.beishop.bdbase.view.pullzoom;

/**
 * App-wide choice of the header class that pull-zoom views create.
 */
public final class PullZoomConfig {
    private static final PullZoomConfig instance = new PullZoomConfig();

    /**
     * The class needs a public (Context) constructor, or PullZoomRefreshBase falls back to the
     * plain header.
     */
    public Class<? extends PullZoomHeader> headerClass = PullZoomHeader.class;

    public static PullZoomConfig getInstance() {
        return instance;
    }
}
