// Stand-in for DToast (com.dovar:dtoast, not on Maven Central): shows a Toast.
package com.dovar.dtoast;

import android.content.Context;
import android.widget.Toast;

public final class DToast {

    public static void show(Context context, CharSequence text) {
        c.show(context, text, Toast.LENGTH_SHORT);
    }
}
