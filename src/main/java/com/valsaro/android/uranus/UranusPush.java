/*
 * Routes push calls to one of several vendor channels and passes their callbacks back to
 * registered listeners. getClientId, bindAlias and setTag pick a channel through getCurrentChannel
 * and forward the call to that channel's PushChannel in channelImpls. Vendor receivers report back
 * through dispatchMessage and dispatchClientId, which hand the event to the listener registered
 * for that channel on a shared background HandlerThread. Listeners should be registered before
 * init, because channel selection only picks a vendor channel that already has a listener.
 */
package com.valsaro.android.uranus;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valsaro.android.uranus.gt.GetuiChannel;
import com.valsaro.android.uranus.hw.HwTokenHolder;
import com.valsaro.android.uranus.oppo.OppoPushCallbackHolder;
import com.valsaro.android.uranus.vivo.VivoPushCallbackHolder;
import com.valsaro.android.uranus.xg.XgNoopPushCallbacks;
import com.valsaro.android.uranus.xm.XiaomiPushCallbacks;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class UranusPush {

    // 渠道: 0 个推, 1 小米, 2 oppo, 7 华为, 4 信鸽, 5 vivo
    private static final List<Integer> supportedChannels = Collections.unmodifiableList(
            Arrays.asList(0, 1, 2, 7,
                    4, 5));

    /**
     * -1 means no channel has been chosen yet, so getCurrentChannel derives one from the ROM. Only
     * initChannel stores a value here.
     */
    private static int currentChannel = -1;

    private static final SparseArray<String> channelNames;

    static {
        channelNames = new SparseArray<String>();
        channelNames.put(-1, "unkown");
        channelNames.put(0, "getui");
        channelNames.put(1, "xiaomi");
        channelNames.put(2, "oppo");
        channelNames.put(7, "huawei");
        channelNames.put(4, "xinge_new");
        channelNames.put(5, "vivo");
    }

    /**
     * Keyed by the same channel numbers as supportedChannels. The forwarding methods below assume
     * the chosen channel is one of these keys, because get returns null for any other number.
     */
    private static final SparseArray<UranusPush.PushChannel> channelImpls;

    static {
        channelImpls = new SparseArray<UranusPush.PushChannel>();
        channelImpls.put(0, GetuiChannel.channel);
        channelImpls.put(1, XiaomiPushCallbacks.callback);
        channelImpls.put(2, OppoPushCallbackHolder.callback);
        channelImpls.put(7, HwTokenHolder.callback);
        channelImpls.put(4, XgNoopPushCallbacks.callback);
        channelImpls.put(5, VivoPushCallbackHolder.callback);
    }

    /**
     * One listener per channel number. registerListener fills it, and both channel selection and
     * the dispatch methods read it.
     */
    private static final SparseArray<PushListener> listeners;

    static {
        listeners = new SparseArray<PushListener>();
    }

    /**
     * Started once when the class loads and never stopped. Every listener callback runs in posting
     * order on this single thread rather than on the vendor SDK's thread.
     */
    private static final HandlerThread daemonThread;

    private static final Handler daemonHandler;

    static {
        daemonThread = new HandlerThread("uranus-daemon-thread");
        daemonThread.start();
        daemonHandler = new Handler(daemonThread.getLooper());
    }

    public static void init(Context app) {
        if (app == null) {
            return;
        }

        // Clearing the choice makes getCurrentChannel re-detect from the ROM and the current
        // listeners instead of reusing an earlier initChannel result.
        currentChannel = -1;
        UranusPush.initChannel(app.getApplicationContext(), getCurrentChannel());
    }

    // 判断给定渠道是否已注册监听器
    private static boolean hasListener(final int channel) {
        return listeners != null && listeners.size() != 0
                && listeners.indexOfKey(channel) >= 0;
    }

    // 以个推渠道初始化
    public static void initDefault(Context context) {
        initChannel(context, 0);
    }

    public static void initChannel(Context context, final int channel) {
        if (UranusConfig.debugEnabled) {
            new StringBuilder("[Uranus] started:").append(UranusPush.getChannelName(getCurrentChannel()));
        }
        // Stored before the vendor init so that later getClientId, bindAlias and setTag calls go
        // to this channel. The channel must be a key of channelImpls.
        currentChannel = channel;
        channelImpls.get(channel).init(context);
    }

    // 获取当前channel对应的ClientId
    public static String getClientId(Context app) {
        if (app == null) {
            return null;
        }

        final Context context = app.getApplicationContext();
        final int channel = getCurrentChannel();
        return channelImpls.get(channel).getClientId(context);
    }

    public static interface PushChannel {

        void init(Context context);

        String getClientId(Context context);

        void bindAlias2(Context context, String alias);

        void setTag(Context context, String value);

        void reset(Context context);
    }

    /**
     * Returns the stored channel if one is set. Otherwise a vendor channel is picked only when the
     * ROM matches and that channel has a listener; failing that, channel 4 is used if it has a
     * listener, else 0. For example, a Huawei ROM (7) with a listener only for 4 yields 4. The
     * local result is not written back to the field.
     */
    public static int getCurrentChannel() {
        if (currentChannel >= 0) {
            return currentChannel;
        }

        final int romType = RomType.getRomType();
        int currentChannel;
        if (romType == RomType.ROM_MIUI && UranusPush.hasListener(1)) {
            currentChannel = 1;
        } else if (romType == RomType.ROM_OPPO && hasListener(2)) {
            currentChannel = 2;
        } else if (romType == RomType.ROM_HUAWEI && hasListener(7)) {
            currentChannel = 7;
        } else if (romType == RomType.ROM_VIVO && hasListener(5)) {
            currentChannel = 5;
        } else if (hasListener(4)) {
            currentChannel = 4;
        } else {
            currentChannel = 0;
        }
        return currentChannel;
    }

    /**
     * Numbers missing from channelNames map to the same fallback name used for -1.
     */
    private static String getChannelName(final int channel) {
        final String name = channelNames.get(channel);
        return name == null ? "unkown" : name;
    }

    // 给uid设置别名
    public static void bindAlias(Context app, final String uid) {
        if (app == null || TextUtils.isEmpty(uid)) {
            return;
        }

        final Context context = app.getApplicationContext();
        final int channel = getCurrentChannel();
        channelImpls.get(channel).bindAlias2(context, uid);
    }

    // 给当前设备设置标签 接受一个string
    public static void setTag(Context app, final String tagName) {
        if (app == null || TextUtils.isEmpty(tagName)) {
            return;
        }

        final Context context = app.getApplicationContext();
        final int channel = getCurrentChannel();
        channelImpls.get(channel).setTag(context, tagName);
    }

    // 注册监听,业务监听可能被覆盖。 被监听的事件: (1)下发消息 (2)注册到registerId
    public static void registerListener(final int channel, PushListener listnener) {
        // Unsupported channel numbers and null listeners are ignored, and any existing
        // registration stays in place.
        if (!supportedChannels.contains(channel)) {
            return;
        }
        if (listnener == null) {
            return;
        }
        listeners.put(channel, listnener);
    }

    public static void dispatchMessage(final int channel, final String message) {
        // Events for a channel without a listener are dropped before anything is posted.
        if (listeners.indexOfKey(channel) < 0) {
            return;
        }

        // The listener is read now, so a later registerListener does not affect a task already
        // posted. Exceptions thrown by the listener are caught so the daemon thread keeps running.
        final PushListener listener = listeners.get(channel);
        daemonHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onMessage(message);
                } catch (Throwable e) {
                    if (UranusConfig.debugEnabled) {
                        e.getMessage();
                    }
                }
            }
        });
    }

    // 重置其它平台的回调
    public static void dispatchClientId(final Context app, final int channel,
                                        final String clientId) {
        // If the reporting channel has no listener, nothing is reset and nothing is posted.
        if (listeners.indexOfKey(channel) < 0) {
            return;
        }
        // Reset runs synchronously on the caller's thread for every other supported channel,
        // before the listener is notified. For example, a Getui id on channel 0 resets channels 1,
        // 2, 7, 4 and 5.
        for (Integer channelInt : supportedChannels) {
            if (channel != channelInt) {
                PushChannel pushChannel = channelImpls.get(channelInt);
                if (pushChannel != null) {
                    pushChannel.reset(app);
                }
            }
        }

        final PushListener listener = listeners.get(channel);
        daemonHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onClientId(clientId);
                } catch (Throwable e) {
                    if (UranusConfig.debugEnabled) {
                        e.getMessage();
                    }
                }
            }
        });
    }


}
