/*
 * Implements the vivo channel on top of PushClient. init checks support, then initializes and
 * turns push on, falling back to UranusPush.initDefault when push is unsupported or an exception
 * is thrown. getClientId asks PushClient for the registration id on every call instead of caching
 * it. Alias, tag and reset pass straight to PushClient. Their listeners change no state, and any
 * exceptions are printed and swallowed without a fallback.
 */
package com.valsaro.android.uranus.vivo;

import android.content.Context;

import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

final class VivoPushCallback implements UranusPush.PushChannel {

    @Override
    public final void init(Context context) {
        try {
            // Stays true only on the supported path, so turnOnPush is skipped once the fallback
            // has run.
            boolean init = true;
            if (PushClient.getInstance(context.getApplicationContext()).isSupport()) {
                PushClient.getInstance(context.getApplicationContext()).initialize();
            } else {
                init = false;
                UranusPush.initDefault(context.getApplicationContext());
            }
            if (init) {
                VivoPushCallback self = this;
                PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
                    @Override
                    public final void onStateChanged(int state) {
                        // A non-zero state is treated as failure, but nothing falls back to
                        // initDefault here, unlike the unsupported and exception paths.
                        if (state != 0) {
                            new StringBuilder().append("打开push异常[").append(state).append("]");
                            if (UranusConfig.debugEnabled) {
                            }
                        } else {
                            if (UranusConfig.debugEnabled) {
                            }
                        }
                    }

                });
            }
        } catch (Exception e) {
            // An exception from the support check, from initialize or from turnOnPush ends in
            // initDefault.
            e.printStackTrace();
            UranusPush.initDefault(context.getApplicationContext());
        }
    }

    @Override
    public final String getClientId(Context context) {
        // Read from PushClient on each call, so the result does not depend on MsgReceiver having
        // run.
        String regId = PushClient.getInstance(context.getApplicationContext()).getRegId();
        return regId;
    }

    @Override
    public final void bindAlias2(Context context, String alias) {
        try {
            VivoPushCallback self = this;
            // The alias is passed through unchanged. The listener's result is not stored, so
            // callers cannot learn whether the binding succeeded.
            PushClient.getInstance(context.getApplicationContext()).bindAlias(alias, new IPushActionListener() {
                @Override
                public final void onStateChanged(int state) {
                    if (state != 0) {
                        new StringBuilder().append("设置别名异常[").append(state).append("]");
                        if (UranusConfig.debugEnabled) {
                        }
                    } else {
                        if (UranusConfig.debugEnabled) {
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setTag(Context context, String tag) {
        /**
         * 设置标签功能的接口，传入对应APP的标签。
         *
         */
        try {
            VivoPushCallback self = this;
            // Tags are passed to PushClient.setTopic. As with aliases, the result reported to the
            // listener is not kept.
            PushClient.getInstance(context.getApplicationContext()).setTopic(tag, new IPushActionListener() {
                @Override
                public final void onStateChanged(int state) {
                    if (state != 0) {
                        new StringBuilder().append("设置标签异常[").append(state).append("]");
                        if (UranusConfig.debugEnabled) {
                        }
                    } else {
                        if (UranusConfig.debugEnabled) {
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void reset(Context context) {
        try {
            // Turning push off is the only reset step. Nothing is cleared here, so getClientId
            // keeps returning whatever PushClient reports.
            PushClient.getInstance(context.getApplicationContext()).turnOffPush(new VivoTurnOffListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
