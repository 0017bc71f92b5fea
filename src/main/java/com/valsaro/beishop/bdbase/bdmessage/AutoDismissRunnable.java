/*
 * Restarts the popup's countdown so that it ends AUTO_HIDE_SECONDS from now and then closes the
 * popup through countDownCallback.
 */
package com.valsaro.beishop.bdbase.bdmessage;

import com.valsaro.minebex.utils.TimeUtils;

final class AutoDismissRunnable implements Runnable {

    private MessagePopup popup;

    AutoDismissRunnable(MessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        long interval = MessagePopup.AUTO_HIDE_SECONDS;
        popup.countDownTimer.cancel();
        // The deadline is in seconds: at 10,000 ms it is 10 + 3 = 13.
        popup.countDownTimer.setInterval(interval + TimeUtils.getCurrentTimeMillis() / 1000l)
                .setListener(popup.countDownCallback).start(999l);
    }
}
