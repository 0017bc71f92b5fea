/*
 * Connects the app's IM modules to the bound MsgService. Modules register by key. Until the
 * service is bound and authenticated, their keys, outgoing IQs and chat messages wait in pending
 * queues, which onAuthenticated drains. Binding starts lazily on the first register, sendIQ or
 * sendMsg; when the connection arrives, the service receives the event and message listeners and
 * is told to reconnect. Incoming messages go to every registered module, and a redirect headline
 * makes the manager stop the service and log in again.
 */
package com.valsaro.minebex.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

/**
 * im管理类，单例。
 */
public final class MsgServiceManager extends ObserverRegistry<String> {

    private static volatile MsgServiceManager instance;
    public MsgService msgService;

    public final static class PendingMessage {
        String userId;
        ChatMessage message;

        public PendingMessage(String userId, ChatMessage message) {
            this.userId = userId;
            this.message = message;
        }
    }

    /**
     * Set by the connection events below: 1 after connect or authentication, 2 at start and after
     * an abnormal drop, 3 after a normal disconnect.
     */
    public int connectionState = 2;// 连接状态，为下次请求做参考

    /**
     * Holds bindService's result. It is cleared when the service is stopped or its connection is
     * lost, and the send paths queue work while it is false.
     */
    public boolean serviceBound;
    private static Context appContext;
    private MsgServiceConnection serviceConnection;
    private IMEventListener eventListener = new IMEventListener() {

        @Override
        public void onLogining() {
            LogUtils.info("MsgServiceManager", "正在登录");
        }

        @Override
        public void onAuthenticated() {
            LogUtils.info("MsgServiceManager", "认证成功");
            // Queued work is flushed on authentication, not on onConnect, so queued modules and
            // packets wait for a logged-in session.
            connectionState = 1;
            synchronized (pendingTargets) {
            if (!pendingTargets.isEmpty()) {
                for (String target : pendingTargets) {
                    // Each queued key is looked up again in the registry, so a module unregistered
                    // while waiting is skipped because get returns null.
                    IMCallback c = get(target);
                    if (c != null){
                        c.attach(msgService);
                    }
                }
                pendingTargets.clear();
            }
            }

            // IQs and messages are sent only while the service is bound and connected; each queue
            // is then cleared in full after its loop.
            if (!pendingIqs.isEmpty()) {
                for (IQ i : pendingIqs) {
                    if (serviceBound && msgService != null){
                        msgService.sendIQ(i);
                    }
                }
                pendingIqs.clear();
            }

            if (!pendingMessages.isEmpty()) {
                for (PendingMessage message : pendingMessages) {
                    if (serviceBound && msgService != null){
                        if (message != null){
                            msgService.sendByType(message.userId, message.message);
                        }
                    }
                }
                pendingMessages.clear();
            }
        }

        @Override
        public void onReconnecting() {
            LogUtils.info("MsgServiceManager", "正在重连");
        }

        @Override
        public void onExceptionDisconnect() {
            LogUtils.info("MsgServiceManager", "连接异常断开");
            connectionState = 2;
        }

        @Override
        public void onDisconnect() {
            LogUtils.info("MsgServiceManager", "连接断开");
            connectionState = 3;
        }

        @Override
        public void onConnect() {
            LogUtils.info("MsgServiceManager", "连接成功");
            connectionState = 1;
        }
        @Override
        public void tokenIsDisable() {
            LogUtils.info("MsgServiceManager", "token禁用");
        }
    };

    /**
     * Guarded by synchronizing on the set itself, when adding and during the flush in
     * onAuthenticated.
     */
    private Set<String> pendingTargets = new HashSet<>();
    /**
     * CopyOnWriteArrayList lets sendIQ and sendMsg append from other threads while onAuthenticated
     * iterates over the queues.
     */
    private List<IQ> pendingIqs = new CopyOnWriteArrayList<>();
    public List<PendingMessage> pendingMessages = new CopyOnWriteArrayList<>();

    private MessageDispatcher.MessageListener messageListener = new MessageDispatcher.MessageListener() {
        @Override
        public void onMessage(final Message message) {
            Headline headline = IMXmlParseHelper.parseHeadline(message);
            // A redirect headline stops the service and logs in again. The same message is still
            // passed on to the modules afterwards.
            if (headline != null && TextUtils.equals("redirect", headline.getmBusiness())) {
                if (LogUtils.debug) ToastUtils.show("IP切换啦 重新登录啦");
                stopService();
                if (msgService != null) {
                    msgService.login();
                }
            }
            //消息如果有多个module注册了，都给他分发
            if (observers == null || observers.isEmpty()) {
                return;
            }
            // Every registered module receives each message. Enabled modules are called on the
            // main thread through mainHandler; the others are called directly on the thread that
            // delivers the message.
            Iterator<Map.Entry<String, IMModule>> iterator = observers.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, IMModule> entry = iterator.next();
                final IMModule imModule = entry.getValue();
                if (imModule == null){
                    continue;
                }
                if (imModule.isEnabled()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imModule.handleMessage(message);
                        }
                    });
                } else {
                    imModule.handleMessage(message);
                }
            }

        }
    };

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IMModule register(String key, IMModule imModule) {
        // Registration goes through attachSession, so registering always also binds or attaches.
        return attachSession(key, imModule);
    }

    @Override
    public IMModule unregister(String key) {
        // Unregistration goes through detachSession, so the removed module's receivers are
        // cleared.
        return detachSession(key);
    }

    private MsgServiceManager() {
    }

    /**
     * appContext is captured from the application on first use; bindMsgService and stopService
     * rely on it later.
     */
    public static MsgServiceManager getInstance() {
        if (instance == null) {
            synchronized (MsgServiceManager.class) {
                if (instance == null) {
                    appContext = MinebexApp.getApplication().getApplicationContext();
                    instance = new MsgServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Handles three cases. If the service is not bound, the key is queued and a bind starts. If it
     * is bound and authenticated, the module is attached now. If it is bound but not
     * authenticated, the key is queued and the service is asked to reconnect. Queued keys are
     * attached in onAuthenticated.
     */
    public IMModule attachSession(String target, IMModule session) {
        IMModule imModule = super.register(target, session);
        if (!serviceBound) {
            synchronized (pendingTargets) {
                pendingTargets.add(target);
            }
            serviceBound = bindMsgService();
        } else if (msgService != null && msgService.isAuthenticated()) {
            session.attach(msgService);
        } else {
            synchronized (pendingTargets) {
                pendingTargets.add(target);
            }
            startMsgService();
        }
        return imModule;
    }

    public boolean bindMsgService() {
        // Returns false without binding when no context was captured, which leaves serviceBound
        // false so the next call tries again.
        if (appContext == null) {
            return false;
        }
        Intent imIntent = new Intent(appContext,MsgService.class);
        serviceConnection = new MsgServiceConnection();
        return appContext.bindService(imIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public IMModule detachSession(String target) {
        IMModule imModule = super.unregister(target);
        if (imModule!=null) imModule.clearReceivers();
        // Removing the last module disconnects the IM session but does not unbind the service.
        if (observers.isEmpty() && msgService != null) msgService.disconnectIM();
        return imModule;
    }

    /**
     * Unlike detachSession, this leaves the module in the registry and only detaches it from the
     * service.
     */
    public void unbindSession(String target) {
        IMModule imModule = get(target);
        if (imModule != null && msgService != null) {
            imModule.detach(msgService);
        }
    }

    public void startMsgService() {
        if (msgService != null) {
            msgService.reconnect();
        }
    }


    /**
     * logout runs before stopService, while msgService is still set.
     */
    public void shutdown() {
        if (msgService != null){
            msgService.logout();
        }
        stopService();
    }

    public void stopService() {
        if (msgService == null) return;
        try{
            msgService.disconnectIM();
            if (appContext != null && serviceConnection != null && serviceBound) {
                appContext.unbindService(serviceConnection);
                appContext.stopService(new Intent(appContext, MsgService.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Reset in finally, so even a failed unbind lets the next send or register bind again.
            serviceBound = false;
        }

    }


    final class MsgServiceConnection implements ServiceConnection {
        private MsgServiceManager manager;

        MsgServiceConnection() {
            this.manager = MsgServiceManager.this;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the in-process LocalBinder is accepted. Any other binder leaves msgService
            // unset and the pending queues untouched.
            if (service != null && (service instanceof MsgService.LocalBinder)) {
                LogUtils.info("MsgServiceManager", "service bind 成功 ");
                MsgService.LocalBinder binder = (MsgService.LocalBinder) service;
                manager.msgService = binder.getService();
                manager.msgService.addConnectionListener("Key_MsgServiceManager", manager.eventListener);
                manager.msgService.setReceiveMessageListener(manager.messageListener);
                // The listeners are attached before reconnecting, so the resulting connect and
                // authentication events reach eventListener.
                manager.startMsgService();
            } else {
                LogUtils.info("MsgServiceManager", "service bind 失败 ");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceConnection = null;
            // A plain disconnection only resets the flags; the next send or register binds again.
            manager.serviceBound = false;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            serviceConnection = null;
            manager.serviceBound = false;
            // A died binding is rebound immediately, and serviceBound takes the new bind result.
            manager.serviceBound = manager.bindMsgService();
        }
    }

    public void sendIQ(IQ iq) {
        if (serviceBound && msgService != null){
            msgService.sendIQ(iq);
        } else {
            // Queued IQs go out in onAuthenticated. A new bind starts only when not already bound,
            // so a bound service whose msgService is not yet set just queues.
            pendingIqs.add(iq);
            if (!serviceBound) serviceBound = bindMsgService();
        }
    }

    /**
     * If not bound, the message is queued with its type and goes out on the next authentication.
     */
    public void sendMsg(String type, ChatMessage message) {
        if (serviceBound && msgService != null) {
            msgService.sendByType(type, message);
        } else {
            pendingMessages.add(new PendingMessage(type, message));
            if (!serviceBound) serviceBound = bindMsgService();
        }
    }

    /**
     * Returns false while no service is connected; otherwise the answer comes from
     * msgService.isShielded for that id.
     */
    public boolean isChatActive(String userId) {
        if (msgService != null){
            return msgService.isShielded(userId);
        }
        return false;
    }
}
