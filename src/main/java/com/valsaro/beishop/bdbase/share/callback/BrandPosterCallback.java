/*
 * Extends ShareChannel with one share method that receives the Android Context, the ShareInfo
 * payload and the share menu's dialog listener.
 */
package com.valsaro.beishop.bdbase.share.callback;

import android.content.Context;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;

public interface BrandPosterCallback extends ShareChannel {

    void share(Context context, ShareInfo shareInfo, ShareMenuAdapter.ShareDialogListener dialogListener);
}
