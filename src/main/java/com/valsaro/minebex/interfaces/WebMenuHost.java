/*
 * Adds menu-item insertion to the web container controls inherited from WebViewHost.
 */
package com.valsaro.minebex.interfaces;

import android.view.View;

public interface WebMenuHost extends WebViewHost {

    void addMenuItem(String title, View.OnClickListener onClickListener);
}
