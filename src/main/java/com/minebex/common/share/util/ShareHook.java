/*
 * Declares no methods; ShareManager stores it in ShareParams.resultHandler.
 */
package com.minebex.common.share.util;

public interface ShareHook {
}
