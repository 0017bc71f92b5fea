/*
 * Keeps a round-corner drawable, a context and a text view together, all three set once in the
 * constructor.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.TextView;

final class CaptureHolder {

    private TextView view;
    private RoundCornerDrawable drawable;
    private Context context;

    CaptureHolder(RoundCornerDrawable drawable, Context context, TextView view) {
        this.drawable = drawable;
        this.context = context;
        this.view = view;
    }

}
