// Stand-in for the GY one-click-login SDK (not served): its loading dialog.
package com.g.gysdk.util;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
