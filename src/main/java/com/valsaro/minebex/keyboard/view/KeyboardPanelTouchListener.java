/*
 * Retargets the shared KeyboardPanel when a KeyboardEditText is tapped; that field's onTouch calls
 * it on UP. A repeat tap from the same field while the key view is visible reloads the current
 * layout. Any other tap makes the panel adopt the tapped field and the category captured when this
 * listener was created.
 */
package com.valsaro.minebex.keyboard.view;

import android.view.MotionEvent;
import android.view.View;

import com.valsaro.minebex.keyboard.KeyboardEditText;

final class KeyboardPanelTouchListener implements KeyboardPanel.OnEditTextTouchListener {

    private KeyboardPanel keyboardPanel;
    private int keyboardType;

    KeyboardPanelTouchListener(KeyboardPanel keyboardPanel, int keyboardType) {
        this.keyboardPanel = keyboardPanel;
        this.keyboardType = keyboardType;
    }

    @Override
    public void onEditTextTouch(KeyboardEditText view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (view == keyboardPanel.targetEditText && keyboardPanel.numberKeyboardView.getVisibility() == View.VISIBLE) {
                    keyboardPanel.setKeyboardType(keyboardPanel.keyboardType);
                } else {
                    keyboardPanel.targetEditText = view;
                    keyboardPanel.setKeyboardType(keyboardType);
                }
                break;
        }
    }

}
