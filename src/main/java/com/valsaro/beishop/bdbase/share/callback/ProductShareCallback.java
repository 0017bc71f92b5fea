/*
 * Declares a ShareChannel whose share method takes the Context, the ShareInfo describing what is
 * shared and the dialog listener.
 */
package com.valsaro.beishop.bdbase.share.callback;

import android.content.Context;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;

public interface ProductShareCallback extends ShareChannel {

    void share(Context context, ShareInfo shareInfo, ShareMenuAdapter.ShareDialogListener dialogListener);
}
