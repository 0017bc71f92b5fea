/*
 * Result listener for single-image friend shares from MaterialShareDialog; onShared does nothing
 * on either success or error.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.channel.ShareChannel;

final class ShareResultCallback implements ShareChannel.ShareCallback{
    private MaterialShareDialog owner;
    ShareResultCallback(MaterialShareDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onShared(boolean success, String error, ShareParams shareParams, String channel) {
    }
}
