/*
 * Connects HMS to UranusPush.PushChannel: init and reset each start a new thread that fetches or
 * deletes the token, getClientId reads the value last stored in HwTokenHolder (null until one is
 * set), and the alias and tag calls do nothing.
 */
package com.valsaro.android.uranus.hw;

import android.content.Context;

import com.valsaro.android.uranus.UranusPush;

final class HwTokenCallback implements UranusPush.PushChannel {
    @Override
    public final void init(Context context) {
        new TokenFetchThread(this, context).start();
    }

    @Override
    public final void reset(Context context) {
        new TokenDeleteThread(this, context).start();
    }

    @Override
    public final String getClientId(Context context) {
        return HwTokenHolder.tokenValue;
    }

    @Override
    public final void bindAlias2(Context context, String alias) {

    }

    @Override
    public final void setTag(Context context, String tag) {

    }
}
