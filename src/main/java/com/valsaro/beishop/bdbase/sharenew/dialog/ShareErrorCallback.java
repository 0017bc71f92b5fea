/*
 * Reports a failed multi-image share from MaterialShareDialog.shareWeixin through the owning
 * dialog's context.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import com.valsaro.beishop.bdbase.sharenew.share.ImageShareHelper;

final class ShareErrorCallback extends ImageShareHelper.ShareTask {
    private MaterialShareDialog owner;
    ShareErrorCallback(MaterialShareDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onShareFailed() {
        com.dovar.dtoast.c.a(owner.context, "分享失败");
    }
}
