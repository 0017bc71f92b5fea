/*
 * Adapts the Getui PushManager to UranusPush.PushChannel, and UranusPush registers it as channel
 * 0. Each method wraps its SDK call in a catch of Throwable, so SDK errors never reach UranusPush.
 * When a call fails, getClientId returns null and the other methods simply do nothing.
 */
package com.valsaro.android.uranus.gt;

import android.content.Context;

import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public final class GetuiChannel {

    public static final UranusPush.PushChannel channel = new UranusPush.PushChannel() {

        @Override
        public void init(Context context) {
            try {
                // The application context is passed here even though UranusPush.initChannel
                // already receives whatever context its caller supplies.
                PushManager.getInstance().initialize(context.getApplicationContext());
            } catch (Throwable e) {
                if (UranusConfig.debugEnabled) {
                    e.getMessage();
                }
            }
        }

        public String getClientId(Context context) {
            try {
                return PushManager.getInstance().getClientid(context);
            } catch (Throwable e) {
                if (UranusConfig.debugEnabled) {
                    e.getMessage();
                }
                return null;
            }
        }

        @Override
        public void bindAlias2(Context context, String value) {
            try {
                PushManager.getInstance().bindAlias(context, value);
            } catch (Throwable e) {
                if (UranusConfig.debugEnabled) {
                    e.getMessage();
                }
            }
        }

        @Override
        public void setTag(Context context, String value) {
            try {
                // The single tag name is wrapped in a one-element Tag array, because the SDK's
                // setTag takes an array.
                Tag tag = new Tag();
                tag.setName(value);
                PushManager.getInstance().setTag(context.getApplicationContext(), new Tag[] { tag },
                        "");
            } catch (Throwable e) {
                if (UranusConfig.debugEnabled) {
                    e.getMessage();
                }
            }
        }

        // Left empty, so a client id reported by another channel changes nothing on the Getui
        // side.
        @Override
        public void reset(Context context) {
        }
    };

}
