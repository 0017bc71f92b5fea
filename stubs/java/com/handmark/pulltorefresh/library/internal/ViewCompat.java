// Stand-in for the Android-PullToRefresh fork's ViewCompat (com.handmark.pulltorefresh.library.internal).
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewCompat {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
