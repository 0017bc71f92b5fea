/*
 * Bound Android service that owns the IM connection and sends chat messages and IQs over it.
 * Connection life follows app visibility: an activity resume or a bind triggers reconnect, an
 * activity pause schedules a disconnect after IMConfig's timeout, and a network change reconnects
 * only while the service is bound and an activity is in the foreground. A send made while the
 * network is down or the session is not authenticated goes into pendingIQs or pendingMessages and
 * starts a login, and onAuthenticated flushes both queues. Connection events from the base service
 * are passed on to every IMEventListener registered by key.
 */
package com.valsaro.minebex.im;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.service.IMBaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jivesoftware.smack.packet.IQ;

/**
 * 消息发送服务
 */
public class MsgService extends IMBaseService implements IQSender {
    private final String TAG = "MsgService";
    SmackImpl connection; // 连接

    /**
     * Set true by onActivityResumed and false by onActivityPaused, so it reflects whether an
     * activity of the app is currently resumed.
     */
    boolean foreground;

    /**
     * Set by onBind and onRebind and cleared by onUnbind; lifecycle reconnects and delayed
     * disconnects happen only while this is true.
     */
    boolean bound;

    /**
     * Created while the service object is constructed, which happens on the main thread, so
     * disconnectTask runs on the main looper.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        connection = new SmackImpl(this);
        // imClient wraps the same SmackImpl, so login state and sending share one connection.
        imClient = new ServiceHelper(this, connection);

        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // The null check keeps the receiver to a single registration; onDestroy unregisters it and
        // resets the field to null.
        if (netReceiver == null) {
            netReceiver = new NetBroadcastReceiver();
            netReceiver.listener = new NetBroadcastReceiver.NetworkChangeListener() {
                @Override
                public void onNetworkChanged(int network) {
                    // 网络可用，应用在前台，发起重连
                    if (network != NetBroadcastReceiver.NONE && bound && foreground) {
                        LogUtils.info(TAG, "网络可用，应用在前台，发起重连");
                        MsgService.this.reconnect();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加网络变化感应
            registerReceiver(netReceiver, filter);
        }
    }
     /**************************************ActivityLifecycleCallbacks************************************/
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    foreground = true;
                    if (bound) {
                        // A resume first cancels a disconnect scheduled by an earlier pause, so
                        // moving between screens keeps the connection open.
                        cancelDelayedDisconnect();
                        LogUtils.info(TAG, "onActivityResumed 检查登录情况");
                        MsgService.this.reconnect();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    foreground = false;
                    if (bound) {
                        // Each pause restarts the countdown; if no activity resumes within
                        // IMConfig.getTimeout() ms, disconnectTask closes the connection.
                        delayedDisconnect();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info(TAG, "IMService onBind");
        bound = true;
        reconnect();
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtils.info(TAG, "IMService onRebind");
        bound = true;
        reconnect();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.info(TAG, "IMService onUnbind");
        super.onUnbind(intent);
        // The pending disconnect is cancelled before bound is cleared; while unbound, pauses no
        // longer schedule a disconnect.
        cancelDelayedDisconnect();
        bound = false;
        // Returning true makes the system call onRebind instead of onBind when a client binds
        // again, and onRebind also sets bound and reconnects.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info(TAG, "IMService onStartCommand");
        // START_NOT_STICKY: the system does not recreate the service after killing it unless start
        // intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info(TAG, "IMService onDestroy");
        disconnectIM();
        if (netReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the finally block nulls the field either way.
                unregisterReceiver(netReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                netReceiver = null;
            }
        }
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final boolean isAuthenticated() {
        if (connection != null) {
            return connection.isAuthenticated();
        }
        return false;
    }

    private void cancelDelayedDisconnect() {
        LogUtils.info(TAG, "移除延时断线任务");
        handler.removeCallbacks(disconnectTask);
    }

    Runnable disconnectTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.info(TAG, "执行断连任务");
            disconnectIM();
        }
    };

    private void delayedDisconnect() {
        LogUtils.info(TAG, "重置延时断线");
        // Removing the task first keeps at most one disconnectTask pending, so each pause restarts
        // the timer instead of adding another one.
        handler.removeCallbacks(disconnectTask);
        handler.postDelayed(disconnectTask, IMConfig.getTimeout());
    }

    public final void disconnectIM() {
        // Login attempts are stopped before the close, and only an authenticated connection is
        // disconnected, but listeners get onDisconnect in every case.
        imClient.stopLogin();

        if (connection != null && connection.isAuthenticated()) {
            connection.disconnect();
        }
        cancelDelayedDisconnect();
        LogUtils.info(TAG, "try to disconnect im");
        onDisconnect();
    }

    /**
     * Image path: the persisted message's body is written back to the DAO before sending. Like
     * sendIfReady, when not ready it queues the message and starts a login.
     */
    private void sendWithBodyUpdate(ChatMessage message) {
        // When trySend returns false it has already queued the message and started a reconnect.
        if (!trySend(message)) {
            return;
        }
        // The object returned by persistMessage replaces the argument; its body is written to
        // messageDao before that same object is sent.
        message = this.connection.persistMessage(message);
        this.connection.messageDao.updateMessageBody(message);
        this.connection.sendMessage(message);
    }


    private void sendIfReady(ChatMessage message) {
        if (trySend(message)) {
            // The message is persisted only when it can go out now; a queued message is persisted
            // when the flush after login sends it.
            connection.sendMessage(connection.persistMessage(message));
        }
    }

    @Override
    public final void sendIQ(IQ iq) {
        // The IQ is queued on either failed condition; if only the network is down while the
        // session still reports authenticated, reconnect resets the retry count but does not call
        // connect.
        if (!MsgUtils.isNetworkAvailable(this) || !isAuthenticated()) {
            LogUtils.info(TAG, "连接已断开，缓存命令，连接后发送");
            // pendingIQs is a plain ArrayList, so every access holds its monitor; onAuthenticated
            // drains it under the same lock.
            synchronized (pendingIQs) {
                pendingIQs.add(iq);
            }
            MsgService.this.reconnect();
        } else {
            if (connection != null && isAuthenticated() && iq != null) {
                connection.sendIQParket(iq);
            }
        }
    }

    private void queueMessage(ChatMessage message) {
        // contains goes through ChatMessage.equals, so a message already waiting is not queued a
        // second time.
        if (!pendingMessages.contains(message)) {
            pendingMessages.add(message);
        }
    }

    public final void addConnectionListener(String key, IMEventListener listener) {
        listeners.put(key, listener);
    }

    public final void setReceiveMessageListener(MessageDispatcher.MessageListener listener) {
        // Relies on connection, which onCreate creates before any client can bind.
        connection.receiveListener.listener = listener;
    }

    public final boolean isShielded(String uid) {
        if (imClient != null && imClient.shieldUsers != null) {
            // Checks the shield list cached in imClient, not the one saved through IMPreferences;
            // after logout clears that list, every uid reports as not shielded.
            return imClient.shieldUsers.contains(new IMShieldUser(uid));
        }
        return false;
    }

    /**************************************event dispatch************************************/

    @Override
    public void onLogining() {
        // Iterating a ConcurrentHashMap's key set does not throw ConcurrentModificationException
        // if a listener is added during the loop.
        for (String key : listeners.keySet()) {
            listeners.get(key).onLogining();
        }
    }

    private static final String TEXT = "text";
    private static final String PRODUCT = "product";
    private static final String ORDER = "order";
    private static final String IMAGE = "image";

    /**
     * Only the image code takes the body-update path; text, product, order and unrecognized types
     * all end in sendIfReady.
     */
    private static final int
            TEXTTYPE = 0,
            PRODUCTTYPE = 1,
            ORDERTYPE = 2,
            IMAGETYPE = 3;

    public final void sendByType(String type, ChatMessage message) {
        if (TextUtils.isEmpty(type) || message == null) {
            return;
        }
        int msgType;
        // Example: "image" maps to IMAGETYPE 3 and goes to sendWithBodyUpdate; an unrecognized
        // type such as "voice" maps to -1 and is sent like text.
        switch (type) {
            case TEXT:
                msgType = TEXTTYPE;
                break;
            case PRODUCT:
                msgType = PRODUCTTYPE;
                break;
            case ORDER:
                msgType = ORDERTYPE;
                break;
            case IMAGE:
                msgType = IMAGETYPE;
                break;
            default:
                msgType = -1;
                break;
        }
        switch (msgType) {
            case TEXTTYPE:
            case PRODUCTTYPE:
            case ORDERTYPE:
                sendIfReady(message);
                break;
            case IMAGETYPE:
                sendWithBodyUpdate(message);
                break;
            default:
                sendIfReady(message);
        }
        // This line is logged whether the message was sent or only queued.
        LogUtils.debug(TAG, "send: " + type + "  msg:" + message.getXml());
    }

    private boolean trySend(ChatMessage message) {
        boolean canSend = MsgUtils.isNetworkAvailable(this) && isAuthenticated() && connection != null;
        if (!canSend) {
            // Queueing and reconnecting happen here, so callers only need to stop when this
            // returns false.
            queueMessage(message);
            reconnect();
            LogUtils.info(TAG, "不具备发送条件，缓存消息，发起登录");
        }
        return canSend;
    }

    @Override
    public void onAuthenticated() {
        LogUtils.info(TAG, "IM登录成功");
        // Listeners are told first, then queued IQs are sent, then queued messages.
        for (String key : listeners.keySet()) {
            listeners.get(key).onAuthenticated();
        }

        synchronized (pendingIQs) {
            if (!pendingIQs.isEmpty()) {
                LogUtils.info(TAG, "发送离线IQ命令");

                for (IQ iq : pendingIQs) {
                    if (connection != null && iq != null) {
                        connection.sendIQParket(iq);
                    }
                }
                // Each IQ is sent straight through the connection, bypassing sendIQ's checks, so
                // none is queued again; the list is emptied once the loop ends.
                pendingIQs.clear();
            }
        }
        synchronized (pendingMessages) {
            // Messages are drained one by one. If the connection drops mid-loop, trySend puts the
            // message back in the queue; this loop only takes as many as were queued when it began.
            for (int n = pendingMessages.size(); n > 0 && !pendingMessages.isEmpty(); n--) {
                // Example: with three messages queued and the link lost at the second, trySend
                // puts the second and then the third back at the tail; n reaches zero after three
                // polls, so both wait for the next login.
                ChatMessage message = pendingMessages.poll();
                if (message == null) continue;
                LogUtils.info(TAG, "发送离线消息");
                // The numeric getMsgType codes are not the same as the string-mapped constants
                // above. Code 1 uploads the image with getRemark, and the callback sends the
                // message; one without a remark is uploaded already and goes the image path.
                switch (message.getMsgType()) {
                    case 0:
                    case 2:
                    case 3:
                        sendIfReady(message);
                        break;
                    case 1:
                        // 先上传图片，再发送消息
                        if (TextUtils.isEmpty(message.getRemark())) {
                            sendWithBodyUpdate(message);
                        } else if (trySend(message)) {
                            // The message is persisted before the upload starts, and
                            // ImageUploadCallback receives the persisted object together with the
                            // connection.
                            message = connection.persistMessage(message);
                            new ImageUploader<>(connection.context, new ImageUploadCallback(connection, message)).uploadImage(message.getRemark());
                        }
                        break;
                    default:
                        sendIfReady(message);
                        break;
                }
            }
        }
    }

    @Override
    public void onConnect() {
        LogUtils.info(TAG, "IM连接成功");
        for (String key : listeners.keySet()) {
            listeners.get(key).onConnect();
        }
    }

    @Override
    public void onDisconnect() {
        LogUtils.info(TAG, "IM断开");
        for (String key : listeners.keySet()) {
            listeners.get(key).onDisconnect();
        }
    }

    @Override
    public void onExceptionDisconnect() {
        LogUtils.info(TAG, "IM异常断连");
        for (String key : listeners.keySet()) {
            listeners.get(key).onExceptionDisconnect();
        }
    }

    @Override
    public void onReconnecting() {
        LogUtils.info(TAG, "IM重连中...");
        for (String key : listeners.keySet()) {
            listeners.get(key).onReconnecting();
        }
    }

    @Override
    public void tokenIsDisable() {
        LogUtils.info(TAG, "失效token");
        // login clears ipToken and retryCount and connects again before listeners hear of the
        // disabled token; an IMException from connect is only printed.
        login();
        for (String key : listeners.keySet()) {
            listeners.get(key).tokenIsDisable();
        }
    }


    /**
     * Created in onCreate around the same connection; reconnect and logout use it without a null
     * check, so they must not run before onCreate.
     */
    public ServiceHelper imClient;

    /**
     * In-process binder; a client bound from the same process calls getService to reach this
     * instance directly.
     */
    public final class LocalBinder extends Binder {
        public MsgService getService() {
            return MsgService.this;
        }
    }

    /**************************************property************************************/

    private IBinder binder = new LocalBinder();

    public final void login() {
        if (imClient != null) {
            try {
                imClient.retryCount = 0;
                imClient.ipToken = null;
                imClient.connect();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
    }

    public final void logout() {
        // Resets the retry count and token and marks the shield list as not loaded; this method
        // does not call disconnectIM.
        if (imClient.loginClient != null) {
            imClient.loginClient.logout();
        }
        imClient.retryCount = 0;
        imClient.ipToken = null;
        imClient.shieldListLoaded = false;
        if (imClient.shieldUsers != null) {
            imClient.shieldUsers.clear();
        }
    }

    public final void reconnect() {
        // The retry count is reset even when already authenticated; connect errors are printed and
        // swallowed, so callers get no failure signal.
        imClient.retryCount = 0;

        if (!isAuthenticated()) {
            try {
                imClient.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One listener per key; addConnectionListener with a key already present replaces that
     * listener.
     */
    ConcurrentHashMap<String, IMEventListener> listeners = new ConcurrentHashMap<>();
    private List<IQ> pendingIQs = new ArrayList<>();
    /**
     * A concurrent queue, so trySend can add from any thread; onAuthenticated also locks it, so
     * two flushes never run at the same time.
     */
    private final ConcurrentLinkedQueue<ChatMessage> pendingMessages = new ConcurrentLinkedQueue<>();
    private NetBroadcastReceiver netReceiver;

}
