/*
 * Wraps one Smack XMPP TCP connection for the app. login stores the session credentials in
 * preferences and opens a connection that requires TLS. Incoming message and IQ stanzas are then
 * handed to registered receivers, the message receiver, EventBus and IQReceiverManagner. Lifecycle
 * changes go out as local broadcasts keyed by action strings, and a tracking listener, created
 * anew from the factory on each connect attempt, observes sends, receives and state changes. After
 * authentication a ping repeats on the XmppThread handler; an error close or a non-SASL connect
 * failure schedules a delayed retry that reuses the stored uid, token, push token and device id.
 */
package com.valsaro.im.xmppsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.msgchannel.StanzaReceiveListener;
import com.valsaro.im.xmppsdk.statistics.TrackEventListener;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.MessageReceiver;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConfig;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smack.sasl.SASLError;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.packet.SaslStreamElements;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

public class BXmppManager {

    /**
     * Candidate values for the XMPP resource; resorce defaults to the first, and innerConnect
     * compares the bound user against uid@DOMAIN/resorce.
     */
    public static final String SOURCE_MINEBEX = "abb";

    public static final String SOURCE_WESHOP = "axd";

    private String DOMAIN = "im.chat.example";
    private static final String XMPP_VERSION = "3.0";
    private String SERVER = "192.168.121.205";
    /**
     * -1 means unset: openConnection applies the port only when it lies in 1..65535, and otherwise
     * leaves the builder's default port.
     */
    private int port = -1;
    private final String TESTSERVER = "172.16.3.54";
    private String resorce = SOURCE_MINEBEX;
    /**
     * Reply timeout in milliseconds, handed to setPacketReplyTimeout for each new connection.
     */
    private int timeOut = 5000;
    /**
     * Delay in milliseconds before each scheduled retry posted by reconnect.
     */
    private int reconnectTime = 2000;
    /**
     * 1000 * 120 = 120000 ms, so once authenticated a ping goes out every two minutes.
     */
    private int timerBeat = 1000 * 120;
    /**
     * Counts consecutive retries; connected() resets it to 0, so up to reconnectLimit retries
     * happen between successful connects.
     */
    private int reconnectCounter;
    private int reconnectLimit = 7;


    private static Handler mainHandler = new Handler();
    private XMPPTCPConnection connection;
    private LocalBroadcastManager lbm;
    private Callback callback;
    private static BXmppManager _INSTANCE = null;
    private Context mContext;
    private String mUid;
    private String mToken;
    private String mPushToken;
    private String mDeviceId;
    private final String TAG = "IM XmppManger";

    /**
     * Created lazily in addIQReceiveListener; every receiver sees every incoming message and IQ
     * stanza, including error ones, before any type-specific handling.
     */
    private List<StanzaReceiveListener> mStanzaReceiveListenerList;
    private MessageReceiver mMessageListener;
    private TrackEventListener mTrackEventListener;
    private TrackEventListener.Factory mTrackEventListenerFactory;

    /**
     * The default factory returns TrackEventListener.NONE, so after the first connect attempt
     * mTrackEventListener is never null with this constructor.
     */
    public BXmppManager(Context context) {
        this(context, new TrackEventListener.Factory() {
            @Override
            public TrackEventListener create() {
                return TrackEventListener.NONE;
            }
        });
    }

    public BXmppManager(Context context,
                        TrackEventListener.Factory trackEventListenerFactory) {
        // Only the application context is kept; it is used for the preference writes in login.
        mContext = context.getApplicationContext();
        lbm = LocalBroadcastManager.getInstance(context);
        this.mTrackEventListenerFactory = trackEventListenerFactory;
    }

    /**
     * Takes effect on the next connect attempt, because innerConnect replaces mTrackEventListener
     * from the factory each time.
     */
    public void setTrackEventListenerFactory(
            TrackEventListener.Factory trackEventListenerFactory) {
        this.mTrackEventListenerFactory = trackEventListenerFactory;
    }

    /**
     * The instance is created once; the context argument of any later call is ignored.
     */
    public static synchronized BXmppManager getInstance(Context context) {

        if (_INSTANCE == null) {
            _INSTANCE = new BXmppManager(context);
        }

        return _INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMessageListener(MessageReceiver listener) {
        this.mMessageListener = listener;
    }

    public void removeMessageListener() {
        this.mMessageListener = null;
    }

    /**
     * Duplicates are not filtered, so a receiver registered twice is called twice per stanza.
     */
    public synchronized void addIQReceiveListener(StanzaReceiveListener receiver) {
        if (mStanzaReceiveListenerList == null) {
            mStanzaReceiveListenerList = new ArrayList<>();
        }
        mStanzaReceiveListenerList.add(receiver);
    }

    /**
     * 设定xmpp域名信息
     */
    public void setDomain(String domain) {
        DOMAIN = domain;
    }

    public void setServerName(String server) {
        SERVER = server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setResorce(String resorce) {
        this.resorce = resorce;
    }

    /**
     * 设定超时时间ms
     */
    public void setTimeOut(int timeOut) {
        // Values not greater than reconnectTime are ignored; with the default reconnectTime of
        // 2000, setTimeOut(1500) leaves timeOut at 5000. setReconnectTime does not recheck this
        // afterwards.
        if (timeOut <= reconnectTime) {
            return;
        }
        this.timeOut = timeOut;
    }

    /**
     * 设定重连时间ms
     */
    public void setReconnectTime(int reconnectTime) {
        this.reconnectTime = reconnectTime;
    }

    /**
     * Any exception while querying the connection is printed and reported as false.
     */
    public boolean isAuthenticated() {
        try {
            if (this.connection != null) {
                return this.connection.isConnected() && this.connection.isAuthenticated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发送一条聊天消息
     *
     * @param msg ChatMessage格式
     */
    public void sendMessage(final ChatMessage msg) {
        Message xmppMessage;
        // Raw XML wins: it is parsed and sent with whatever recipient it carries. Otherwise the
        // bare recipient id gets the domain appended, so "1001" becomes "1001@" followed by
        // DOMAIN.
        if (msg.getXml() != null) {
            xmppMessage = IMXmlParseHelper.parseXmlToMessage(msg.getXml());
        } else {
            xmppMessage = ChatMessage.toMessage(msg); // 将ChatMessage转化为Message形式
            xmppMessage.setTo(msg.getTo() + "@" + this.DOMAIN);
        }

        // When not authenticated the message is neither sent nor queued, and the caller is not
        // told.
        if (this.isAuthenticated()) {
            if (mTrackEventListener != null)
                mTrackEventListener.sendMsgStart(msg);
            try {
                this.connection.sendStanza(xmppMessage); // xmpp 发送消息
                Logger.t(TAG).d(xmppMessage.toXML().toString(), new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only checks that a connection object exists, not that it is authenticated; send failures are
     * just printed.
     */
    public void sendIQ(IQ iq) {
        if (connection != null) {
            if (mTrackEventListener != null)
                mTrackEventListener.sendIQStart(iq);
            Logger.t(TAG).d("发送IQ 消息：id: " + iq.getStanzaId() + "\n xml:" + iq.toXML(), new Object[0]);
            try {
                connection.sendStanza(iq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sends a delivery receipt for the message with the given id back to its sender
    public void sendReceipt(final String msgId, String to) {
        // Builds a bare message to the sender whose only extension serializes as a received
        // element carrying msgId.
        Message msg = new Message(to);
        msg.addExtension(new ExtensionElement() {

            @Override
            public CharSequence toXML() {
                return "<received id=\"" + msgId + "\"/>";
            }

            @Override
            public String getElementName() {
                return "received";
            }

            @Override
            public String getNamespace() {
                return "";
            }
        });

        try {
            connection.sendStanza(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: fields are set first because retries and log lines read them. The server time
     * sets the clock offset, and the session is persisted; an empty push token leaves the earlier
     * stored one in place. IM_logining is broadcast before the blocking connect.
     */
    public synchronized void login(String uid, String token, String pushToken, String deviceId, long currentTime) {
        this.mUid = uid;
        this.mToken = token;
        this.mPushToken = pushToken;
        this.mDeviceId = deviceId;
        IMUtils.setTimeOff(currentTime);
        IMPreferencesUtil.putString(mContext, "im_session_uid", this.mUid);
        IMPreferencesUtil.putString(mContext, "im_session_ipToken", this.mToken);
        if(!TextUtils.isEmpty(this.mPushToken)){
            IMPreferencesUtil.putString(mContext, "im_session_pushToken", this.mPushToken);
        }
        IMPreferencesUtil.putString(mContext, "im_session_deviceId", this.mDeviceId);
        sendBroadcast("IM_logining");
        connect(this.mUid, this.mToken, pushToken, deviceId);
    }

    public void logout() {
        // disConnect also removes any queued retry, so nothing reconnects with the cleared
        // session; persisted preferences are left as they are.
        mToken = mUid = mPushToken = mDeviceId = null;
        disConnect();
    }

    public void connect(String uid, String token, String pushToken, String deviceId) {
        innerConnect(uid, token, pushToken, deviceId);
    }

    /**
     * 取消重连 断开链接
     */
    public boolean disConnect() {
        // Cancels a queued retry first, then disconnects, detaches all three listeners and nulls
        // the field, so isAuthenticated and sendMessage see no connection. Returns false only when
        // one of these steps throws.
        try {
            stopReconnectionTask();
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection.removeConnectionListener(connectionListener);
                this.connection.removeAsyncStanzaListener(messageListener);
                this.connection.removeAsyncStanzaListener(IQParketListener);
                this.connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends a ping to the service, then reposts itself after timerBeat. If the send throws, the
     * repost is skipped and the chain ends until the next authenticated callback.
     */
    private Runnable pongRunnable = new Runnable() {

        @Override
        public void run() {
            try {

                connection.sendStanza(new Ping(connection.getServiceName()));

                XmppThread.getInstance().getHandler()
                        .postDelayed(this, timerBeat);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).e(e.getMessage(), new Object[0]);
            }

        }
    };

    /**
     * Always tears down the current connection. While fewer than reconnectLimit retries have run,
     * it removes any queued connectRunnable so only one is pending, then posts it after
     * reconnectTime; with the limit of 7, the eighth consecutive failure schedules nothing.
     */
    private synchronized void reconnect() {
        disConnect();
        if (reconnectCounter < reconnectLimit) {
            reconnectCounter++;
            XmppThread.getInstance().getHandler().removeCallbacks(connectRunnable);
            XmppThread.getInstance().getHandler().postDelayed(connectRunnable,
                    reconnectTime);
        }
    }

    /**
     * Runs on the XmppThread handler and announces IM_reconnectiong before each retry.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            sendBroadcast("IM_reconnectiong");
            connectSync();
        }
    };

    /**
     * Retries use the fields stored by login, which logout clears.
     */
    private void connectSync() {
        this.innerConnect(this.mUid, this.mToken, this.mPushToken, this.mDeviceId);
    }

    private synchronized void startReconnectionTask() {
    }

    private synchronized void stopReconnectionTask() {
        XmppThread.getInstance().getHandler().removeCallbacks(connectRunnable);
    }

    private ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void connected(XMPPConnection connection) {
            if (mTrackEventListener != null)
                mTrackEventListener.connected(connection);

            stopReconnectionTask();
            sendBroadcast("IM_onconnect");

            // A successful connect cancels queued retries and restores the full retry budget for
            // later failures.
            reconnectCounter = 0;

        }

        // 身份验证 后回调
        @Override
        public void authenticated(XMPPConnection connection, boolean state) {
            if (mTrackEventListener != null)
                mTrackEventListener.authenticated(connection, state);

            // Starts the ping chain only after login succeeds; both close callbacks remove it
            // again.
            XmppThread.getInstance().getHandler().post(pongRunnable);
            sendBroadcast("IM_authenticated");

        }

        @Override
        public void connectionClosed() {
            if (mTrackEventListener != null)
                mTrackEventListener.connectionClosed();
            XmppThread.getInstance().getHandler().removeCallbacks(pongRunnable);
            sendBroadcast("IM_disconnect");

        }

        @Override
        public void connectionClosedOnError(final Exception e) {
            if (mTrackEventListener != null)
                mTrackEventListener.connectionClosedOnError(e);
            XmppThread.getInstance().getHandler().removeCallbacks(pongRunnable);
            sendBroadcast("IM_disconnect_error");
            // Only error closes schedule a retry; a normal close just broadcasts IM_disconnect.
            reconnect();
        }

        // Smack's own reconnection events are only forwarded to the tracking listener; retries
        // here come from reconnect().
        @Override
        public void reconnectionSuccessful() {
            if (mTrackEventListener != null)
                mTrackEventListener.reconnectionSuccessful();

        }

        @Override
        public void reconnectingIn(int paramInt) {
            if (mTrackEventListener != null)
                mTrackEventListener.reconnectingIn(paramInt);

        }

        @Override
        public void reconnectionFailed(Exception e) {
            if (mTrackEventListener != null)
                mTrackEventListener.reconnectionFailed(e);

        }
    };

    private void sendBroadcast(String key) {
        Intent intent = new Intent();
        intent.setAction(key);
        lbm.sendBroadcast(intent);
    }

    /**
     * Carries the headline text in the extra IM_key_headline_content.
     */
    private void sendBroadcast(String key, String headlineContent) {
        Intent intent = new Intent();
        intent.setAction(key);
        intent.putExtra("IM_key_headline_content", headlineContent);
        lbm.sendBroadcast(intent);
    }

    private StanzaListener messageListener = new StanzaListener() {

        @Override
        public void processPacket(Stanza packet)
                throws SmackException.NotConnectedException {

            if (mTrackEventListener != null)
                mTrackEventListener.receiveStanzaEnd(packet);
            if (packet instanceof Message) {
                if (mStanzaReceiveListenerList != null) {
                    for (StanzaReceiveListener l : mStanzaReceiveListenerList) {
                        l.receive(packet);
                    }
                }
                final Message msg = (Message) packet;
                Logger.t(TAG).d("receive message:" + msg.toXML().toString(), new Object[0]);
                final Message.Type type = msg.getType();
                // Headlines are posted to EventBus only when IMEvent.sIsSendEvent is set and
                // parsing returns non-null. They still reach the message receiver but never get a
                // receipt.
                if (type == Message.Type.headline) {
                    if (IMEvent.sIsSendEvent) {
                        Headline headline = IMXmlParseHelper.parseHeadline(msg);
                        if (headline != null) {
                            EventBus.getDefault().post(new IMEvent(IMEvent.HEADLINE, headline));
                        }
                    }
                    if (mMessageListener != null) {
                        mMessageListener.messageArrive(msg);
                    }
                    return;
                }

                // Error messages stop here after the generic receivers have seen them.
                if (type != Message.Type.error) {
                    if (mMessageListener != null) {
                        mMessageListener.messageArrive(msg);
                        // A receipt is sent only when a message receiver is set and the message is
                        // chat or groupchat with a body, so a chat message without a body gets no
                        // receipt.
                        if (type == Message.Type.chat || type == Message.Type.groupchat) {
                            if (msg.getBody() != null) {
                                sendReceipt(msg.getStanzaId(), msg.getFrom());
                            }
                        }
                    }
                }
            }
        }
    };

    private StanzaListener IQParketListener = new StanzaListener() {

        @Override
        public void processPacket(Stanza packet)
                throws SmackException.NotConnectedException {
            if (mTrackEventListener != null)
                mTrackEventListener.receiveStanzaEnd(packet);
            if (packet instanceof IQ) {
                if (mStanzaReceiveListenerList != null) {
                    for (StanzaReceiveListener l : mStanzaReceiveListenerList) {
                        l.receive(packet);
                    }
                }

                IQ iq = (IQ) packet;
                if (iq.getType() != IQ.Type.error) { // 排除错误消息
                    // Only result IQs get further handling; get and set IQs reach only the generic
                    // receivers.
                    if (iq.getType() == IQ.Type.result) {
                        // 处理IQ消息 回执等
                        try {
                            // Unparsed results go to IQReceiverManagner with their raw child
                            // content, and Bind results go to the tracking listener. Exceptions
                            // from either are printed and dropped.
                            if (packet instanceof UnparsedIQ) {
                                String content = ((UnparsedIQ) packet).getContent().toString();
                                IQReceiverManagner.onReceive(iq, content);
                            } else if (packet instanceof Bind) {
                                if (mTrackEventListener != null)
                                    mTrackEventListener.receiveBindMsg((Bind) packet);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    };

    private void innerConnect(final String uid, final String token,
                              final String pushToken, final String deviceId) {

        synchronized (this) {
            try {
                // Skips connecting when already authenticated as the same full JID; for uid "42"
                // that is "42@" + DOMAIN + "/" + resorce. The callback is told true and the
                // existing connection is kept. An exception during the check returns without
                // connecting.
                if (this.connection != null
                        && this.connection.isConnected()
                        && this.connection.isAuthenticated()
                        && this.connection.getUser().equals(
                        uid + "@" + DOMAIN + "/" + resorce)) {
                    if (callback != null) {
                        callback.notifyConnectStateChange(true);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
         // Each attempt gets a fresh tracking listener from the factory, so tracking state does
         // not carry over between attempts.
         mTrackEventListener = mTrackEventListenerFactory.create();
        try {

            openConnection(uid, token, pushToken, deviceId);
        } catch (Exception e) {

            if (mTrackEventListener != null)
                mTrackEventListener.connectFailure(e);

            // Authentication failures are never retried. The three credential-related conditions
            // broadcast IM_badToken, and any other SASL failure is only reported to tracking and
            // printed.
            if (e instanceof SASLErrorException) {
                SaslStreamElements.SASLFailure failure = ((SASLErrorException) e).getSASLFailure();

                if (failure != null) {
                    SASLError saslError = (failure.getSASLError());
                    if (SASLError.not_authorized.equals(saslError)
                            || SASLError.credentials_expired.equals(saslError)
                            || SASLError.invalid_authzid.equals(saslError)) {
                        // 用户uid和token未能认证通过
                        sendBroadcast("IM_badToken");
                    }
                }
            } else {
                // Any other failure, such as an IO error or a timeout, goes through the capped
                // retry path.
                reconnect();
            }

            e.printStackTrace();

        }
    }

    }

    /**
     * Returns the fixed test host constant; openConnection always uses SERVER instead.
     */
    public String getTestServer() {
        return TESTSERVER;
    }

    private void openConnection(String uid, String token, String pushToken,
                                String deviceId) throws IOException, XMPPException, SmackException, NullPointerException {

        // These are global flags, set again before every connection.
        XMPPConfig.optimizeForMobile = true;
        XMPPConfig.autoInitCompression = true;
        // Tears down any previous connection and cancels a queued retry before the new one is
        // built.
        disConnect();

        Logger.t(TAG).i("IM登陆中... uid:" + mUid + " deviceId:" + deviceId + " server:" + SERVER);

        XMPPTCPConnectionConfiguration.Builder configbuilder =
                XMPPTCPConnectionConfiguration
                        .builder()
                        .setResource(resorce)
                        .setDebuggerEnabled(false)
                        .setHost(SERVER)
                        .setUsernameAndPassword(uid, token)
                        // 必须使用TLS连接
                        .setSecurityMode(
                                ConnectionConfiguration.SecurityMode.required)
                        .setServiceName(DOMAIN).setSendPresence(true)
                        .setCompressionEnabled(false);
        // An out-of-range value, including the default -1, leaves the port unset.
        if (port > 0 && port <= 65535) {
                configbuilder.setPort(port);
        }
        XMPPTCPConnectionConfiguration config = configbuilder.build();
        connection = new XMPPTCPConnection(config);
        connection.setPacketReplyTimeout(timeOut);
        connection.addConnectionListener(connectionListener);
        // Messages and IQs get separate async listeners, filtered by stanza type.
        connection.addAsyncStanzaListener(messageListener,
                StanzaTypeFilter.MESSAGE);

        connection.addAsyncStanzaListener(IQParketListener, StanzaTypeFilter.IQ);

        DeliveryReceiptManager dm = DeliveryReceiptManager
                .getInstanceFor(connection);
        // Automatic receipts are disabled, so sendReceipt is the only place receipts come from.
        dm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.disabled);

        if (mTrackEventListener != null)
            mTrackEventListener.connectStart(uid, token, pushToken, deviceId);

        // connect and login both block and throw on failure into innerConnect's handler; a
        // successful login triggers the authenticated callback that starts the pings.
        connection.connect();
        connection.login();

    }
}
