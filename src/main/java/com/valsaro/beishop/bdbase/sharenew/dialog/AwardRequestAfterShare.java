/*
 * Delayed task posted by shareToWeChat three seconds ahead; when it runs, it asks the share dialog
 * to request the award.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

final class AwardRequestAfterShare implements Runnable {

    private LiveShareDialog dialog;

    AwardRequestAfterShare(LiveShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.requestAward();
    }
}
