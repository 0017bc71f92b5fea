/*
 * Share channel that opens the share dialog with the description from ShareInfo and uses
 * CusImgPoster as its poster strategy.
 */
package com.valsaro.beishop.bdbase.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.QrCodeShareCallback;
import com.valsaro.beishop.bdbase.share.dialog.BaseShareChannel;
import com.valsaro.beishop.bdbase.share.poster.CusImgPoster;
import com.valsaro.beishop.bdbase.share.poster.ShareHandler;

public final class BlankShare extends BaseShareChannel implements QrCodeShareCallback {
    private ShareHandler strategy;

    @Override
    public final void share(final Context context, ShareInfo sharePojo, ShareMenuAdapter.ShareDialogListener listener) {
        String shareTitle = "";
        if(!TextUtils.isEmpty(sharePojo.dlgTitle)) {
            shareTitle = sharePojo.dlgTitle;
        }

        // When dlgDesc is null or empty, the description stays empty; there is no default text.
        String shareDesc = "";
        if(!TextUtils.isEmpty(sharePojo.dlgDesc)) {
            shareDesc = sharePojo.dlgDesc;
        }

        showShareDialog(context, shareDesc, sharePojo, listener);
    }

    @Override
    public final ShareHandler getStrategy() {
        // The strategy is created on the first request and the same instance is reused for the
        // life of this channel object.
        if (strategy == null) {
            strategy = new CusImgPoster();
        }
        return strategy;
    }
}
