/*
 * Calls onOutsideClick on every ACTION_DOWN on the view it is attached to. It returns false so the
 * touch still reaches that view's normal handling.
 */
package com.valsaro.beishop.home.search.view;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDownListener implements View.OnTouchListener {

    private SearchFilterPopupWindow popup;

    private SearchFilterPopupWindow.PopupDismissListener listener;

    public TouchDownListener(SearchFilterPopupWindow filterPopupWindow, SearchFilterPopupWindow.PopupDismissListener popupDismissListener) {
        this.popup = filterPopupWindow;
        this.listener = popupDismissListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.listener.onOutsideClick();
        }
        return false;
    }
}
