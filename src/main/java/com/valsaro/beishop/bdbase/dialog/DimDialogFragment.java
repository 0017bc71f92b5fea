package com.valsaro.beishop.bdbase.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valsaro.beishop.bdbase.AppUtils;
import com.valsaro.beishop.bdbase.R;

/**
 * Dialog fragment on a dimmed, transparent window without a title; screenWidth lets the content
 * size itself to the screen.
 */
public class DimDialogFragment extends DialogFragment {
    protected int screenWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is created, so that it takes effect.
        setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        // The width is read once at creation and is not updated later.
        screenWidth = AppUtils.getScreenWidth(requireContext());
    }
}
