/*
 * Finishes the hosting activity when the back key is pressed on the update dialog, so backing out
 * leaves the screen rather than only closing the dialog.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateKeyListener implements DialogInterface.OnKeyListener {
    private SplashModule module;
    private Activity activity;

    UpdateKeyListener(SplashModule module, Activity activity) {
        this.module = module;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of zero limits this to the first event of a press, and returning false
        // leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            activity.finish();
        return false;
    }
}
