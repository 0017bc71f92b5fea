/*
 * Binds three views from a ChangePassFragment layout into the fragment's fields when constructed,
 * and clears those fields in unbind. Each field is filled by Utils.a, called with the source view,
 * a view id, a field description and the expected class.
 */
package com.torvilia.obm.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.compat.R;

public class ChangePassFragment_ViewBinding implements Unbinder {
    private ChangePassFragment target;

    @UiThread
    public ChangePassFragment_ViewBinding(ChangePassFragment target, View source) {
        this.target = target;

        target.mEtPass = Utils.a(source, R.id.tv_pass, "field 'mEtPass'", EditText.class);
        target.mEtSure = Utils.a(source, R.id.et_sure, "field 'mEtSure'", EditText.class);
        target.mBtnSure = Utils.a(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePassFragment target = this.target;
        // A second unbind throws because target is already null; nulling target before clearing
        // the fields is what makes this check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPass = null;
        target.mEtSure = null;
        target.mBtnSure = null;
    }
}
