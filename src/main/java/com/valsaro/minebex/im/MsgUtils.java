/*
 * Static IM helpers. One checks connectivity and shows a toast on failure. Another looks up a host
 * through the HTTP DNS cache, but only when ConfigManager2 enables that DNS type. The third
 * updates the conversation for a stored message: it creates or updates the conversation row and
 * decides whether the unread count grows.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;

/**
 * IM消息相关的工具方法。
 */
public final class MsgUtils {

    /**
     * 校验网络是否已连接
     */
    public static boolean isNetworkAvailable(Context ctxt) {
        boolean isEnabled = NetworkTypeChecker.isConnected(ctxt);
        if (!isEnabled) {
            ToastUtils.show("网络异常");
            return false;
        } else {
            return true;
        }
    }

    public static String resolveHost(String domain) {
        int type = ConfigManager2.getInstance().getHttpDnsType();
        // Any type other than 1 returns null, as do an empty result and any error during
        // resolution, so callers must handle null.
        if (type != 1) {
            return null;
        }
        try{
            DnsRecord[] records = DnsCacheManager.getInstance().resolve(domain);
            if (records != null && records.length > 0) {
                // Only the first record is used, and its IP is converted to a string.
                DnsRecord dnsRecord = records[0];
                if (dnsRecord != null){
                    return DnsUtils.toIpString(dnsRecord.ip);
                }
            }
        }catch (Throwable e){
            LogUtils.debug("MsgUtils",e.getMessage());
        }
        return null;
    }

    /**
     * Synchronized on the class, so two calls for a new conversation cannot both see -1 and insert
     * twice.
     */
    public synchronized static void updateConversation(ChatMessage message, String myID, ConversationDao conversationDao) {
        if (message == null) return;
        // The conversation key is the group id for group messages and the other participant
        // otherwise.
        String ifgroupId = message.isGroup() ? message.getGroupId() : message.getParticipant();
        long conversationId = conversationDao.findConversationId(ifgroupId);
        String msgBody = IMXmlParseHelper.getMessageStr(message);
        // 0 表示发送，1 表示接收
        int msgDirect = (message.getmDirect() == ChatMessage.Direct.SEND) ? 0 : 1;
        // -1 means there is no conversation yet. A new one is inserted, with unread count 1 only
        // for a received message.
        if (conversationId == -1){
            ChatConversation conversation = new ChatConversation(ifgroupId);
            conversation.setmDirect(msgDirect);
            conversation.setmNewestMsgContent(msgBody);
            conversation.setIsGroup(message.getChatType() == ChatMessage.ChatType.GroupChat);
            if (msgDirect == 1){
                conversation.setmUreadCount(1);
            }
            conversation.setmNewestSenderId(myID);
            conversation.setmNewestMsgId(message.getmUniqueId());
            conversation.setmNewestMsgTime(message.getMsgTime());
            conversationDao.insertConversation(conversation);
        } else {
            String activeUserId = IMCache.getCurrentKey();
            // 如果当前的消息已经入库了，那么不增加未读数。
            boolean isExistInDb = -1L != conversationDao.findConversationByMsgUniqueId( message.getmUniqueId());
            // The unread flag is true only if the message was not already stored, isChatActive
            // returns false for the key, and the key differs from IMCache's current key. For
            // example, a new incoming message for the current key leaves the unread count
            // unchanged.
            conversationDao.addANewMsgInConversation(ifgroupId, message, msgBody, myID, !isExistInDb && !MsgServiceManager.getInstance().isChatActive(ifgroupId) &&  !TextUtils.equals(activeUserId, ifgroupId));
        }

    }
}
