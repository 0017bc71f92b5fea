/*
 * Serves two SQLite tables, messages and conversations, through a ContentProvider that dispatches
 * on the request URI. A static UriMatcher maps each table path, with or without a numeric id
 * suffix, to a code. query accepts all four codes, while insert, delete and update handle only the
 * bare table paths. One database handle is opened in onCreate and shared by every operation. Each
 * successful write calls notifyChange, so cursors that query registered for notification can
 * reload.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

public class ChatProvider extends ContentProvider {

    private final String TAG = "ChatProvider";

    /**
     * Column-name constants. getConvColumns builds a new list on each call holding CHATTERID then
     * ISGROUP; ISENABLE is not included.
     */
    public static final class ChatConstants {
        public static final String CHATTERID = "CHATTERID";
        public static final String ISGROUP = "ISGROUP";
        public static final String ISENABLE = "ISENABLE";

        private ChatConstants() {
        }

        public static ArrayList<String> getConvColumns() {
            ArrayList<String> columns = new ArrayList<String>();
            columns.add(CHATTERID);
            columns.add(ISGROUP);
            return columns;
        }
    }

    public static String AUTHORITY = "com.valsaro.minebex.im.provider.Chats";
    public static String TABLE_MSG = "T_IM_MESSAGE";
    public static String TABLE_CONVER = "T_IM_CONVERSATION";

    public static Uri CONTENT_MSG_URI = Uri.parse("content://"
            + AUTHORITY + "/"
            + TABLE_MSG);
    public static Uri CONTENT_CONV_URI = Uri.parse("content://"
            + AUTHORITY + "/"
            + TABLE_CONVER);

    /**
     * Match codes. The "/#" patterns below match only when the trailing segment is numeric.
     */
    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;
    private static final int CONVERSATION = 3;
    private static final int CONVERSATION_ID = 4;

    private static final UriMatcher URI_MATCHER;
    private SQLiteDatabase db;

    // prepare the UriMatcher
    static {
        // The authority string passed to addURI is the one read at class initialisation.
        // Reassigning AUTHORITY later does not change these patterns.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, TABLE_MSG, MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, TABLE_MSG + "/#", MESSAGE_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER, CONVERSATION);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CONVER + "/#", CONVERSATION_ID);

    }

    @Override
    public boolean onCreate() {
        // Only the static field changes here. URI_MATCHER and both CONTENT_*_URI values were built
        // earlier and are not rebuilt.
        AUTHORITY = getContext().getPackageName() + "im.provider.Chats";
        // This single handle is used by every later query, insert, delete and update.
        db = DBHelper.getIMInstance(getContext()).getReadableDatabase();
        return true;
    }

    @Override
    public String getType(Uri url) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case MESSAGES:
                qBuilder.setTables(TABLE_MSG);
                break;

            case MESSAGE_ID:
                qBuilder.setTables(TABLE_MSG);
                qBuilder.appendWhere("_id=");
                qBuilder.appendWhere(uri.getPathSegments().get(1));
                break;

            case CONVERSATION:
                qBuilder.setTables(TABLE_CONVER);
                break;

            case CONVERSATION_ID:
                qBuilder.setTables(TABLE_CONVER);
                qBuilder.appendWhere("_id=");
                qBuilder.appendWhere(uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // No GROUP BY or HAVING is applied. Only the caller's projection, selection and sort order
        // shape the result.
        Cursor c = qBuilder.query(db, projectionIn, selection, selectionArgs, null, null, sortOrder);

        if (c != null) {
            // Registers the cursor on the request URI so a later notifyChange for it can trigger a
            // reload.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
            throws SQLException, IllegalArgumentException {
        Uri newUri = null;

        // Validate the requested uri
        switch (URI_MATCHER.match(uri)) {
            case MESSAGES: {
                ContentValues values;
                // Copies the caller's values. A null argument becomes an empty set of values.
                if (initialValues != null) {
                    values = new ContentValues(initialValues);
                } else {
                    values = new ContentValues();
                }

                long newID = db.insert(TABLE_MSG, null, values);
                if (newID >= 0) {
                    newUri = ContentUris
                            .withAppendedId(CONTENT_MSG_URI, newID);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            }
            case CONVERSATION: {
                ContentValues values;
                if (initialValues != null) {
                    values = new ContentValues(initialValues);
                } else {
                    values = new ContentValues();
                }

                long newID = db.insert(TABLE_CONVER, null, values);
                if (newID >= 0) {
                    newUri = ContentUris.withAppendedId(
                            CONTENT_CONV_URI, newID);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            }
            default:
                throw new IllegalArgumentException(
                        "Cannot insert into URL: " + uri);
        }

        // Notifies the new row's URI rather than the table URI. This runs only when the switch did
        // not throw.
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        // The catch also covers the IllegalArgumentException thrown for unmatched and id URIs.
        // Such calls print a stack trace and return 0 without notifying.
        try {
            switch (URI_MATCHER.match(uri)) {
                case MESSAGES:
                    count = db.delete(TABLE_MSG, where, whereArgs);
                    break;

                case CONVERSATION:
                    count = db.delete(TABLE_CONVER, where, whereArgs);
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Cannot delete from URL: " + uri);
            }
            // Reached only after the delete itself succeeded.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        int count = 0;
        ContentValues new_values;

        // Same copy rule as insert: a null argument becomes an empty set of values.
        if (values != null) {
            new_values = new ContentValues(values);
        } else {
            new_values = new ContentValues();
        }

        // As in delete, an unknown or id URI and any database error are caught. The method then
        // returns the count reached so far, which is 0 if the switch threw.
        try {
            switch (URI_MATCHER.match(uri)) {
                case MESSAGES:
                    count = db.update(TABLE_MSG, new_values, selection,
                            selectionArgs);
                    break;

                case CONVERSATION:
                    count = db.update(TABLE_CONVER, new_values, selection,
                            selectionArgs);
                    break;

                default:
                    throw new IllegalArgumentException("Cannot update URL: " + uri);
            }
            // Notifies the request URI only when the update did not throw.
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
