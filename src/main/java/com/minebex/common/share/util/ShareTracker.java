/*
 * Declares no methods; ShareManager stores it in ShareParams.callback.
 */
package com.minebex.common.share.util;

public interface ShareTracker {
}
