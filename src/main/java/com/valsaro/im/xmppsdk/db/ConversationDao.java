package com.valsaro.im.xmppsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话数据库帮助类
 */
@SuppressWarnings("unused")
public class ConversationDao {
    /**
     * Returned by the lookups below when no row matches a chatter id or message id.
     */
    public static final int INEXISTCONVERID = -1; // 自增加的“id”表示数据库不存在对应项
    public static final String TABLE_NAME_CONVERSATION = "T_IM_CONVERSATION";
    public static final String TABLE_NAME_CONTACT = "T_IM_CONTACT";
    public static final String COLUMN_NAME_CONVERSATION__CHATTERID = "CHATTERID";// 对方的Uid
    public static final String COLUMN_NAME_CONVERSATION_AVATAR = "AVATAR";// 会话头像
    public static final String COLUMN_NAME_CONVERSATION_NICK = "NICK";// 与该会话对方的昵称
    public static final String COLUMN_NAME_CONVERSATION_ISGROUP = "ISGROUP";// 是否群聊
    public static final String COLUMN_NAME_CONVERSATION_UNREADCOUNT = "UNREADCOUNT";// 未读数
    public static final String COLUMN_NAME_CONVERSATION_NEWMSGCONTENT = "NEWMSGCONTENT";// 最新消息内容
    public static final String COLUMN_NAME_CONVERSATION_NEWSENDERID = "NEWSENDERID";// 最新的发送者
    public static final String COLUMN_NAME_CONVERSATION_NEWSENDDATE = "NEWSENDDATE";// 最新消息发送时间
    public static final String COLUMN_NAME_CONVERSATION_NEWMSGID = "NEWMSGID";// 最新消息id
    public static final String COLUMN_NAME_CONVERSATION_ISRECEIVEMSG = "ISRECEIVEMSG";// 最新消息是否接收
    public static final String COLUMN_NAME_CONVERSATION_VERBOSE = "VERBOSE"; // 详细信息
    public static final String COLUMN_NAME_CONVERSATION_NAME_ENABLED = "ENABLED"; // 此會話是否有效

    public static final String COLUMN_NAME_CONTACT_UID = "UID";     // 用户ID
    public static final String COLUMN_NAME_CONTACT_NICK = "NICK";     // 用户昵称
    public static final String COLUMN_NAME_CONTACT_AVATAR = "AVATAR";   // 头像
    public static final String COLUMN_NAME_CONTACT_VERIFICATION = "VERIFICATION"; // 身份验证
    public static final String COLUMN_NAME_CONTACT_ISOFFICIAL = "ISOFFICIAL";  // 是否官方账号
    public static final String COLUMN_NAME_CONTACT_ISME = "ISME";   // 是否是自己
    public static final String COLUMN_NAME_CONTACT_USERTYPE = "S_TYPE"; // 用户类型
    public static final String COLUMN_NAME_CONTACT_SCENE = "SCENE";    // 使用场景
    public static final String COLUMN_NAME_CONTACT_VERBOSE = "VERBOSE";  // 用户信息
    public static final String COLUMN_NAME_CONTACT_SINGNATURE = "SIGNATURE";    // 用户签名

    private static ConversationDao _INSTANT;

    /**
     * Lazily created singleton; the application context is kept so that no Activity is retained.
     */
    public static synchronized ConversationDao getInstant(Context context) {
        if (_INSTANT == null)
            _INSTANT = new ConversationDao(context.getApplicationContext());
        return _INSTANT;
    }

    private SQLiteDatabase db;

    public ConversationDao(Context context) {
        this.db = DBHelper.getIMInstance(context).getReadableDatabase();
    }

    /**
     * 新增一条会话
     *
     */
    public long insertConversation(ChatConversation conversation) {
        long insertCol = 0;
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_NAME_CONVERSATION__CHATTERID, conversation.getmChatterId());
        // Booleans are stored as 1 and 0, and readers compare against 1.
        initialValues.put(COLUMN_NAME_CONVERSATION_ISGROUP, conversation.isGroup() ? 1 : 0);
        initialValues.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, conversation.getmUreadCount());
        initialValues.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, conversation.getmNewestMsgContent());
        initialValues.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, conversation.getmNewestSenderId());
        initialValues.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, conversation.getmNewestMsgTime());
        initialValues.put(COLUMN_NAME_CONVERSATION_NEWMSGID, conversation.getmNewestMsgId());
        initialValues.put(COLUMN_NAME_CONVERSATION_ISRECEIVEMSG, conversation.getmDirect());
        // Every new conversation starts enabled; getConversationList also treats a null ENABLED as
        // enabled.
        initialValues.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1);
        try {
            insertCol = db.insert(TABLE_NAME_CONVERSATION, null, initialValues);
            // The event is posted even when db.insert returns -1, because insert reports failure
            // by return value rather than by throwing.
            if (IMEvent.sIsSendEvent) {
                EventBus.getDefault().post(generateEvent(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertCol;
    }

    /**
     * 替换会话
     *
     */
    public void replaceConversations(List<ChatConversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        // All rows are written in one transaction; if any replace throws, nothing is committed and
        // the exception is only logged.
        db.beginTransaction();
        try {
            for (ChatConversation conversation : conversations) {
                ContentValues initialValues = new ContentValues();
                initialValues.put(COLUMN_NAME_CONVERSATION__CHATTERID, conversation.getmChatterId());
                initialValues.put(COLUMN_NAME_CONVERSATION_AVATAR, conversation.getAvatar());
                initialValues.put(COLUMN_NAME_CONVERSATION_NICK, conversation.getNick());
                initialValues.put(COLUMN_NAME_CONVERSATION_ISGROUP, conversation.isGroup() ? 1 : 0);
                initialValues.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, conversation.getmUreadCount());
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, conversation.getmNewestMsgContent());
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, conversation.getmNewestSenderId());
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, conversation.getmNewestMsgTime());
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWMSGID, conversation.getmNewestMsgId());
                initialValues.put(COLUMN_NAME_CONVERSATION_ISRECEIVEMSG, conversation.getmDirect());
                initialValues.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1);
                // 替换会话
                db.replace(TABLE_NAME_CONVERSATION, null, initialValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 刷新或插入会话（不改动未读数）
     *
     */
    public void refreshOrInsertConversations(List<ChatConversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }

        db.beginTransaction();
        try {
            for (ChatConversation conversation : conversations) {
                ContentValues initialValues = new ContentValues();
                initialValues.put(COLUMN_NAME_CONVERSATION__CHATTERID, conversation.getmChatterId());
                // An empty avatar or nick is left out so that a stored value is not overwritten
                // with an empty one.
                if (!TextUtils.isEmpty(conversation.getAvatar())) {
                    initialValues.put(COLUMN_NAME_CONVERSATION_AVATAR, conversation.getAvatar());
                }
                if (!TextUtils.isEmpty(conversation.getNick())) {
                    initialValues.put(COLUMN_NAME_CONVERSATION_NICK, conversation.getNick());
                }
                initialValues.put(COLUMN_NAME_CONVERSATION_ISGROUP, conversation.isGroup() ? 1 : 0);
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, conversation.getmNewestMsgContent());
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, conversation.getmNewestSenderId());
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, conversation.getmNewestMsgTime());
                initialValues.put(COLUMN_NAME_CONVERSATION_NEWMSGID, conversation.getmNewestMsgId());
                initialValues.put(COLUMN_NAME_CONVERSATION_ISRECEIVEMSG, conversation.getmDirect());
                initialValues.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1);
                // This lookup runs on the same handle, inside the open transaction, so it sees
                // rows inserted earlier in this loop.
                if (findConversationId(conversation.getmChatterId()) == INEXISTCONVERID) {
                    // 插入会话
                    db.insert(TABLE_NAME_CONVERSATION, null, initialValues);
                } else {
                    // The unread count is never put in these values, so updates keep the stored
                    // count and new rows get the column's default.
                    db.update(TABLE_NAME_CONVERSATION, initialValues, COLUMN_NAME_CONVERSATION__CHATTERID + "=?",
                            new String[] { conversation.getmChatterId() });
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 会话更新（新的会话内容）
     */
    public void updateConversation(String chatterId, int unreadCount, String newMsgContent, String newSenderId, String newSendDate,
                                   String newMsgId, boolean shouldClearUnread) {
        ContentValues values = new ContentValues();
        // The count is written as a string; SQLite column affinity decides how it is stored, and
        // readers use getInt.
        values.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, String.valueOf(unreadCount));
        values.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, newMsgContent);
        values.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, newSenderId);
        values.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, newSendDate);
        values.put(COLUMN_NAME_CONVERSATION_NEWMSGID, newMsgId);
        // ENABLED is set to 1 only when clearing is requested or there are unread messages;
        // otherwise the stored ENABLED value is kept.
        if (shouldClearUnread || unreadCount != 0) {
            values.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1);
        }
        // If no row has this chatter id, nothing is written, yet the event below is still posted.
        db.update(TABLE_NAME_CONVERSATION, values, COLUMN_NAME_CONVERSATION__CHATTERID + "=?",
                new String[] { chatterId });
        if (IMEvent.sIsSendEvent) {
            EventBus.getDefault().post(generateEvent(1));
        }
    }

    /**
     * 会话更新(详情更新)
     *
     */
    public void updateConversation(String chatterId, ChatConversation chatConversation) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, chatConversation.getmUreadCount());
        values.put(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT, chatConversation.getmNewestMsgContent());
        values.put(COLUMN_NAME_CONVERSATION_NEWSENDERID, chatConversation.getmNewestSenderId());
        values.put(COLUMN_NAME_CONVERSATION_NEWSENDDATE, chatConversation.getmNewestMsgTime());
        values.put(COLUMN_NAME_CONVERSATION_NEWMSGID, chatConversation.getmNewestMsgId());
        values.put(COLUMN_NAME_CONVERSATION_NAME_ENABLED, 1);

        db.update(TABLE_NAME_CONVERSATION, values, COLUMN_NAME_CONVERSATION__CHATTERID + "=?", new String[] { chatterId });
        if (IMEvent.sIsSendEvent) {
            EventBus.getDefault().post(generateEvent(1));
        }
    }

    /**
     * 会话更新(头像和昵称)
     *
     */
    public void updateContactInfo(String jid, String nick, String avatar) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CONVERSATION_AVATAR, avatar);
        values.put(COLUMN_NAME_CONVERSATION_NICK, nick);
        db.update(TABLE_NAME_CONVERSATION, values, COLUMN_NAME_CONVERSATION__CHATTERID + "=?", new String[] { jid });
    }

    /**
     * 替换联系人
     *
     */
    public void replaceContact(ChatContact contact) {
       // The contact row is fully replaced, so every column must be put here, or it becomes null
       // or its default.
       ContentValues values = new ContentValues();

        values.put(COLUMN_NAME_CONTACT_UID, contact.getmUid());
        values.put(COLUMN_NAME_CONTACT_NICK, contact.getmNick());
        values.put(COLUMN_NAME_CONTACT_AVATAR, contact.getmAvatar());
        values.put(COLUMN_NAME_CONTACT_VERIFICATION, contact.getVerificationJson());
        values.put(COLUMN_NAME_CONTACT_ISOFFICIAL, contact.isOfficial() ? 1 : 0);
        values.put(COLUMN_NAME_CONTACT_ISME, contact.isMe() ? 1 : 0);
        values.put(COLUMN_NAME_CONTACT_USERTYPE, contact.getsType());
        values.put(COLUMN_NAME_CONTACT_SCENE, contact.getScene());
        values.put(COLUMN_NAME_CONTACT_VERBOSE, contact.getVerboseJson());
        values.put(COLUMN_NAME_CONTACT_SINGNATURE, contact.getSignature());

        db.replace(TABLE_NAME_CONTACT, null, values);
    }

    /**
     * 通过uid获取Contact
     *
     */
    public ChatContact getContact(String uid) {
        ChatContact contact = null;

        String sql = "select * from " + TABLE_NAME_CONTACT + " where " + COLUMN_NAME_CONTACT_UID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });

        try {

            // If several rows share the uid, the last one wins; if none match, the method returns
            // null.
            while (cursor.moveToNext()) {
                contact = new ChatContact();
                contact.setmUid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_UID)));
                contact.setmNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_NICK)));
                contact.setmAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_AVATAR)));
                contact.setIsOfficial(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTACT_ISOFFICIAL)) == 1);
                contact.setIsMe(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTACT_ISME)) == 1);
                contact.setSignature(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_SINGNATURE)));
                contact.setsType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTACT_USERTYPE)));
                contact.setScene(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONTACT_SCENE)));
                // ChatContact.Verbose
                String verboseAsJson = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_VERBOSE));
                // Gson returns null for null JSON, so a row with no VERBOSE or VERIFICATION value
                // gives a null field.
                ChatContact.Verbose verbose = IMUtils.getGson().fromJson(verboseAsJson, ChatContact.Verbose.class);
                contact.setmVerbose(verbose);
                // ChatContact.Verification
                String verificationAsJson = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTACT_VERIFICATION));
                ChatContact.Verification verification = IMUtils.getGson().fromJson(verificationAsJson,
                        ChatContact.Verification.class);
                contact.setmVerification(verification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return contact;
    }

    /**
     * 获取最近的会话列表（最多20条）
     */
    public List<ChatConversation> getConversationList() {
        List<ChatConversation> chatList = new ArrayList<ChatConversation>();
        // At most the 20 enabled or null-enabled conversations with the highest NEWSENDDATE are
        // returned, compared by the column's stored type.
        Cursor cursor = db
                .rawQuery("select * from " + TABLE_NAME_CONVERSATION
                                + " where ("
                                + COLUMN_NAME_CONVERSATION_NAME_ENABLED + " <> 0 " + "or "
                                + COLUMN_NAME_CONVERSATION_NAME_ENABLED + " is null" + ")"
                                + " order by " + COLUMN_NAME_CONVERSATION_NEWSENDDATE
                                + " DESC limit 0,20 "

                        , null);
        try {
            while (cursor.moveToNext()) {
                ChatConversation chatConversation = new ChatConversation();
                chatConversation.setmChatterId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION__CHATTERID)));
                chatConversation.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NICK)));
                chatConversation.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_AVATAR)));
                chatConversation.setIsGroup(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_ISGROUP)) == 1);
                chatConversation.setmUreadCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_UNREADCOUNT)));
                chatConversation.setmNewestMsgContent(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NEWMSGCONTENT)));
                chatConversation.setmNewestSenderId(cursor.getString(cursor.getColumnIndex((COLUMN_NAME_CONVERSATION_NEWSENDERID))));
                chatConversation.setmNewestMsgTime(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NEWSENDDATE)));
                chatConversation.setmNewestMsgId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONVERSATION_NEWMSGID)));
                chatConversation.setmDirect(cursor.getInt(cursor.getColumnIndex((COLUMN_NAME_CONVERSATION_ISRECEIVEMSG))));
                chatConversation.setEnable(cursor.getInt(cursor.getColumnIndex((COLUMN_NAME_CONVERSATION_NAME_ENABLED))));
                chatList.add(chatConversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return chatList;
    }


    @SuppressWarnings("deprecation")
    public long findConversationId(String chattreId) {
        long insertId = -1;
        String sql = "select _id from " + TABLE_NAME_CONVERSATION + " where " + COLUMN_NAME_CONVERSATION__CHATTERID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { chattreId });

        try {

            // If several rows share the chatter id, the last _id read is returned; getInt
            // truncates ids beyond the int range.
            while (cursor.moveToNext()) {
                insertId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return insertId;
    }

    @SuppressWarnings("deprecation")
    public long findConversationByMsgUniqueId(String uniqueId) {
        long insertId = -1;
        String sql = "select _id from " + TABLE_NAME_CONVERSATION + " where " + COLUMN_NAME_CONVERSATION_NEWMSGID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { uniqueId });

        try {

            while (cursor.moveToNext()) {
                insertId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return insertId;
    }

    /**
     * 添加消息到会话()
     *
     * @param chattreId 聊天对象
     */
    public void addANewMsgInConversation(String chattreId, ChatMessage chatMessage, String newMsgContent,
                                         String newMsgSenderId, boolean updateUnreadCount) {
        // The read and the following update are separate statements with no transaction, so two
        // concurrent calls may each add 1 to the same starting count.
        int unreadCount = getConversationUnreadCountById(chattreId);
        // 自己发出的消息不增加未读数
        updateConversation(chattreId,
                chatMessage.getmDirect() != ChatMessage.Direct.SEND && updateUnreadCount ? unreadCount + 1
                : unreadCount, newMsgContent, newMsgSenderId, chatMessage.getMsgTime(), chatMessage.getmUniqueId(), true);
    }

    @SuppressWarnings("deprecation")
    public int countAllUnreadCount() {
        int total = 0;
        String sql = "select " + COLUMN_NAME_CONVERSATION_UNREADCOUNT + " from " + TABLE_NAME_CONVERSATION;
        Cursor cursor = db.rawQuery(sql, null);

        try {
            // Every row is summed, including disabled conversations, and a null count reads as 0.
            while (cursor.moveToNext()) {
                total += Integer.valueOf(cursor.getInt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return total;
    }

    /**
     * 获取未读数
     */
    @SuppressWarnings("deprecation")
    public int getConversationUnreadCountById(String chatterId) {
        // A conversation that is not found reports 0 unread, not INEXISTCONVERID.
        int insertId = 0;
        String sql = "select " + COLUMN_NAME_CONVERSATION_UNREADCOUNT + " from "
                + TABLE_NAME_CONVERSATION + " where " + COLUMN_NAME_CONVERSATION__CHATTERID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { chatterId });

        try {
            while (cursor.moveToNext()) {
                insertId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return insertId;
    }

    /**
     * 清空会话
     */
    public void deleteConversation(String[] chatterIds) {
        // 删除该会话
        db.delete(ConversationDao.TABLE_NAME_CONVERSATION, ConversationDao.COLUMN_NAME_CONVERSATION__CHATTERID + " = ? ", chatterIds);

    }

    /**
     * 清空未读数
     */
    public void clearUnreadCount(String chattreId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CONVERSATION_UNREADCOUNT, String.valueOf(0));
        db.update(TABLE_NAME_CONVERSATION, values, COLUMN_NAME_CONVERSATION__CHATTERID + "=?",
                new String[] { chattreId });
        if (IMEvent.sIsSendEvent) {
            EventBus.getDefault().post(generateEvent(1));
        }
    }

    // 产生一个事件
    public IMEvent generateEvent(int code) {
        return new IMEvent(code);
    }

}
