/*
 * Runs on the main thread and shows the pay reminder built from the fields of the OrderBadgeTask
 * it was given, ignoring any exception.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import com.valsaro.minebex.utils.NotificationHelper;

final class PayReminderTask implements Runnable {

    private OrderBadgeTask t;

    PayReminderTask(OrderBadgeTask t) {
        this.t = t;
    }

    @Override
    public void run() {
        try {
            NotificationHelper helper = new NotificationHelper(t.context, 1);
            helper.show(t.intent, t.title, t.desc, t.iconResId, t.bitmap, null);
        } catch (Exception ignered) {

        }
    }
}
