/*
 * Lets web content ask its container for pull-to-refresh, menu items, loading indicators, a hybrid
 * refresh and a file chooser.
 */
package com.valsaro.minebex.interfaces;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

public interface WebViewHost {

    void enablePullToRefresh();

    void disablePullToRefresh();

    void setMenuGroupVisible(boolean visible);

    void showCustomMenuItem(String title, View.OnClickListener onClickListener);

    void hybridRefresh();

    void dismissLoading();

    void showLoading(String message);

    void openFileChooser(ValueCallback<Uri> uploadMsg);

}
