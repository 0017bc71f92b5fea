/*
 * The two entry points each poster class here implements: timeline share and album save.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.app.Activity;

import com.valsaro.beishop.bdbase.share.ShareInfo;

public interface ShareHandler {
    void shareToTimeline(Activity activity, ShareInfo info);
    void saveToAlbum(Activity activity, ShareInfo info);
}
