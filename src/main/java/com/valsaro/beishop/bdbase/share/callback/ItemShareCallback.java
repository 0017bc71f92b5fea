/*
 * Extends ShareChannel with one share method taking a Context, the ShareInfo to share and a
 * ShareMenuAdapter dialog listener.
 */
package com.valsaro.beishop.bdbase.share.callback;

import android.content.Context;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;

public interface ItemShareCallback extends ShareChannel {

    void share(Context context, ShareInfo shareInfo, ShareMenuAdapter.ShareDialogListener dialogListener);
}
