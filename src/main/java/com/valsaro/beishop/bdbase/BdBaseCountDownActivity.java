/*
 * Screen base that restarts the shared LockScreenCountdown on every user interaction and, on each
 * resume, enables it before restarting it.
 */
package com.valsaro.beishop.bdbase;

import android.os.Bundle;

public class BdBaseCountDownActivity extends BdBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LockScreenCountdown.getInstance().restartCountdown();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enabled before the restart, so the countdown runs again whenever this screen resumes,
        // even if it was switched off.
        LockScreenCountdown.getInstance().enabled = true;
        LockScreenCountdown.getInstance().restartCountdown();
    }
}
