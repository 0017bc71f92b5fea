/*
 * Brand share channel that always shows a fixed title and description joined by a newline,
 * ignoring the dialog texts in ShareInfo. Its posters come from BrandShareRenderer.
 */
package com.valsaro.beishop.bdbase.share.handler;

import android.content.Context;
import android.text.SpannableString;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.ShareDispatcher;
import com.valsaro.beishop.bdbase.share.dialog.BaseShareChannel;
import com.valsaro.beishop.bdbase.share.poster.BrandShareRenderer;
import com.valsaro.beishop.bdbase.share.poster.ShareHandler;

/**
 * 品牌专享分享回调
 */
public final class BrandShare extends BaseShareChannel implements ShareDispatcher {
    private ShareHandler strategy;

    @Override
    public final void share(final Context context, ShareInfo sharePojo, ShareMenuAdapter.ShareDialogListener listener) {
        String shareTitle = "分享品牌给好友";
        String shareDesc = "好友下单后你也可以获得佣金哟";

        // Wrapped as a SpannableString with no spans, so showShareDialog receives a CharSequence
        // rather than a String.
        SpannableString ss = new SpannableString(shareTitle + "\n" + shareDesc);
        showShareDialog(context, ss, sharePojo, listener);
    }

    @Override
    public final ShareHandler getStrategy() {
        // Created on first use and then reused for the life of this channel object.
        if (strategy == null) {
            strategy = new BrandShareRenderer();
        }
        return strategy;
    }
}
