/*
 * Generic share channel that opens the share dialog with the description from ShareInfo, or a
 * default "分享到" prompt, and uses QrCodeShareRenderer for posters.
 */
package com.valsaro.beishop.bdbase.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.BrandPosterCallback;
import com.valsaro.beishop.bdbase.share.dialog.BaseShareChannel;
import com.valsaro.beishop.bdbase.share.poster.QrCodeShareRenderer;
import com.valsaro.beishop.bdbase.share.poster.ShareHandler;

public final class PlainShare extends BaseShareChannel implements BrandPosterCallback {
    private ShareHandler strategy;

    @Override
    public final void share(final Context context, ShareInfo sharePojo, ShareMenuAdapter.ShareDialogListener listener) {
        String shareTitle = "";
        if(!TextUtils.isEmpty(sharePojo.dlgTitle)) {
            shareTitle = sharePojo.dlgTitle;
        }

        String shareDesc = "分享到";
        // A non-empty dlgDesc replaces the default; null or empty keeps it.
        if(!TextUtils.isEmpty(sharePojo.dlgDesc)) {
            shareDesc = sharePojo.dlgDesc;
        }

        showShareDialog(context, shareDesc, sharePojo, listener);
    }

    @Override
    public final ShareHandler getStrategy() {
        if (strategy == null) {
            // Created on first use and then reused for the life of this channel object.
            strategy = new QrCodeShareRenderer();
        }
        return strategy;
    }
}
