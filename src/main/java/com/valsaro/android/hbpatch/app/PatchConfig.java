package com.valsaro.android.hbpatch.app;

import com.valsaro.android.hbpatch.client.PatchClient;

/**
 * Patch client and channel set up at launch; PatchLoader asks the client for patches.
 */
public final class PatchConfig {

    /**
     * Null until launch sets it; PatchLoader does nothing while it is null.
     */
    public static PatchClient client;
    public static String channel;
}
