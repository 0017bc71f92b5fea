/*
 * Declares a bottom-sheet dialog type with only a protected no-argument constructor.
 */
package com.valsaro.beishop.home.detail.view;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MaterialPicturePickDialog extends BottomSheetDialog {

    protected MaterialPicturePickDialog() {
        super(null);
    }
}
