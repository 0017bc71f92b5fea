/*
 * Watches the SMS content provider and, on each change, reads the newest inbox message within a
 * validity window and passes its sender and body to a static listener. A single lazily created
 * instance is registered only when READ_SMS is granted. Registration is undone by unregister,
 * which also clears the stored context.
 */
package com.g.gysdk.sms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.g.gysdk.pkginfo.CloseUtils;
import com.g.gysdk.util.Logger;

public class SmsContentObserver extends ContentObserver {
    private static SmsContentObserver instance;
    private final static Object lock = new Object();
    private static Context appContext;
    private static String logTag = SmsContentObserver.class.getName();
    public static SmsListener listener;

    private SmsContentObserver(Context context) {
        // A null Handler makes onChange run directly on the thread that delivers the notification,
        // not on the main thread.
        super(null);
        appContext = context;
    }

    /**
     * The context is used only on the first call, or the first call after unregister; later calls
     * return the existing instance and ignore their argument.
     */
    public static SmsContentObserver getInstance(Context context) {
        SmsLogger.log(SmsContentObserver.logTag, "SMSContentObserver::init");
        synchronized (lock) {
            if (instance == null) {
                instance = new SmsContentObserver(context);

                PackageManager pm = context.getPackageManager();
                boolean hasPermission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.READ_SMS, context.getPackageName()));
                // Without the permission the instance is still created and returned, but it is
                // never registered, so it receives no changes.
                if (hasPermission) {
                    // 注册短信内容观察者
                    context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, instance);

                } else {
                    SmsLogger.log(SmsContentObserver.logTag, "没有打开短信读取全选【READ_SMS】");
                }
            }
            return instance;
        }
    }

    /**
     * Does nothing unless both the context and the instance are set; afterwards the next
     * getInstance creates and may register a new observer.
     */
    public static void unregister() {
        if (appContext != null && instance != null) {
            appContext.getContentResolver().unregisterContentObserver(instance);
            instance = null;
            appContext = null;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        SmsLogger.log(SmsContentObserver.logTag, "onChange");
        Cursor cursor = null;
        // After unregister clears the context, any late notification is ignored.
        if (appContext == null) {
            return;
        }

        // 忽略 content://sms/raw 的变更
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }

        Uri inboxUri = Uri.parse("content://sms/inbox");

        try {

            // Keeps only messages newer than now minus the validity window; with now at 1,000,000
            // and a 60,000 window, the filter becomes "date > 940000".
            long interval = System.currentTimeMillis() - SmsConstants.smsValidTime;
            String filterDate = " date >  " + String.valueOf(interval);

            cursor = appContext.getContentResolver().query(inboxUri, null, filterDate, null, "date desc");

            if (cursor != null) {
                // Because of the "date desc" order, only the first row, the newest matching
                // message, is read.
                if (cursor.moveToFirst()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    SmsLogger.log(SmsContentObserver.logTag, address);
                    SmsLogger.log(SmsContentObserver.logTag, body);
                    // 观察者获取短信内容后返回给短信监听者
                    if (SmsContentObserver.listener != null) {
                        Logger.debug(body);
                        // The listener is called on the observer's callback thread; a null
                        // listener means the message is read but dropped.
                        SmsContentObserver.listener.onSmsReceived(address, body);
                    }
                }
            }
        } catch (Exception e) {
            // Query or column errors are only logged, and the cursor is still passed to close in
            // finally.
            SmsLogger.log(SmsContentObserver.logTag, e.getMessage());
        } finally {
            CloseUtils.close(cursor);
        }
    }

    public interface SmsListener {
        void onSmsReceived(String phoneNumber, String content);
    }

}
