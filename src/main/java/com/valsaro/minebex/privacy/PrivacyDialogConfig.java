/*
 * Mutable static defaults for the privacy alert dialog's layout resource and padding.
 */
package com.valsaro.minebex.privacy;

import com.valsaro.minebex.base.R;

public final class PrivacyDialogConfig {

    public static int dialogLayoutRes = R.layout.hbsdk_dialog_privacy_alert_layout;
    public static int dialogPadding = 20;
}
