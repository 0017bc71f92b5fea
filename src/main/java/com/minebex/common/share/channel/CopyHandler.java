/*
 * Copies share text plus the URL to the clipboard, shows a tip toast and posts share event code 0
 * under "COPY".
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.R;
import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareUtils;

public final class CopyHandler extends ShareChannel {

    @Override
    public final void prepare(Context context) {
    }

    @Override
    public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        // copyText wins only when it is non-empty and copyMode is non-zero. Otherwise the title is
        // used, or the description when the title is empty; for example, title "Hi" with url "u"
        // copies "Hi u".
        if (TextUtils.isEmpty(shareParams.copyText) || shareParams.copyMode == 0) {
            if (TextUtils.isEmpty(shareParams.title)) {
                ShareUtils.copyToClipboard(context, shareParams.description + " " + shareParams.url, shareParams.title);
            } else {
                ShareUtils.copyToClipboard(context, shareParams.title + " " + shareParams.url, shareParams.title);
            }
        } else {
            ShareUtils.copyToClipboard(context, shareParams.copyText + " " + shareParams.url, shareParams.copyText);
        }
        // An empty tipMessage falls back to the default copied-to-clipboard string.
        ShareUtils.showToast(context, TextUtils.isEmpty(shareParams.tipMessage) ? context.getText(R.string.tip_info_been_copied_to_clipboard) : shareParams.tipMessage);
        ShareUtils.postShareEvent(0, shareParams, "COPY");
    }
}
