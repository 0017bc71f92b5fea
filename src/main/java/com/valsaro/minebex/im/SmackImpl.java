/*
 * Implements the Smack interface on top of BXmppManager. The constructor wires the manager, the
 * message and conversation DAOs, and a MessageDispatcher whose receiver becomes the manager's
 * message listener. login, logout, sending and disconnect delegate to the manager. persistMessage
 * stores an outgoing message as INPROGRESS and updates its conversation. ImageUploadCallback uses
 * messageDao and sendMessage to finish image messages after upload.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.msgchannel.monitor.XmppTrackListener;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.smack.Smack;
import com.orhanobut.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;

/**
 * 即时通讯sdk的封装实现。
 */
public final class SmackImpl implements Smack {
    MessageDispatcher receiveListener;
    /**
     * Package-private because ImageUploadCallback writes message bodies and statuses through it.
     */
    MessageDao messageDao;
    Context context;
    private Handler handler = new Handler();
    private ConcurrentHashMap<String, Runnable> pendingRunnables = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Object> pendingObjects = new ConcurrentHashMap<>();
    private BXmppManager xmppManager;
    private ConversationDao conversationDao;


    public SmackImpl(Context context) {
        this.context = context;
        xmppManager = BXmppManager.getInstance(this.context);
        xmppManager.setTrackEventListenerFactory(XmppTrackListener.FACTORY);
        messageDao = MessageDao.getInstant(this.context);
        conversationDao = ConversationDao.getInstant(this.context);
        receiveListener = new MessageDispatcher();
        // Called last, after receiveListener exists, because it hands receiveListener.receiver to
        // the manager.
        setReceiveMessageListener();
    }

    @Override
    public boolean login(String userId, String password, String nick, String deviceId, String serverPath) {
        // In test mode the passed serverPath is ignored in favour of a saved address; when none is
        // saved, a fixed address is used.
        if (LogUtils.testMode) {
            serverPath = PreferenceUtils.getEncryptedString(context, "IM_test_server_path");
            if (TextUtils.isEmpty(serverPath)) {
                ToastUtils.show("保存的地址有误,自动连53");
                serverPath = "172.16.3.53";
            }
        }
        xmppManager.setServerName(serverPath);
        // The resource is IMConfig's key followed by the device id.
        xmppManager.setResorce(IMConfig.getKey() + deviceId);
        xmppManager.login(userId, password, nick, deviceId, TimeUtils.getTimeOffset());

        Logger.t("smackImp").d("connect server : " + serverPath);
        // Always returns false, whatever the outcome of the login.
        return false;
    }

    @Override
    public boolean logout() {
        xmppManager.logout();
        return true;
    }

    @Override
    public boolean isAuthenticated() {
        return xmppManager.isAuthenticated();
    }

    @Override
    public void sendMessage(ChatMessage chatMessage) {
        xmppManager.sendMessage(chatMessage);
    }

    /**
     * Sets the recipient from the group id or the participant. A message not yet stored is
     * inserted as INPROGRESS and its conversation is updated with the sender as myID. A message
     * already stored only has its status reset to INPROGRESS, and its conversation is left
     * unchanged.
     */
    ChatMessage persistMessage(final ChatMessage message) {
        String to = message.isGroup() ? message.getGroupId() : message.getParticipant();
        message.setTo(to);
        if (messageDao.getMsgByMsgId(message.getmUniqueId()) == null){
            messageDao.insertMessage(message, ChatMessage.Status.INPROGRESS, true);
            // 更新conversation
            MsgUtils.updateConversation(message, message.getFrom(), conversationDao);
        } else {
            messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.INPROGRESS);
        }
        return message;
    }

    @Override
    public void sendIQParket(IQ iq) {
        xmppManager.sendIQ(iq);
    }

    @Override
    public void setReceiveMessageListener() {
        xmppManager.setMessageListener(receiveListener.receiver);
    }

    @Override
    public void setReceiveIQMessageLisener() {

    }

    @Override
    public void disconnect() {
        if (xmppManager != null) {
            xmppManager.disConnect();
        }
    }

}
