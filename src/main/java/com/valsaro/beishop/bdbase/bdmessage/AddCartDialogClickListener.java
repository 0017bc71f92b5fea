/*
 * Touch listener that closes a MessagePopup on an upward swipe over its content, keeping the press
 * position in the popup's shared touchStartY field.
 */
package com.valsaro.beishop.bdbase.bdmessage;

import android.view.MotionEvent;
import android.view.View;

final class AddCartDialogClickListener implements View.OnTouchListener {

    private MessagePopup popup;

    AddCartDialogClickListener(MessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int touchCurrentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                popup.touchStartY = touchCurrentY;
                break;
            case MotionEvent.ACTION_UP:
                // A negative delta means the finger rose: down at y=120 and up at y=80 gives -40.
                // Returning true consumes the up event, so the content's click listener does not
                // also run.
                if ((touchCurrentY - popup.touchStartY) < 0) {
                    //手指向上滑动时关闭
                    popup.dismiss();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
