package com.valsaro.beishop.mine.settings.view;

import android.view.View;

/**
 * This click handler only dismisses the dialog it was given and does nothing else.
 */
public final class PersonalInfoPicturePickDialog$1 implements View.OnClickListener {
    private PersonalInfoPicturePickDialog dialog;

    public PersonalInfoPicturePickDialog$1(PersonalInfoPicturePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
