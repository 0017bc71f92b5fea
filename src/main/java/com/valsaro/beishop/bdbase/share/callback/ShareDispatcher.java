/*
 * Adds one share method to ShareChannel; callers pass the Context, the ShareInfo to share and the
 * share dialog's listener.
 */
package com.valsaro.beishop.bdbase.share.callback;

import android.content.Context;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;

public interface ShareDispatcher extends ShareChannel {

    void share(Context context, ShareInfo shareInfo, ShareMenuAdapter.ShareDialogListener dialogListener);
}
