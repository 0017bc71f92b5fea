/*
 * Opens the SMS composer with "title description url" as the body and reports the outcome to the
 * share callback as platform "sms".
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareUtils;

final class SmsHandler extends ShareChannel {

    @Override
    public final void prepare(Context context) {
    }

    @Override
    public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null field as the text "null".
        sb.append(shareParams.title).append(" ").append(shareParams.description).append(" ").append(shareParams.url);
        try {
            Uri parse = Uri.parse("smsto:");
            Intent intent = new Intent("android.intent.action.SENDTO", parse);
            intent.putExtra("sms_body", sb.toString());
            context.startActivity(intent);
            // Success is reported as soon as the composer starts, not when a message is sent. A
            // failure such as no SMS app shows a toast and passes the exception message to the
            // callback.
            if (this.callback != null) {
                this.callback.onShared(true, "sms", shareParams, null);
            }
        } catch (Exception e) {
            ShareUtils.showToast(context, "您的手机不支持短信发送");
            if (this.callback != null) {
                this.callback.onShared(false, "sms", shareParams, e.getMessage());
            }
        }
    }
}
