/*
 * Forwards share calls to a wrapped channel and runs its validate before share, so bad params
 * raise IllegalArgumentException before anything is sent.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.minebex.common.share.ShareParams;

public final class ChannelWrapper extends ShareChannel {

    public ShareChannel delegate;

    public ChannelWrapper(ShareChannel shareChannel) {
        this.delegate = shareChannel;
    }

    /**
     * The callback and listener go to the delegate and are skipped when it is null, while share
     * and prepare require a non-null delegate.
     */
    @Override
    public final void setCallback(ShareCallback shareCallback) {
        if (this.delegate != null) {
            this.delegate.setCallback(shareCallback);
        }
    }

    @Override
    public final void setListener(ResultListener2 resultListener) {
        if (this.delegate != null) {
            this.delegate.setListener(resultListener);
        }
    }

    @Override
    public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        this.delegate.validate(shareParams);
        this.delegate.share(context, shareParams);
    }

    @Override
    public final void prepare(Context context) {
        this.delegate.prepare(context);
    }
}
