/*
 * Delayed task posted by copyLink five seconds ahead; when it runs, it asks the share dialog to
 * request the award.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

final class AwardRequestAfterCopy implements Runnable {

    private LiveShareDialog dialog;

    AwardRequestAfterCopy(LiveShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.requestAward();
    }
}
