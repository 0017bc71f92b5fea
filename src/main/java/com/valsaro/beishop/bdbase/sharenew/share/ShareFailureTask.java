/*
 * Failure callback for an image share: onShareFailed passes the share-failed text to c.a with the
 * stored activity.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.app.Activity;

import com.dovar.dtoast.c;

/**
 * 分享失败的回调
 */
final class ShareFailureTask extends ImageShareHelper.ShareTask {
    private Activity activity;

    ShareFailureTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareFailed() {
        c.a(activity, "分享失败");
    }
}
