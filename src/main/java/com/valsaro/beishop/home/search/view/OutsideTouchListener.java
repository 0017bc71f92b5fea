/*
 * Decides whether a touch the popup window receives should close it. Touches outside the popup's
 * own bounds are consumed, but onOutsideClick is called only when the touch is above the top of
 * the anchor row or below the popup's bottom.
 */
package com.valsaro.beishop.home.search.view;

import android.view.MotionEvent;
import android.view.View;

public final class OutsideTouchListener implements View.OnTouchListener {
    private SearchFilterPopupWindow popup;
    private SearchFilterPopupWindow.PopupDismissListener listener;

    public OutsideTouchListener(SearchFilterPopupWindow filterPopupWindow, SearchFilterPopupWindow.PopupDismissListener popupDismissListener) {
        popup = filterPopupWindow;
        this.listener = popupDismissListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Action 0 is ACTION_DOWN. A press outside the view's bounds is consumed here whether or
        // not the listener is called. A press beside the popup that is level with its rows is
        // swallowed silently.
        if (motionEvent.getAction() == 0 && (x < 0 || x >= view.getWidth() || y < 0 || y >= view.getHeight())) {
            // y is relative to the popup's top, and the popup hangs just below the anchor. With an
            // anchor height of 120, y = -50 falls on the anchor row and is ignored, while y = -200
            // triggers the callback.
            if (y < 0 - this.popup.anchorView.getHeight() || y >= view.getHeight()) {
                this.listener.onOutsideClick();
            }
            return true;
        }

        // Action 4 is ACTION_OUTSIDE, which the window reports because setOutsideTouchable(true)
        // is set. It gets the same band test as an outside press.
        if (motionEvent.getAction() == 4) {
            if (y < 0 - this.popup.anchorView.getHeight() || y >= view.getHeight()) {
                this.listener.onOutsideClick();
            }
            return true;
        }
        return false;
    }
}
