/*
 * Process-wide helper that gives each sender key a stable notification id and holds a map of
 * per-sender unread counts, wrapping the system NotificationManager. addNewNotification issues ids
 * starting at 3 and returns the same id for repeat senders. clearNotification cancels the shown
 * notification under that id. resetNotificationCounter drops the sender's count entry.
 */
package com.valsaro.im.xmppsdk.util;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IMNotificationHelper {

    /**
     * Created lazily on first getInstance without locking; the Context passed on that first call
     * is the one kept, and later contexts are ignored.
     */
    private static IMNotificationHelper _INSTANCE;

    /**
     * 用来标记当前显示的notification及其未读消息数
     */
    private Map<String, Integer> mNotificationCount = new HashMap<String, Integer>(2);
    private Map<String, Integer> mNotificationId = new HashMap<String, Integer>(2);


    /**
     * 对系统NotificationManager进行封装
     */
    private NotificationManager mNotificationManager;

    /**
     * The counter is incremented before each use, so the first id issued is 3.
     */
    private int mLastNotificationId = 2;

    private Context mContext;

    public static IMNotificationHelper getInstance(Context _Context) {
        if (_INSTANCE == null)
            _INSTANCE = new IMNotificationHelper(_Context);

        return _INSTANCE;
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public Map<String, Integer> getNotificationCountMap() {
        return mNotificationCount;
    }

    public Map<String, Integer> getNotificationIdMap() {
        return mNotificationId;
    }

    public int getLastNotificationId() {
        return mLastNotificationId;
    }


    public IMNotificationHelper(Context _Context) {
        mContext = _Context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * @param from
     * @return notificationid
     */
    public int addNewNotification(String from) {
        int notificationid;
        // Example: the first call for sender a returns 3, the first for b returns 4, and a later
        // call for a returns 3 again.
        if (mNotificationId.containsKey(from)) {
            notificationid = mNotificationId.get(from);
        } else {
            mLastNotificationId++;
            notificationid = mLastNotificationId;
            mNotificationId.put(from, notificationid);
        }
        return notificationid;
    }


    public void clearNotification(String from) {

        // An unknown sender is ignored. The id mapping survives the cancel, so a later
        // notification for that sender reuses its old id.
        if (mNotificationId.containsKey(from)) {
            int notificationid = mNotificationId.get(from);
            mNotificationManager.cancel(notificationid);

        }
        return;
    }

    public void resetNotificationCounter(String from) {
        mNotificationCount.remove(from);
        return;
    }


}
