/*
 * Bound Android service that keeps one IM session through SmackImpl for the chat screens. On bind
 * it logs in if the client is not authenticated. It uses a cached IMIpToken, or first asks the
 * server for a token and ip list, picks one ip at random, resolves it through the DNS cache when
 * it ends in "com", and calls login on a background thread. Connection callbacks from
 * IMBaseService are forwarded to every registered IMEventListener, and after authentication the
 * static pending queue is drained. After an unbind a 10-minute timer shuts the connection down,
 * and a redirect headline drops the token and logs in again.
 */
package com.valsaro.minebex.message.im.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.im.IMPreferences;
import com.valsaro.minebex.im.immodel.IMIpToken;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.im.immodel.IMShieldUserList;
import com.valsaro.minebex.im.request.C2CGetIMIpTokenRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.SmackImpl;
import com.valsaro.minebex.message.im.ImageUploadCallback;
import com.valsaro.minebex.message.im.activity.ChatActivity;
import com.valsaro.minebex.message.im.b.SequenceHolder;
import com.valsaro.minebex.model2.CartStateI;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.service.IMBaseService;
import com.valsaro.im.xmppsdk.util.IMNotificationHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

@Deprecated
public class IMService extends IMBaseService {

    /**
     * 消息未发送即把消息push到队列中，socket连接成功后才去query消息等待的列队
     */
    private static final ConcurrentLinkedQueue<ChatMessage> pendingMessages = new ConcurrentLinkedQueue();


    public String uid;
    /**
     * Returned by both onBind and onRebind; LocalBinder keeps a reference to this service
     * instance.
     */
    private IBinder binder = new LocalBinder();
    private boolean bound;
    /**
     * Static flag, true from requestIpToken until a token callback clears it; startLoginThread
     * refuses to start while it is set.
     */
    private static boolean tokenRequesting;


    /**
     * Latest token request; requestIpToken starts no new one while this one is unfinished.
     */
    private C2CGetIMIpTokenRequest ipTokenRequest;


    /**
     * Static count of token requests, reset to 0 only in onBind; after six requests requestIpToken
     * stops until the next bind.
     */
    private static int tokenRetryCount;


    /**
     * When true, a bind restarts the idle timer instead of cancelling it, so the connection still
     * closes after 10 minutes even while bound.
     */
    private boolean keepAlive;
    /**
     * Partial wake lock, acquired and released only inside showNotification.
     */
    private PowerManager.WakeLock wakeLock;


    /**
     * Static listener registry; each connection callback walks its keys and forwards the event in
     * no defined order. Being a ConcurrentHashMap, it can change during that walk without
     * ConcurrentModificationException.
     */
    private static ConcurrentHashMap<String, IMEventListener> imEventListeners = new ConcurrentHashMap<String, IMEventListener>();


    /**
     * Cleared through resetMessageState on every authentication and disconnect.
     */
    private ConcurrentHashMap<String, Integer> messageCounts;


    /**
     * gtToken, deviceId and userId are re-read in connectWithToken and reused by ipTokenCallback
     * when it starts a login.
     */
    private String gtToken;
    private String deviceId;
    private String userId;
    /**
     * Loaded from preferences in onCreate and replaced when shieldCallback receives a non-null
     * user list; isShielded checks against it.
     */
    private List<IMShieldUser> shieldUsers;
    private boolean shieldLoaded;
    /**
     * Created once in onCreate; login runs on loginThread, and disconnect runs in
     * shutdownConnection.
     */
    private SmackImpl imClient;
    /**
     * Non-null while a login attempt runs; startLoginThread will not start another while it is
     * set.
     */
    private Thread loginThread;
    /**
     * Built on the thread that creates the service, which for a Service is the main thread, so
     * idleRunnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * One Intent shared by all notifications; its extras are overwritten each time, and
     * PendingIntents stay apart through their notificationId request codes.
     */
    private Intent chatIntent;

    /**
     * Binder handed to clients from onBind; it stores the enclosing service instance.
     */
    public final class LocalBinder extends Binder {
        private IMService service = IMService.this;
    }


    /**
     * Handles the reply to requestIpToken by caching the token, picking a random ip and starting
     * login. Any exception, including a null token inside the reply, triggers another request,
     * limited by tokenRetryCount.
     */
    private ResultCallback<IMIpToken> ipTokenCallback = new ResultCallback<IMIpToken>() {
        @Override
        public void onSuccess(IMIpToken iMIpToken) {
            // Cleared first, because startLoginThread returns at once while a token request is
            // marked as running.
            tokenRequesting = false;
            ipToken = iMIpToken;
            try {
                String token = ipToken.mToken.mToken;
                // Picks an index in [0, count); with 3 ips, nextInt(3) yields 0, 1 or 2. An empty
                // list keeps the previous imIp.
                if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
                    int count = ipToken.mImIps.size();
                    Random randomGenerator = new Random();
                    int x = randomGenerator.nextInt(count);
                    imIp = ipToken.mImIps.get(x);
                }

                startLoginThread(userId, token, gtToken, deviceId, imIp);
            } catch (Exception e) {
                // This retry also counts toward the six-request limit in requestIpToken.
                requestIpToken();
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            tokenRequesting = false;
            requestIpToken();
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            tokenRequesting = false;
        }
    };


    /**
     * Last chosen server address; it is kept between attempts, so an empty ip list reuses it.
     */
    private String imIp;
    /**
     * Stores a non-null badge in OrderBadgeCache and posts it and a CartStateI on EventBus; errors
     * are ignored.
     */
    private ResultCallback badgeCallback = new ResultCallback<BdMessageBadge>() {
        @Override
        public void onSuccess(BdMessageBadge badge) {
            if (badge != null) {
                OrderBadgeCache.setBdMessageBadge(badge);
                EventBus.getDefault().post(badge);
                EventBus.getDefault().post(new CartStateI());
            }
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
        }
    };
    /**
     * On a non-null result it marks the list loaded, and if the result holds users it replaces and
     * persists the list. SequenceHolder(1) is posted on every success, even when the result is
     * null.
     */
    private ResultCallback<IMShieldUserList> shieldCallback = new ResultCallback<IMShieldUserList>() {
        @Override
        public void onSuccess(IMShieldUserList result) {
            if (null != result) {
                shieldLoaded = true;
                if (result.mShieldUsers != null) {
                    shieldUsers = result.mShieldUsers;
                    IMPreferences.saveShieldList(IMService.this, shieldUsers);
                }
            }
            EventBus.getDefault().post(new SequenceHolder(1));
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
        }
    };
    /**
     * Cached token and ip list; nulled on redirect and on bad login data, so the next connect
     * fetches a fresh one.
     */
    private IMIpToken ipToken;
    /**
     * Shared helper that supplies the per-uid count and id maps used by showNotification.
     */
    private IMNotificationHelper notificationHelper;


    // 维护一个 key - Integer的map，存放对于key的消息个数
    private Map<String, Integer> notificationCounts;
    // 维护一个 key - id的map，存放对于key的消息的序列号，用于点击通知栏时查看到对应的聊天界面
    private Map<String, Integer> notificationIds;
    private Vibrator vibrator;


    /**
     * contains relies on IMShieldUser.equals, so the result depends on how a uid-only instance
     * compares with stored entries. Returns false while no list exists.
     */
    public boolean isShielded(String uid) {
        return shieldUsers != null && shieldUsers.contains(new IMShieldUser(uid));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without this registration onEventMainThread would never receive IMEvent; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        debugMode = LogUtils.debug;
        imClient = new SmackImpl(this);

        messageCounts = new ConcurrentHashMap<>();

        // 读取本地保存的屏蔽列表
        shieldUsers = IMPreferences.getShieldList(this);

        vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        PowerManager powerManager = (PowerManager) this.getSystemService(Service.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; its tag is the package
        // name.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());
        notificationHelper = IMNotificationHelper.getInstance(this.getApplicationContext());
        // Per-uid notification counts and ids live in the helper's maps, not in this service.
        notificationCounts = notificationHelper.getNotificationCountMap();
        notificationIds = notificationHelper.getNotificationIdMap();

        // 针对通知而持有的intent
        chatIntent = new Intent(this, ChatActivity.class);

    }

    /**
     * Each bind resets the retry budget and connects if the client is not authenticated; an
     * IMException from bad login data is only logged.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Gives requestIpToken a fresh budget of six requests.
        tokenRetryCount = 0;

        // Without keepAlive, the shutdown posted at unbind is cancelled for as long as a client
        // stays bound.
        if (!keepAlive) {
            handler.removeCallbacks(idleRunnable);
        } else {
            resetIdleTimer();
        }

        if (!isClientAuthenticated()) {
            try {
                connectWithToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bound = true;
        return binder;
    }


    /**
     * Same steps as onBind except the retry reset; the system calls it because onUnbind returns
     * true.
     */
    @Override
    public void onRebind(Intent intent) {
        if (!keepAlive) {
            handler.removeCallbacks(idleRunnable);
        } else {
            resetIdleTimer();
        }

        if (!isClientAuthenticated()) {
            try {
                connectWithToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onRebind(intent);
        bound = true;
    }

    /**
     * Schedules shutdownConnection 600000 ms (10 minutes) after an unbind. Returning true makes
     * the system call onRebind on the next bind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        handler.postDelayed(idleRunnable, 600000L);

        super.onUnbind(intent);
        bound = false;
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelled first, so the pending idle shutdown cannot fire after the service is gone.
        handler.removeCallbacks(idleRunnable);
        EventBus.getDefault().unregister(this);
        shutdownConnection();
        super.onDestroy();
    }

    /**
     * 服务器下发重定向时，断开连接并重新获取 token 登录
     */
    public void onEventMainThread(IMEvent imEvent) {
        // Only type 2 events are checked for a redirect headline; other IMEvents are ignored.
        if (imEvent != null && imEvent.getType() == 2) {
            Object payload = imEvent.getObj();
            // 服务器返回重定向
            if (payload instanceof Headline && TextUtils.equals("redirect", ((Headline) payload).getmBusiness())) {
                if (debugMode) {
                    ToastUtils.show("IP切换啦 重新登陆啦");
                }
                // Dropping the cached token makes the next login use a fresh ip list.
                // requestIpToken does nothing if a request is pending or the retry limit is spent.
                ipToken = null;
                shutdownConnection();
                requestIpToken();
            }
        }
    }

    /**
     * 每当服务被绑定调用该函数
     */
    private void connectWithToken() throws IMException {
        // Re-read on every connect, so a changed account or gt_token is picked up.
        userId = (AccountManager.getUserInfo().mUId + "");
        gtToken = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "gt_token");
        deviceId = DeviceInfo.getUdid(MinebexApp.getApplication());
        String password;

        // With no cached token a request is made, and ipTokenCallback then starts the login
        // itself.
        if (ipToken == null || ipToken.mToken == null) {
            requestIpToken();
            return;
        } else {
            password = ipToken.mToken.mToken;
            if (!TextUtils.isEmpty(password)) {
                // 拿到token && ip ,进行连接
                if (ipToken.mImIps != null && ipToken.mImIps.size() > 0) {
                    int count = ipToken.mImIps.size();
                    Random randomGenerator = new Random();
                    int x = randomGenerator.nextInt(count);
                    imIp = ipToken.mImIps.get(x);
                }
                // Clearing ipToken forces a new token request on the next connect.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(imIp)) {
                    ipToken = null;
                    throw new IMException("登陆信息有误");
                }

                startLoginThread(userId, password, gtToken, deviceId, imIp);
            } else {
                // An empty token string is treated like a missing one.
                requestIpToken();
            }
        }

    }


    private boolean isClientAuthenticated() {
        return imClient != null && imClient.isAuthenticated();
    }

    /**
     * Copied from LogUtils.debug in onCreate; it enables the redirect toast.
     */
    private boolean debugMode;

    /**
     * Synchronized on the service, so the checks and the assignment of loginThread pair with the
     * thread's own clearing in finally. It returns silently when offline (after a toast), while a
     * login runs, or while a token request is pending.
     */
    private synchronized void startLoginThread(final String userId, final String token, final String gtToken, final String deviceId, final String imIp) {
        if (!isNetworkAvailable()) {
            return;
        }
        boolean isRunning = loginThread != null || tokenRequesting;
        if (isRunning) {
            return;
        }
        loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imIpFinal = imIp;
                    // 这里做一次dns解析
                    if (imIp.endsWith("com")) {
                        // A null or empty lookup result falls back to the host name, so login
                        // always gets a non-empty address string.
                        imIpFinal = resolveHost(imIp);
                        if (TextUtils.isEmpty(imIpFinal)) {
                            imIpFinal = imIp;
                        }
                    }
                    // Login runs on this worker thread; failures are only logged here.
                    imClient.login(userId, token, gtToken, deviceId, imIpFinal);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (IMService.this) {
                        // Clears the field only if it still points to this thread, so a newer
                        // login thread started after shutdownConnection nulled it is not
                        // forgotten.
                        if (loginThread == Thread.currentThread()) {
                            loginThread = null;
                        }
                    }
                }
            }
        });

        loginThread.start();
    }

    /**
     * Returns the first record's ip as a string, or null when there are no records or any
     * Throwable is raised.
     */
    private static String resolveHost(String imIp) {
        String resultIp = null;
        // 捕获 dns 解析抛出的所有异常，解析失败时返回 null
        try {
            DnsCacheManager dnsCacheManager = DnsCacheManager.getInstance();
            DnsRecord[] records = dnsCacheManager.resolve(imIp);
            if (records != null && records.length > 0 && records[0] != null) {
                resultIp = DnsUtils.toIpString(records[0].ip);
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return resultIp;
    }

    private final String logTag = "IM_Service";

    private final int idleTimeout = 600000;

    /**
     * Removing before posting leaves only one pending shutdown; binding 3 minutes into the
     * countdown restarts it at 10 minutes.
     */
    private void resetIdleTimer() {
        handler.removeCallbacks(idleRunnable);
        handler.postDelayed(idleRunnable, 600000L);
    }

    private Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            shutdownConnection();
        }
    };

    /**
     * Interrupts a running login thread and disconnects the client only if it is authenticated. It
     * then always runs onDisconnect, so listeners are told and message state resets even when
     * nothing was connected.
     */
    private void shutdownConnection() {
        if (loginThread != null && loginThread.isAlive()) {
            loginThread.interrupt();
            loginThread = null;
        }

        if (imClient != null && imClient.isAuthenticated()) {
            imClient.disconnect();
        }

        onDisconnect();
    }

    public static void refreshListeners() {
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
        }
    }

    public static void reloadListeners() {
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
        }
    }

    /**
     * Adds the message only if no equal one is queued; contains is a linear scan using
     * ChatMessage.equals.
     */
    private static void queuePendingMessage(ChatMessage message) {
        if (!pendingMessages.contains(message)) {
            pendingMessages.add(message);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system won't recreate the service after killing it; it comes
        // back through binding.
        return Service.START_NOT_STICKY;
    }


    /**
     * This and the other connection callbacks below forward the event to every listener present
     * when the key walk runs.
     */
    @Override
    public void onLogining() {
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
            imEventListener.onLogining();
        }
    }

    /**
     * Resets the counters, draws a session number in 0..9998, zeroes the IM badge count, notifies
     * listeners, then drains the pending queue.
     */
    @Override
    public void onAuthenticated() {
        resetMessageState();
        IMEventListener imEventListener = null;
        sessionNonce = new Random().nextInt(9999);
        OrderBadgeCache.getBdMessageBadge().mImMessageCount = 0;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
            imEventListener.onAuthenticated();
        }
        // Locking the queue keeps concurrent drains in this method from interleaving. Unsendable
        // messages are collected and re-added after the loop, because re-adding them inside the
        // loop would make it poll them forever.
        synchronized (pendingMessages) {
            ChatMessage pendingMessage;
            List<ChatMessage> requeued = new ArrayList<>();
            while (!pendingMessages.isEmpty()) {
                pendingMessage = pendingMessages.poll();
                switch (pendingMessage.getMsgType()) {
                    // Types 0 and 1 are dropped, not requeued, when the client is unauthenticated
                    // or offline. Types 2 and 3 are dropped when offline and requeued only when
                    // unauthenticated.
                    case 0:
                        if (!isClientAuthenticated()) {
                            ToastUtils.show("连接已断开");
                            break;
                        }
                        if (imClient == null || !isNetworkAvailable()) {
                            break;
                        }
                        imClient.sendChatMessage(pendingMessage);
                        break;
                    case 1:
                        if (!isClientAuthenticated()) {
                            ToastUtils.show("连接已断开");
                            break;
                        }
                        if (imClient == null || !isNetworkAvailable()) {
                            break;
                        }
                        if (isClientAuthenticated()) {
                            // 图片消息交给 ImageUploader 处理 remark 中的图片
                            SmackImpl client = imClient;
                            // The message is saved first, and the saved copy's remark is uploaded;
                            // ImageUploadCallback gets the client and the saved message.
                            ChatMessage picMessage = client.saveOutgoingMessage(pendingMessage);
                            new ImageUploader(client.context, new ImageUploadCallback(client, picMessage)).uploadImage(picMessage.getRemark());
                        }
                        break;
                    case 2:
                    case 3:
                        if (imClient == null || !isNetworkAvailable()) {
                            break;
                        }
                        if (isClientAuthenticated()) {
                            imClient.sendChatMessage(pendingMessage);
                        } else {
                            requeued.add(pendingMessage);
                        }
                        break;
                }

            }
            for (ChatMessage message : requeued) {
                queuePendingMessage(message);
            }
        }
    }

    @Override
    public void onConnect() {
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
            imEventListener.onConnect();
        }
    }

    @Override
    public void onDisconnect() {
        // shutdownConnection also calls this, so a manual shutdown clears messageCounts and
        // sessionNonce just like a dropped connection.
        resetMessageState();
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
            imEventListener.onDisconnect();
        }
    }

    @Override
    public void onExceptionDisconnect() {
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
            imEventListener.onExceptionDisconnect();
        }
    }

    @Override
    public void onReconnecting() {
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
            imEventListener.onReconnecting();
        }
    }

    @Override
    public void tokenIsDisable() {
        // A fresh token is requested before listeners are told; the request is skipped if one is
        // pending or the retry limit is spent.
        requestIpToken();
        IMEventListener imEventListener = null;
        for (String key : imEventListeners.keySet()) {
            imEventListener = imEventListeners.get(key);
            imEventListener.tokenIsDisable();
        }
    }

    /**
     * Random value set at each authentication and zeroed by resetMessageState.
     */
    private int sessionNonce = 0;

    private void resetMessageState() {
        messageCounts.clear();
        sessionNonce = 0;
    }

    // 向服务器请求 IM 的 ip 与 token，重试次数有上限
    private void requestIpToken() {
        // Only one token request at a time: an existing, unfinished request blocks a new one.
        if (ipTokenRequest != null && !ipTokenRequest.isFinished)
            return;
        // With the counter starting at 0, requests go out at counts 0 through 5, six in all,
        // before this check stops them.
        if (tokenRetryCount > 5) {
            // 重试次数太过
            return;
        }
        tokenRetryCount++;
        ipTokenRequest = new C2CGetIMIpTokenRequest();
        ipTokenRequest.setRequestListener(ipTokenCallback);
        ApiBlockChecker.checkBlocked(ipTokenRequest);
        // Set after the request is handed to ApiBlockChecker; the token callbacks clear it again.
        tokenRequesting = true;
    }

    // 网络状态检测
    private boolean isNetworkAvailable() {
        // A toast appears every time the check fails, including the checks inside startLoginThread
        // and the pending-queue drain.
        boolean result = NetworkTypeChecker.isConnected(this);
        if (!result) {
            ToastUtils.show("网络异常");
        }
        return result;
    }

    /**
     * Builds a per-contact notification whose tap opens ChatActivity with that uid's params. It
     * does nothing when name is empty, and any exception is logged while finally still releases
     * the wake lock.
     */
    public final void showNotification(String uid,String name,String summary, Bitmap bitmap,String  c2cType ) {
        try {
            wakeLock.acquire();
            if (!TextUtils.isEmpty(name)) {
                String from = uid;

                // 查看本地消息通知缓存表是否有这条消息的记录
                int count = 0;
                // Counts messages per uid, so the first message from a uid stores 1.
                if (notificationCounts.containsKey(uid)) {
                    count = notificationCounts.get(from);
                }
                notificationCounts.put(from, ++count);

                // The summary is cut at its first newline, or at 50 chars when it is longer than
                // 50, and " [...]" is appended. For example, "hi\nthere" becomes "hi [...]", while
                // a 30-char text with no newline or a leading newline stays whole.
                int index = summary.indexOf('\n');
                if (index < 0) index = 0;
                if (index > 50 || summary.length() > 50) {
                    index = 50;
                }
                String shortSummary = summary;
                if (index > 0) {
                    shortSummary = summary.substring(0, index) + " [...]";
                }

                StringBuilder builder = new StringBuilder();
                String nickName = name.toString();
                builder.append(nickName);
                builder.append(":");
                builder.append(shortSummary);

                // The helper issues this id per sender; it serves as both the notification id and
                // the PendingIntent request code.
                int notificationId = notificationHelper.addNewNotification(from);

                String noticeWord = summary;
                C2CIMParams params = new C2CIMParams();
                params.setmNick(name);
                params.setmAvater(c2cType);
                params.setmUid(uid);

                chatIntent.putExtra("param", params);
                // CLEAR_TOP closes activities above an existing ChatActivity in the task and
                // brings that one forward.
                chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same request code, so the notification carries the newest params.
                PendingIntent pi = PendingIntent.getActivity(this, notificationId, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Bitmap headIcon = bitmap;
                // Falls back to the default avatar drawable when no bitmap is given.
                if (headIcon == null) {
                    headIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar_default_mother);
                }

                // A new local NotificationHelper, not the IM helper field it shadows, posts under
                // notificationId.
                NotificationHelper notificationHelper = new NotificationHelper(this, notificationId);

                notificationHelper.showNotification(pi, nickName, null, noticeWord, CommonUtil.getDefaultIconResId(), headIcon, null);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so an exception while building the notification does not leave
            // the lock held.
            wakeLock.release();
        }
    }
}
