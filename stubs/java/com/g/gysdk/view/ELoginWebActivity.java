// Stand-in for the GY one-click-login SDK (not served): its clause web page (never opened here: the auth page is
// never shown).
package com.g.gysdk.view;

import android.content.Context;

public class ELoginWebActivity {
    public static void start(Context context, String url, String title) {
    }
}
