/*
 * Supplies the OPPO channel as one anonymous UranusPush.PushChannel. init keeps the application
 * context and calls a_2.a with it. Only when a_2.a() returns true does it pass OppoPushConfig's
 * app id and key together with registerCallback; otherwise it falls back to
 * UranusPush.initDefault. The callback writes clientId and dispatches it with code 2, the same
 * code the OPPO message services use. A failure code or any exception in init also ends in
 * initDefault, and the alias and tag calls do nothing.
 */
package com.valsaro.android.uranus.oppo;

import android.content.Context;

import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;

public final class OppoPushCallbackHolder {
    public static final UranusPush.PushChannel callback = new UranusPush.PushChannel() {
        // Assigned in init before registerCallback is handed over, so the callback sees the
        // application context.
        Context appContext;
        // Null until a zero code arrives in a(int, String), and set back to null when a(int)
        // reports a zero code. getClientId returns it as is.
        String clientId = null;
        private final com.heytap.msp.push.a.a_2 registerCallback = new com.heytap.msp.push.a.a_2() {

            @Override
            public final void a(int code, String token) {
                /**
                 * 返回码0表示注册成功
                 *
                 */
                if (code == 0) {
                    // Example: code 0 with token "t1" sets clientId to "t1" and dispatches it.
                    // Code 5 leaves clientId unchanged and triggers initDefault instead.
                    clientId = token;
                    UranusPush.dispatchClientId(appContext, 2, clientId);
                    if (UranusConfig.debugEnabled) {
                    }
                } else {
                    if (UranusConfig.debugEnabled) {
                        new StringBuilder().append("注册失败code=").append(code).append(",msg=").append(token);
                    }
                    UranusPush.initDefault(appContext);
                }
            }

            @Override
            public final void a(int code) {
                /**
                 * 返回码0表示注销成功
                 *
                 */
                if (code == 0) {
                    // Only a zero code clears clientId; any other code leaves the previous value
                    // in place.
                    clientId = null;
                    if (UranusConfig.debugEnabled) {
                    }
                } else {
                    if (UranusConfig.debugEnabled) {
                    }
                }
            }

            @Override
            public final void b(int code, String result) {
                if (UranusConfig.debugEnabled) {
                    new StringBuilder().append("SetPushTimecode=").append(code).append(",result:").append(result);
                }
            }

            @Override
            public final void a(int code, int status) {
                /**
                 * 返回码为0表示正常使用
                 *
                 */
                if (code == 0 && status == 0) {
                    if (UranusConfig.debugEnabled) {
                        new StringBuilder().append("Push状态正常code=").append(code).append(",status=").append(status);
                    }
                } else {
                    if (UranusConfig.debugEnabled) {
                        new StringBuilder().append("Push状态错误code=").append(code).append(",status=").append(status);
                    }
                }
            }

            @Override
            public final void b(int code, int status) {
                /**
                 * 返回码为0表示正常使用
                 *
                 */
                if (code == 0 && status == 0) {
                    if (UranusConfig.debugEnabled) {
                        new StringBuilder().append("通知状态正常code=").append(code).append(",status=").append(status);
                    }
                } else {
                    if (UranusConfig.debugEnabled) {
                        new StringBuilder().append("通知状态错误code=").append(code).append(",status=").append(status);
                    }
                }
            }
        };

        @Override
        public final void init(Context context) {
            try {
                // Keeping the application context avoids holding a reference to a short-lived
                // component such as an Activity.
                appContext = context.getApplicationContext();
                /**
                 * 初始化 Push
                 */
                com.heytap.msp.push.a_2.a(appContext, false);
                if (com.heytap.msp.push.a_2.a()) {
                    com.heytap.msp.push.a_2.a(appContext, OppoPushConfig.getAppId(), OppoPushConfig.getAppKey(), registerCallback);
                } else {
                    UranusPush.initDefault(appContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UranusPush.initDefault(appContext);
            }

        }

        @Override
        public final void reset(Context context) {
            // Catches Throwable, not just Exception, so nothing thrown here escapes reset. reset
            // itself leaves clientId untouched; only a zero code in a(int) clears it.
            try {
                com.heytap.msp.push.a_2.b();
            } catch (Throwable t) {
                if (UranusConfig.debugEnabled) {
                    t.getMessage();
                }
            }
        }

        @Override
        public final String getClientId(Context context) {
            return clientId;
        }

        @Override
        public final void bindAlias2(Context context, String alias) {

        }

        @Override
        public final void setTag(Context context, String tag) {

        }
    };
}
