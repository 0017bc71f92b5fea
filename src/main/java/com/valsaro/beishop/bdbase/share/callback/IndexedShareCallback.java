/*
 * Extends ShareChannel with a share method that also receives an integer id chosen by the caller,
 * besides the Context, the ShareInfo and the dialog listener.
 */
package com.valsaro.beishop.bdbase.share.callback;

import android.content.Context;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;

public interface IndexedShareCallback extends ShareChannel {

    void share(Context context, ShareInfo shareInfo, int id, ShareMenuAdapter.ShareDialogListener dialogListener);
}
