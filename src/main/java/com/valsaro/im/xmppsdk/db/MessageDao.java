/*
 * Stores and reads chat messages in one SQLite table through a shared instance from getInstant,
 * which holds one database handle from DBHelper and a Gson from IMUtils. Writes copy ChatMessage
 * fields into columns, with enums stored as ordinals, and cusorToMsg reverses that mapping and
 * decodes the body column as a JSON list of UnparseChildBody. insertMessage, updateMessageStatus
 * and upDateMessageByReceipt post an IMEvent with action 0 on the default EventBus when
 * IMEvent.sIsSendEvent is set; the bulk and history inserts post nothing. insertHistoryMsgs checks
 * each incoming id against stored rows before batching the rest through insertMessages.
 * getMsgBeforeSpecialId pages one conversation's history, bounded below by the newest flagged time
 * from getMaxFlagMsgTime.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**聊天DAO
 */
public class MessageDao {
    public static final String TABLE_NAME = "T_IM_MESSAGE";

    // Common column names
    public static final String COLUMN_NAME_MSGID = "MSGID";
    public static final String COLUMN_NAME_CONVERSATIONID = "CONVERSATIONID";
    public static final String COLUMN_NAME_ISFROM_ME = "ISFROM_ME";
    public static final String COLUMN_NAME_PARTICIPANT = "PARTICIPANT";
    public static final String COLUMN_NAME_CHATTYPE = "CHATTYPE";
    public static final String COLUMN_NAME_GROUPID = "GROUPID";
    public static final String COLUMN_NAME_SENDTIME = "SENDTIME";
    public static final String COLUMN_NAME_MSGBODY = "MSGBODY";//消息内容
    public static final String COLUMN_NAME_MSGTYPE = "MSGTYPE";//消息类型
    public static final String COLUMN_NAME_MSGSCENE = "MSGSCENE";//消息场景
    public static final String COLUMN_NAME_MSGSOURCE = "MSGSOURCE";//消息来源
    public static final String COLUMN_NAME_ISREAD = "ISREAD";
    public static final String COLUMN_NAME_ISACKED = "ISACKED";
    public static final String COLUMN_NAME_FLAG = "FLAG";
    public static final String COLUMN_NAME_STATUS = "STATUS";
    public static final String COLUMN_NAME_REMARK = "REMARK";
    public static final String COLUMN_NAME_VERBOSE = "VERBOSE";
    public static final String COLUMN_NAME_BMINDEX = "BMINDEX";

    /**
     * Created lazily by getInstant; the public constructor can still build further instances, each
     * with its own handle.
     */
    private static MessageDao _INSTANT;

    private SQLiteDatabase db;
    private Gson mGson;

    /**
     * Synchronized so that concurrent first calls create a single instance; it is built with the
     * application context rather than the caller's context.
     */
    public static synchronized MessageDao getInstant(Context c) {
        if (_INSTANT == null) {
            _INSTANT = new MessageDao(c.getApplicationContext());
        }
        return _INSTANT;
    }

    public MessageDao(Context context) {
        // This handle from getReadableDatabase is also used for every insert and update below.
        db = DBHelper.getIMInstance(context).getReadableDatabase();
        mGson = IMUtils.getGson();
    }

    /**
     * 入库单条消息
     *
     * @param chatMessage
     * @return returns the row ID of the newly inserted row
     */
    public long insertMessage(ChatMessage chatMessage, ChatMessage.Status status, boolean isSendEvent) {
        // Only the columns put here receive values; ISREAD, ISACKED, VERBOSE and BMINDEX are left
        // to whatever defaults the table defines.
        ContentValues values = new ContentValues();
        // 消息唯一ID
        values.put(COLUMN_NAME_MSGID, chatMessage.getmUniqueId());
        values.put(COLUMN_NAME_CONVERSATIONID, chatMessage.getConversationId());
        // Stored as an ordinal and read back by cusorToMsg through Direct.valueOf(int), so
        // reordering the enum constants would change the meaning of rows already saved.
        values.put(COLUMN_NAME_ISFROM_ME, chatMessage.getmDirect().ordinal());
        // 对方
        values.put(COLUMN_NAME_PARTICIPANT, chatMessage.getParticipant());
        values.put(COLUMN_NAME_CHATTYPE, chatMessage.getChatType().ordinal());
        values.put(COLUMN_NAME_GROUPID, chatMessage.getGroupId());
        //消息内容
        String bodys = chatMessage.getMsgBody();
        values.put(COLUMN_NAME_MSGBODY, bodys);
        //消息类型
        values.put(COLUMN_NAME_MSGTYPE, chatMessage.getMsgType());
        //消息场景
        values.put(COLUMN_NAME_MSGSCENE, chatMessage.getMsgScene());
        //消息来源写库操作
        values.put(COLUMN_NAME_MSGSOURCE, chatMessage.getMsgSource());
        values.put(COLUMN_NAME_REMARK, chatMessage.getRemark());
        values.put(COLUMN_NAME_SENDTIME, chatMessage.getMsgTime());

        // Uses the status argument rather than chatMessage.getStatus(), which insertMessages uses
        // instead.
        values.put(COLUMN_NAME_STATUS, status.ordinal());
        //清单标志位
        values.put(COLUMN_NAME_FLAG, chatMessage.getFlag());
        // Stays 0 when an exception is caught; SQLiteDatabase.insert itself returns -1 when the
        // insert fails without throwing.
        long rowId = 0;
        try {
            rowId = db.insert(TABLE_NAME, null, values);
            // The event is posted only when both the global switch and the caller's flag are true.
            if (IMEvent.sIsSendEvent && isSendEvent) {
                IMEvent event = generateEvent(0);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * 入库多条消息
     *
     * @param chatMessages
     */
    public void insertMessages(List<ChatMessage> chatMessages) {
        if (chatMessages == null || chatMessages.isEmpty())
            return;
        // One transaction for the whole batch: a failing db.insert returns -1 and the loop goes
        // on, but an exception thrown while building values, such as a null direction or chat
        // type, skips setTransactionSuccessful and rolls back every row of the batch.
        db.beginTransaction();
        try {
            for (ChatMessage chatMessage : chatMessages) {
                ContentValues values = new ContentValues();
                // 消息唯一ID
                values.put(COLUMN_NAME_MSGID, chatMessage.getmUniqueId());
                values.put(COLUMN_NAME_CONVERSATIONID, chatMessage.getConversationId());
                values.put(COLUMN_NAME_ISFROM_ME, chatMessage.getmDirect().ordinal());
                // 对方
                values.put(COLUMN_NAME_PARTICIPANT, chatMessage.getParticipant());
                values.put(COLUMN_NAME_CHATTYPE, chatMessage.getChatType().ordinal());
                values.put(COLUMN_NAME_GROUPID, chatMessage.getGroupId());
                //消息内容
                String bodys = chatMessage.getMsgBody();
                values.put(COLUMN_NAME_MSGBODY, bodys);
                //消息类型
                values.put(COLUMN_NAME_MSGTYPE, chatMessage.getMsgType());
                //消息场景
                values.put(COLUMN_NAME_MSGSCENE, chatMessage.getMsgScene());
                //消息来源写库操作
                values.put(COLUMN_NAME_MSGSOURCE, chatMessage.getMsgSource());
                values.put(COLUMN_NAME_REMARK, chatMessage.getRemark());
                values.put(COLUMN_NAME_SENDTIME, chatMessage.getMsgTime());

                values.put(COLUMN_NAME_STATUS, chatMessage.getStatus().ordinal());
                //清单标志位
                values.put(COLUMN_NAME_FLAG, chatMessage.getFlag());
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so that the transaction is always closed, whether it commits or
            // rolls back.
            db.endTransaction();
        }
    }

    /**
     * 批量插入历史消息，并对部分flag为true的消息进行去重
     *
     * @param msgs
     */
    public List<ChatMessage> insertHistoryMsgs(List<ChatMessage> msgs) {
        //创建临时列表存储msgs
        List<ChatMessage> temMsgs = new ArrayList<>();
        // The copy is pruned while the loop walks msgs by index, so removals never shift that
        // index; msgs itself is returned with some flags changed.
        temMsgs.addAll(msgs);
        for (int j = 0; j < msgs.size(); j++) {
            ChatMessage msg = msgs.get(j);
            // Runs one query per incoming message; a message whose id is already stored is never
            // inserted again, whatever its flag.
            ChatMessage chatMessage = getMsgByMsgId(msg.getmUniqueId());
            if (chatMessage != null) {
                // Example: stored A with flag 1, incoming A with flag 0 and new B; A's row gets
                // flag 0 in the table, the incoming A object is also set to 0, only B is inserted,
                // and the returned list still holds both A and B.
                if (chatMessage.isFlag()) {
                    if (msg.isFlag()) {
                        temMsgs.remove(msg);
                    } else {
                        temMsgs.remove(msg);
                        chatMessage.setFlag(0);
                        upDateMessageFlag(chatMessage.getmUniqueId(), chatMessage.getFlag());
                        msgs.get(j).setFlag(0);
                    }
                } else {
                    temMsgs.remove(msg);
                }
            }
        }
        insertMessages(temMsgs);
        // Returns the same list object that was passed in, not the pruned copy.
        return msgs;
    }

    /**
     * 更新消息内容
     *
     * @param msg
     */
    public void updateMessageBody(ChatMessage msg) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_MSGBODY, msg.getMsgBody());
        // Matches on the unique id; when no row matches, nothing changes and no error is raised.
        db.update(TABLE_NAME, values, COLUMN_NAME_MSGID + " = ?",
                new String[]{msg.getmUniqueId()});
    }

    /**
     * Rewrites the stored status ordinal and then posts the same action-0 event as insertMessage.
     */
    public void updateMessageStatus(String uniqueId, ChatMessage.Status status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_STATUS, status.ordinal());
        db.update(TABLE_NAME, values, COLUMN_NAME_MSGID + " = ?",
                new String[]{uniqueId});
        if (IMEvent.sIsSendEvent) {
            IMEvent event = generateEvent(0);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * No event is posted; insertHistoryMsgs is its only caller.
     */
    private void upDateMessageFlag(String uniqueId, int flag) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FLAG, flag);
        db.update(TABLE_NAME, values, COLUMN_NAME_MSGID + " = ?",
                new String[]{uniqueId});
    }

    /**
     * Writes seq into SENDTIME, the column that getMsgBeforeSpecialId sorts and bounds by, so it
     * moves the message within paged history.
     */
    public void upDateMessageTime(String uniqueId, String seq) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_SENDTIME, seq);
        db.update(TABLE_NAME, values, COLUMN_NAME_MSGID + " = ?",
                new String[]{uniqueId});
    }

    /**
     * Always marks the row SUCCESS, and replaces the send time only when the receipt carries a
     * non-empty time, so the local time is kept otherwise.
     */
    public void upDateMessageByReceipt(String uniqueId, ChatMessage msg) {
        String seq = msg.getMsgTime();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_STATUS, ChatMessage.Status.SUCCESS.ordinal());
        if (!TextUtils.isEmpty(seq)) {
            values.put(COLUMN_NAME_SENDTIME, msg.getMsgTime());
        }
        db.update(TABLE_NAME, values, COLUMN_NAME_MSGID + " = ?",
                new String[]{uniqueId});
        if (IMEvent.sIsSendEvent) {
            IMEvent event = generateEvent(0);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 根据消息id获取消息
     *
     * @param msgId 消息id
     * @return 消息
     */
    public ChatMessage getMsgByMsgId(String msgId) {
        String sql = "select * from " + TABLE_NAME;
        sql += " where " + COLUMN_NAME_MSGID + " = ?";

        // String.valueOf turns a null id into the text "null", so the query binds that literal
        // rather than failing on a null argument.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});
        ChatMessage msg = null;
        try {
            // If several rows share the id, the last one read wins; with no row the result stays
            // null.
            while (cursor.moveToNext()) {
                msg = cusorToMsg(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 从指定的发送时间向前查询20条消息
     *
     * @param participant 聊天对象或者群组ID
     * @param uniqueId    当前消息的发送时间
     * @param isGroup
     * @return ChatMessage集合
     */
    public List<ChatMessage> getMsgBeforeSpecialId(String participant, String uniqueId, boolean isGroup, boolean isGrabService) {
        // The uniqueId argument is compared against SENDTIME, so callers pass a send time; null
        // means the page ends at the newest message.
        List<ChatMessage> msgs = new ArrayList<ChatMessage>();
        // Messages older than the newest flag=1 message of this conversation are excluded from
        // every page.
        String flagTime = getMaxFlagMsgTime(participant, isGroup);
        List<String> args = new ArrayList<String>();
        args.add(participant);
        String sql = "select * from " + TABLE_NAME;
        if (isGroup) {
            sql += " where " + COLUMN_NAME_GROUPID + " = ?";
            // The chat-type ordinal is appended as an integer literal, while the participant or
            // group id is bound as a parameter.
            sql += " and " + COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.GroupChat.ordinal();
        } else {
            sql += " where " + COLUMN_NAME_PARTICIPANT + " = ?";
            sql += " and " + COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.Chat.ordinal();
        }

        if (uniqueId != null) {
            // isGrabService keeps a message whose time equals the bound (<=); otherwise the
            // comparison is strict.
            if (isGrabService)
                sql += " and " + COLUMN_NAME_SENDTIME + " <= ?";
            else
                sql += " and " + COLUMN_NAME_SENDTIME + " < ?";
            args.add(uniqueId);
        }
        if (flagTime != null) {
            sql += " and " + COLUMN_NAME_SENDTIME + " >= ?";
            args.add(flagTime);
        }
        sql += " order by " + COLUMN_NAME_SENDTIME + " DESC limit 0,20";
        // The inner query takes the 20 newest matches and the outer one reverses them into
        // ascending order; for times 1 to 30 with a strict bound of 25, the inner query yields 24
        // down to 5 and the result runs 5 to 24.
        sql = "select * from (" + sql + ") order by " + COLUMN_NAME_SENDTIME + " ASC";

        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        try {
            while (cursor.moveToNext()) {
                msgs.add(cusorToMsg(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msgs;
    }

    /**
     * 查找数据库中flag=1的最大的消息时间
     *
     * @param participant 聊天对象或者群组ID
     * @param isGroup
     * @return
     */
    public String getMaxFlagMsgTime(String participant, boolean isGroup) {
        String maxTime = null;
        // max() over no matching rows still returns one row holding NULL, so getString gives null
        // and the method returns null.
        String sql = "select max(" + COLUMN_NAME_SENDTIME + ")" + " from " + TABLE_NAME;
        sql += " where " + COLUMN_NAME_FLAG + " = 1";
        if (isGroup) {
            sql += " and " + COLUMN_NAME_GROUPID + " = ?";
            sql += " and " + COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.GroupChat.ordinal();
        } else {
            sql += " and " + COLUMN_NAME_PARTICIPANT + " = ?";
            sql += " and " + COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.Chat.ordinal();
        }
        Cursor cursor = db.rawQuery(sql, new String[]{participant});
        try {
            while (cursor.moveToNext()) {
                maxTime = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return maxTime;
    }

    /**
     * 将游标中的数据映射为ChatMessage对象
     *
     * @param cursor
     * @return
     */
    public ChatMessage cusorToMsg(Cursor cursor) {
        // Every getColumnIndex lookup depends on the callers' select * returning all of these
        // columns.
        ChatMessage msg = new ChatMessage();
        msg.setmUniqueId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MSGID)));
        msg.setConversationId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATIONID)));
        msg.setmDirect(ChatMessage.Direct.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ISFROM_ME))));
        msg.setParticipant(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARTICIPANT)));
        msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUPID)));
        msg.setChatType(ChatMessage.ChatType.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CHATTYPE))));
        //解析聊天内容
        String bodyString = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MSGBODY));
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
        // UnparseChildBody; a null body string yields a null list.
        Type listType = new TypeToken<List<UnparseChildBody>>() {
        }.getType();
        List childBodyList = mGson.fromJson(bodyString, listType);
        msg.setBodyList(childBodyList);
        msg.setMsgTime(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SENDTIME)));
        //解析消息类型
        msg.setMsgType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MSGTYPE)));
        //消息场景
        msg.setMsgScene(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MSGSCENE)));
        //消息来源
        msg.setMsgSource(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MSGSOURCE)));
        //解析清单标志位
        msg.setFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FLAG)));
        //解析备注
        msg.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REMARK)));
        //解析消息状态
        msg.setStatus(ChatMessage.Status.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))));
        return msg;
    }

    /**
     * The action value is passed straight through; every call in this class passes 0.
     */
    public IMEvent generateEvent(int action) {
        return new IMEvent(action);
    }
}
