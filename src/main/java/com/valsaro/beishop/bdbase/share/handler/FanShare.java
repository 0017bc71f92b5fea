/*
 * VIP share channel that opens the share dialog with the description from ShareInfo, or a default
 * fan-invitation text, and uses VipPosterShare for posters.
 */
package com.valsaro.beishop.bdbase.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.ItemShareCallback;
import com.valsaro.beishop.bdbase.share.dialog.BaseShareChannel;
import com.valsaro.beishop.bdbase.share.poster.ShareHandler;
import com.valsaro.beishop.bdbase.share.poster.VipPosterShare;

/**
 * VIP分享默认回调
 */

public final class FanShare extends BaseShareChannel implements ItemShareCallback {
    private ShareHandler strategy;

    @Override
    public final void share(final Context context, ShareInfo sharePojo, ShareMenuAdapter.ShareDialogListener listener) {
        String shareTitle = "";
        if(!TextUtils.isEmpty(sharePojo.dlgTitle)) {
            shareTitle = sharePojo.dlgTitle;
        }

        String shareDesc = "只要你的好友通过你的链接进行注册\n即可成为你的粉丝";
        // A non-empty dlgDesc replaces the default; null or empty keeps it.
        if(!TextUtils.isEmpty(sharePojo.dlgDesc)) {
            shareDesc = sharePojo.dlgDesc;
        }

        // isBdUser is checked on each share call, so a change in login type takes effect the next
        // time the dialog opens.
        showShareDialog(context, shareDesc, sharePojo, LoginTypeManager.isBdUser(), listener);
    }

    @Override
    public final ShareHandler getStrategy() {
        if (strategy == null) {
            // Created on first use and then reused for the life of this channel object.
            strategy = new VipPosterShare();
        }
        return strategy;
    }
}
