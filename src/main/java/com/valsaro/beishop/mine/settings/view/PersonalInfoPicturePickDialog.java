/*
 * A bottom sheet dialog that exposes four option views as public fields for callers to fill in and
 * wire, plus a listener that only dismisses the dialog it was given.
 */
package com.valsaro.beishop.mine.settings.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PersonalInfoPicturePickDialog extends BottomSheetDialog {

    /**
     * These fields stay null until assigned, because the constructor sets none of them.
     */
    public View takePhotoView;
    public View chooseFromAlbumView;
    public View deleteView;
    public View cancelView;

    public PersonalInfoPicturePickDialog(@NonNull Context context) {
        super(context);
    }

    public static final class DismissClickListener implements View.OnClickListener {
        private PersonalInfoPicturePickDialog dialog;

        public DismissClickListener(PersonalInfoPicturePickDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
        }
    }
}
