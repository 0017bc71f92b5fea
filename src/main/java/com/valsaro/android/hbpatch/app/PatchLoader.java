package com.valsaro.android.hbpatch.app;

import android.text.TextUtils;

/**
 * Asks the patch client for the patch named by the remote hotfix config.
 */
public final class PatchLoader {

    /**
     * Does nothing before the client is installed or when the config names no hotfix.
     */
    public static void load(boolean immediately, String hotfixConfig) {
        if (PatchConfig.client == null || TextUtils.isEmpty(hotfixConfig)) {
            return;
        }
        // hotfixConfig is only checked for emptiness; its content is not passed to the client.
        PatchConfig.client.fetchPatchUpdate(immediately);
    }
}
