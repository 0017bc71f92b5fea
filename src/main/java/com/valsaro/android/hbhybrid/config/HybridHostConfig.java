package com.valsaro.android.hbhybrid.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts (and their subdomains) whose pages may call the JS bridge when the remote config gives no
 * list; the app adds its own at start.
 */
public final class HybridHostConfig {

    /**
     * Mutable and starts empty; hosts must be added before pages are checked.
     */
    public static final List<String> DEFAULT_WHITE_LIST = new ArrayList<>();
}
