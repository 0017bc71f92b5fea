package com.valsaro.beishop.home.detail;

import android.view.View;

/**
 * Click listener tied to a CountdownToast; the click does nothing.
 */
final class CountdownToast$7 implements View.OnClickListener {
    private CountdownToast owner;

    CountdownToast$7(CountdownToast owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        
    }
}
