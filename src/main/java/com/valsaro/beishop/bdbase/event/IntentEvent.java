/*
 * Event wrapping an Android Intent reference, stored exactly as passed in.
 */
package com.valsaro.beishop.bdbase.event;

import android.content.Intent;

public final class IntentEvent {

    public Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }

}
