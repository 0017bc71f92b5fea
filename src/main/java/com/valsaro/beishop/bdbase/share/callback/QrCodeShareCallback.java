/*
 * ShareChannel contract with a single share method receiving a Context, the ShareInfo payload and
 * the listener of the share dialog.
 */
package com.valsaro.beishop.bdbase.share.callback;

import android.content.Context;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;

public interface QrCodeShareCallback extends ShareChannel {

    void share(Context context, ShareInfo shareInfo, ShareMenuAdapter.ShareDialogListener dialogListener);
}
