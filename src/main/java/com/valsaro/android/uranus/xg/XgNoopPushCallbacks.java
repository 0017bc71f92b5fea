/*
 * Exposes one shared PushChannel whose methods all do nothing, so callers can hold a channel
 * object without any push service behind it.
 */
package com.valsaro.android.uranus.xg;

import android.content.Context;

import com.valsaro.android.uranus.UranusPush;

/**
 * 空实现
 */
@Deprecated
public final class XgNoopPushCallbacks {

    public static final UranusPush.PushChannel callback = new UranusPush.PushChannel() {
        @Override
        public void init(Context context) {
        }

        @Override
        public String getClientId(Context context) {
            // Reports no client id, so callers must handle null.
            return null;
        }

        @Override
        public void bindAlias2(Context context, String alias) {
        }

        @Override
        public void setTag(Context context, String tag) {
        }

        @Override
        public void reset(Context context) {
        }
    };
}
