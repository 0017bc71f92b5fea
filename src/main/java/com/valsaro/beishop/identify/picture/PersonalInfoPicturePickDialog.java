/*
 * Bottom sheet for choosing a picture source, whose dismiss, camera, album, cancel and content
 * views are public fields the caller assigns and wires, since the constructor sets none of them.
 */
package com.valsaro.beishop.identify.picture;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PersonalInfoPicturePickDialog extends BottomSheetDialog {

    public View dismissView;

    public View cameraView;

    public View albumView;

    public View cancelView;

    public View contentView;

    public PersonalInfoPicturePickDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Closes the dialog passed to its constructor on any click, whichever view it is attached to.
     */
    public static final class DismissClickListener
        implements View.OnClickListener
    {

        private PersonalInfoPicturePickDialog dialog;

        @Override
        public final void onClick(View view)
        {
            dialog.dismiss();
        }

        public DismissClickListener(PersonalInfoPicturePickDialog personalinfopicturepickdialog)
        {
            dialog = personalinfopicturepickdialog;
        }
    }
}
