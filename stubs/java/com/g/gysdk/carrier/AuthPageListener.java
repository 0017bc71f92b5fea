// Stand-in for the GY one-click-login SDK (not served): its auth-page listener.
package com.g.gysdk.carrier;

import android.app.Activity;

public interface AuthPageListener {
    void onAuthActivityCreate(Activity activity);

    void onAuthWebActivityCreate(Activity activity);

    void onLoginButtonClick();

    void onPrivacyCheckBoxClick(boolean isChecked);

    void onPrivacyClick(String name, String url);
}
