/*
 * Fetches the order badge synchronously on a worker thread and caches it. It then either posts a
 * pay reminder to the main thread or cancels the unpaid-order alarm. The fields carry the
 * notification's contents through to PayReminderTask.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.utils.OrderBadgeCache;

final class OrderBadgeTask implements Runnable {
    final Context context;
    final PendingIntent intent;
    final String title;
    final String desc;
    final int iconResId;
    final Bitmap bitmap;

    OrderBadgeTask(Context context, PendingIntent intent, String title, String desc, int iconResId, Bitmap bitmap) {
        this.context = context;
        this.intent = intent;
        this.title = title;
        this.desc = desc;
        this.iconResId = iconResId;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            OrderBadge orderBadge = new GetOrderBadgeRequest().execute();
            OrderBadgeCache.save(orderBadge);
            // With unpaid orders, the reminder is shown via the main looper. Otherwise the alarm
            // with request code 1 is cancelled and nothing is shown.
            if (orderBadge.mWaitForPay > 0) {
                new Handler(Looper.getMainLooper())
                        .post(new PayReminderTask(this));
            } else {
                AlarmUtils.cancelUnpaidAlarm(1);
            }
        } catch (Exception e) {
            // A failed request or a null badge ends here, with no notification and no cancel.
            e.printStackTrace();
        }
    }
}
