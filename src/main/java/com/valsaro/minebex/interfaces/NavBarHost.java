/*
 * Lets a page control the host's navigation bar visibility and its left-side menu.
 */
package com.valsaro.minebex.interfaces;

import android.view.View;

public interface NavBarHost {
    void updateNavBarStatus(boolean visible);

    /**
     * 左边menu
     */
    void showLeftCustomMenuItem(String title, View.OnClickListener onClickListener);

    void setLeftMenuGroupVisible(boolean visible);
}
