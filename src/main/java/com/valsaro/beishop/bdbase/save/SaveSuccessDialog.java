/*
 * Bottom sheet dialog whose title, action text, icon and content view are public fields, none of
 * them assigned by this class; DismissClickListener closes it.
 */
package com.valsaro.beishop.bdbase.save;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SaveSuccessDialog extends BottomSheetDialog {

    public TextView titleText;
    public TextView actionText;
    public ImageView iconImage;
    public View contentView;

    public SaveSuccessDialog(@NonNull Context context) {
        super(context);
    }
}
