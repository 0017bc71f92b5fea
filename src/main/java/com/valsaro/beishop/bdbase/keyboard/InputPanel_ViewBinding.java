/*
 * ButterKnife binding that looks up six views by id in the source view and assigns them to the
 * panel's package-visible fields. findRequiredView throws if an id is absent, and the AsType
 * variants also check the view's class. unbind nulls every bound field and the stored target, and
 * a second unbind throws IllegalStateException.
 */
package com.valsaro.beishop.bdbase.keyboard;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.bdbase.R;

public class InputPanel_ViewBinding implements Unbinder {
    private InputPanel target;

    @UiThread
    public InputPanel_ViewBinding(InputPanel target, View source) {
        this.target = target;

        // The quoted field description appears in the exception message when the lookup fails.
        target.mOutSideTouchPlaceHolder = Utils.findRequiredViewAsType(source, R.id.outside_touch_place_holder, "field 'mOutSideTouchPlaceHolder'", Space.class);
        target.mLlInputContainer = Utils.findRequiredView(source, R.id.ll_input_comment, "field 'mLlInputContainer'");
        target.mTvSendComment = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'mTvSendComment'");
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input_comment, "field 'mEtInput'", EditText.class);
        target.mInputClickArea = Utils.findRequiredView(source, R.id.input_click_area, "field 'mInputClickArea'");
        target.mKeyboardPlaceHolder = Utils.findRequiredViewAsType(source, R.id.keyboard_place_holder, "field 'mKeyboardPlaceHolder'", Space.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPanel target = this.target;
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target before the fields is what lets the null check above detect a repeated
        // unbind.
        this.target = null;

        target.mOutSideTouchPlaceHolder = null;
        target.mLlInputContainer = null;
        target.mTvSendComment = null;
        target.mEtInput = null;
        target.mInputClickArea = null;
        target.mKeyboardPlaceHolder = null;
    }
}
