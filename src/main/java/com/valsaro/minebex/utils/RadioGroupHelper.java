/*
 * Makes checking one RadioButton in a set uncheck all the others, without a RadioGroup. Every
 * added button shares one listener, which clears the rest and then forwards the event to
 * externalListener.
 */
package com.valsaro.minebex.utils;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public final class RadioGroupHelper {

    List<RadioButton> buttons = new ArrayList<>();

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the other buttons fires this listener with false, which is ignored, so
            // externalListener only sees checks.
            if (isChecked) {
                for (RadioButton item : buttons) {
                    if (item != buttonView) {
                        item.setChecked(false);
                    }
                }

                if (externalListener != null) {
                    externalListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        }

    };
    public CompoundButton.OnCheckedChangeListener externalListener;

    public final void addButton(RadioButton button) {
        button.setOnCheckedChangeListener(checkListener);
        buttons.add(button);
    }

    public final void clearButtons() {
        // The removed buttons keep the shared listener, so checking one of them still forwards to
        // externalListener.
        buttons.clear();
    }
}
