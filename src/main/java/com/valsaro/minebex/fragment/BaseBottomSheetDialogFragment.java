/*
 * Material bottom-sheet dialog fragment base that holds a private list of API requests. Dismissal
 * is passed straight to BottomSheetDialogFragment with no added behaviour.
 */
package com.valsaro.minebex.fragment;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出层
 *
 */

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private List<BaseApiRequest> requests = new ArrayList<>();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


}
