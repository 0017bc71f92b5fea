/*
 * Defines the contract for a share target. prepare and share are implemented per channel, the
 * result listener and share callback are stored for subclasses, and the default validate demands
 * title, url, content and description.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.ShareParams;

public abstract class ShareChannel {

    protected ResultListener2 listener;
    public ShareCallback callback;

    public interface ResultListener2 {
        void onResult(Context context, int code, boolean success);
    }

    public interface ShareCallback {
        void onShared(boolean success, String platform, ShareParams params, String extra);
    }

    public abstract void prepare(Context context);

    public abstract void share(Context context, ShareParams params) throws IllegalArgumentException;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setListener(ResultListener2 listener) {
        this.listener = listener;
    }

    /**
     * Any of the four fields being null or empty throws. WeChatHandler adds a thumbnail check, and
     * SubscribeHandler replaces the rule with a templateId check.
     */
    protected void validate(ShareParams shareParams) throws IllegalArgumentException {
        if (TextUtils.isEmpty(shareParams.title)
                || TextUtils.isEmpty(shareParams.url)
                || TextUtils.isEmpty(shareParams.content)
                || TextUtils.isEmpty(shareParams.description)) {
            throw new IllegalArgumentException();
        }
    }
}
