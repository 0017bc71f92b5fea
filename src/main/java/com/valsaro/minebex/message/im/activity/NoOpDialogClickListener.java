/*
 * Dialog click listener whose onClick does nothing; it is built with the ChatActivity it serves.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private ChatActivity activity;

    NoOpDialogClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
