/*
 * Creates and migrates the SQLite schema for the IM store, which holds message, conversation and
 * contact tables. It keeps one helper per database file name in a static map, so repeated lookups
 * share the same helper. onCreate builds all three tables directly in their version-6 form.
 * onUpgrade instead runs ordered version gates, so an older database gains the columns each later
 * version added. Failures while creating or migrating are caught and ignored. Static helpers
 * either clear every row of the three tables in one transaction or delete the IM database file.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述:数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";
    /**
     * 数据库名称
     */
    public static final String DB_IM_NAME = "c2c_im.db";

    /**
     * 数据库版本
     */
    public static final int DB_VERSION_CURRENT = 6;
    /**
     * Equals DB_VERSION_CURRENT; the last gate in onUpgrade compares against this value, so a
     * higher version changes the schema only if it has its own gate there.
     */
    public static final int DB_VERSION_BETA6 = 6;

    public static final int DB_VERSION_BETA5 = 5;
    public static final int DB_VERSION_BETA4 = 4;
    public static final int DB_VERSION_BETA3 = 3;
    public static final int DB_VERSION_BETA2 = 2;
    public static final int DB_VERSION_BETA1 = 1;

    /**
     * 上下文，用于弹出提示
     */
    private Context mContext;

    /**
     * Maps each dbName passed to getInstance to its helper, which is then shared by all callers
     * for the life of the process.
     */
    private static ConcurrentHashMap<String, SQLiteOpenHelper> __INSTANCES__ = new ConcurrentHashMap<>();

    /**
     * 构造方法
     */
    public DBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory) {
        super(context, dbName, factory, DB_VERSION_CURRENT);
        mContext = context;
    }

    /**
     * On the first request for a name, builds a helper with that call's context and stores it;
     * later calls with the same name return the cached helper and ignore their context.
     */
    public static SQLiteOpenHelper getInstance(Context context,String dbName) {
        SQLiteOpenHelper instance ;
        if (__INSTANCES__.containsKey(dbName)){
            instance = __INSTANCES__.get(dbName);
        }else{
            instance = new DBHelper(context,dbName,null);
            __INSTANCES__.put(dbName, instance);
        }
        return instance;
    }

    public static SQLiteOpenHelper getIMInstance(Context context){
        // Passes the application context, so the helper kept in the static map holds no
        // shorter-lived context.
        return getInstance(context.getApplicationContext(),DB_IM_NAME);
    }

    /**
     * 当数据库第一次创建的时候调用该方法
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables are created already holding S_TYPE, SCENE, MSGSCENE and MSGSOURCE, so a fresh
        // install needs none of the ALTER steps; any throwable is caught and ignored, and opening
        // continues.
        try {
            createBMMessageTable(db);
            createBMConversationTable(db);
            createBMContact(db);
        } catch (Throwable e) {
            // 建表失败时忽略
        }

    }

    /**
     * 当数据库版本每次发生改变的时候调用该方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {

            // The gates are separate ifs rather than else-ifs, so every step from oldVersion up
            // runs in order; for example oldVersion 3 skips the first two blocks and runs the
            // BETA4, BETA5 and BETA6 steps, each in its own try so one failure does not stop the
            // next.
            if (oldVersion < DB_VERSION_BETA2) {

                // 创建新表并删除老 IM 表
                try {
                    // Replaces the version-1 tables im_msg and im_contacts; the new message table
                    // already has MSGSCENE and MSGSOURCE, so the BETA6 ALTER step that runs later
                    // throws for a duplicate column and is caught.
                    createBMMessageTable(db);
                    createBMConversationTable(db);
                    db.execSQL("drop table if exists im_msg");
                    db.execSQL("drop table if exists im_contacts");
                } catch (Exception e) {
                }
            }

            if (oldVersion < DB_VERSION_BETA3) {
                try {
                    // The contact table is created with S_TYPE and SCENE already in it, so coming
                    // from version 2 the BETA4 and BETA5 ALTER steps throw for duplicate columns
                    // and are caught.
                    createBMContact(db);
                } catch (Exception e) {
                }
            }

            if (oldVersion < DB_VERSION_BETA4) {
                try {
                    // Adds S_TYPE to a contact table created at version 3.
                    updateContactTable1(db);
                } catch (Exception e) {
                }

            }
            if (oldVersion < DB_VERSION_BETA5) {

                try {
                    // Adds SCENE to a contact table created at version 4 or earlier.
                    updateContactTable2(db);
                } catch (Exception e) {
                }

            }
            if (oldVersion < DB_VERSION_BETA6) {

                try {
                    // Adds both scene and source columns to message tables created before version
                    // 6.
                    updateMessageTable1(db);
                } catch (Exception e) {
                }

            }
        } catch (Throwable e) {
            // 升级失败时忽略
        }

    }

    /**
     * 当数据库降级的时候调用该方法
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库降级 提示用户需要删除后使用
        Toast.makeText(mContext, "数据库被降级,建议卸载重新安装最新版本", Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing beyond the base class's open handling.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);
    }

    /**
     * 创建消息表
     * @param sqLiteDatabase
     */
    protected  void createBMMessageTable(SQLiteDatabase sqLiteDatabase){
        // MSGID is UNIQUE NOT NULL, so an insert with a repeated MSGID violates the constraint;
        // SQLite treats the tabs and padding inside the statement as whitespace.
        String sql = "create table T_IM_MESSAGE(_id INTEGER PRIMARY KEY AUTOINCREMENT, MSGID            TEXT  UNIQUE not null,CONVERSATIONID \t \tINTEGER,ISFROM_ME\t \t\tINTEGER,PARTICIPANT \t \t\tTEXT,GROUPID \t\t \t\tTEXT,STATUS        \t \tINTEGER,MSGBODY \t\t \t\tTEXT,MSGTYPE\t \t \t\tINTEGER,MSGSCENE            SMALLINT,MSGSOURCE            SMALLINT,VERBOSE \t\t\t    TEXT,ISREAD \t\t \t\tINTEGER,CHATTYPE \t\t \tINTEGER,ISACKED \t\t \t\tINTEGER,FLAG\t \t\t\t    INTEGER,BMINDEX \t\t\t    INTEGER,REMARK \t\t\t    TEXT,SENDTIME \t\t\tTEXT)";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * 创建会话表
     * @param sqLiteDatabase
     */
    protected void createBMConversationTable(SQLiteDatabase sqLiteDatabase){
        // CHATTERID is UNIQUE, which allows one conversation row per chatter.
        String sql = "create table T_IM_CONVERSATION(_id INTEGER PRIMARY KEY AUTOINCREMENT, CHATTERID           TEXT  UNIQUE not null,NICK            TEXT,AVATAR               TEXT,ISGROUP \t\t\t\tSMALLINT,UNREADCOUNT \t\t\tSMALLINT,NEWMSGCONTENT \t\tTEXT,NEWSENDERID \t\t\tTEXT,NEWSENDDATE \t\t\tTEXT,NEWMSGID \t\t\tTEXT,ISRECEIVEMSG \t\tSMALLINT,VERBOSE \t\t\t    TEXT,ENABLED \t\t\t\tSMALLINT)";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     *创建联系人表
     * @param sqLiteDatabase
     */

    protected void createBMContact(SQLiteDatabase  sqLiteDatabase){
        // ISOFFICIAL 表示是否是官方账号
        String sql = "create table T_IM_CONTACT(_id INTEGER PRIMARY KEY AUTOINCREMENT, UID              TEXT  UNIQUE not null,NICK            TEXT,SIGNATURE \t\tTEXT,S_TYPE           SMALLINT,SCENE            SMALLINT,SS\t\t        SMALLINT,MS \t\t        SMALLINT,AVATAR \t\t\tTEXT,ISOFFICIAL       SMALLINT,VERIFICATION     TEXT,VERBOSE \t\t\tTEXT,ISME             SMALLINT,ENALBE \t        SMALLINT)";
        // UID is UNIQUE, so each contact has one row.
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * 创建群信息表 ，暂时停用
     * @param sqLiteDatabase
     */
    protected void createBMGroup(SQLiteDatabase  sqLiteDatabase){
        // Unlike the other tables, GROUPID has no UNIQUE constraint.
        String sql = "create table T_IM_GROUP(_id INTEGER PRIMARY KEY AUTOINCREMENT, GROUPID          TEXT            not null,GROUPTYPE \t\tSMALLINT,GROUPNAME \t\tTEXT,AVATAR \t\t\tTEXT,ANNONCEMENT \t\tTEXT,CREATOR \t\t\tTEXT,CREATTIME \t\tTEXT,VERBOSE \t\t\tTEXT,ENABLE \t\t    SMALLINT)";
        sqLiteDatabase.execSQL(sql);
    }
    /**
     * 更新旧版本 联系人
     */
    private void updateContactTable1(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE T_IM_CONTACT ADD S_TYPE SMALLINT ");
    }


    /**
     * 从4更新到5
     */
    private void updateContactTable2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE T_IM_CONTACT ADD SCENE SMALLINT ");
    }

    private void updateMessageTable1(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE T_IM_MESSAGE ADD MSGSCENE SMALLINT ");
        db.execSQL("ALTER TABLE T_IM_MESSAGE ADD MSGSOURCE SMALLINT ");
    }

    /**
     * 第一个版本，创建消息表
     * @param sqLiteDatabase
     */
    protected void createIMMsgTable(SQLiteDatabase sqLiteDatabase) {
        // Column layout of the version-1 message table, which onUpgrade drops.
        sqLiteDatabase.execSQL("CREATE TABLE [im_msg] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "[msg_unique]            NVARCHAR UNIQUE, [msg_product]           NVARCHAR," +
                "[msg_txt]               NVARCHAR," +
                "[msg_img]               NVARCHAR," +
                "[msg_url]               NVARCHAR," +
                "[msg_from]              NVARCHAR NOT NULL, [msg_to]                NVARCHAR NOT NULL, [status]                INTEGER, [extra_type]            INTEGER, [extra_id]              INTEGER, [extra_content]         NVARCHAR, [msg_time]              INTEGER, [message_type]          NVARCHAR,[content_type]          NVARCHAR,[msg_request_type]      INTEGER);");
    }

    /**
     * 第一个版本，创建联系人表
     * @param sqLiteDatabase
     */
    protected void createIMContactTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE [im_contacts] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [own]                   NVARCHAR NOT NULL, [contacts]              NVARCHAR NOT NULL, [nick]                  NVARCHAR, [avatar]                NVARCHAR, [last_message_id]       INTEGER, [last_message_time]     INTEGER, [unread_count]          INTEGER, [last_cache_time]       INTEGER, [modify_time]           INTEGER,[unique_tag]            NVARCHAR UNIQUE);");
    }

    /**
     * 删除所有数据
     * @param context
     * @return 是否删除成功
     */
    public static boolean delectAllIMData(Context context){
        // All three deletes share one transaction; if any throws, setTransactionSuccessful is
        // skipped, so endTransaction in finally rolls back every delete before false is returned.
        SQLiteDatabase database = getIMInstance(context).getReadableDatabase();
        database.beginTransaction();
        try {
            database.delete("T_IM_MESSAGE",null,null);
            database.delete("T_IM_CONVERSATION",null,null);
            database.delete("T_IM_CONTACT",null,null);
            database.setTransactionSuccessful();
        }catch (Exception e){
            return false;
        }finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * 删除IM数据库
     * @param context
     */
    public static boolean deleteIMDatabase(Context context){
        // Deletes the file by name through Context and returns whether the deletion succeeded.
        return context.deleteDatabase(DB_IM_NAME);
    }
}
