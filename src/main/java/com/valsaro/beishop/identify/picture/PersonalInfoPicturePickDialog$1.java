package com.valsaro.beishop.identify.picture;

import android.view.View;

/**
 * Click listener that only dismisses the dialog it was constructed with.
 */
public final class PersonalInfoPicturePickDialog$1
    implements View.OnClickListener
{

    private PersonalInfoPicturePickDialog dialog;

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    public PersonalInfoPicturePickDialog$1(PersonalInfoPicturePickDialog personalinfopicturepickdialog)
    {
        dialog = personalinfopicturepickdialog;
    }
}
