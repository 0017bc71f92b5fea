/*
 * Fills the fragment's five view fields by resource id from the inflated view. `unbind` nulls them
 * again and throws if it runs a second time.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.mine.R;

public class VerifyBindAlipayAccountFragment_ViewBinding implements Unbinder {
    private VerifyBindAlipayAccountFragment target;

    @UiThread
    public VerifyBindAlipayAccountFragment_ViewBinding(VerifyBindAlipayAccountFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field when the id is missing from the
        // layout or the view has another type.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", HBTopbar.class);
        target.mTvTopDesc = Utils.findRequiredViewAsType(source, R.id.phone_num_promt, "field 'mTvTopDesc'", TextView.class);
        target.mTvSmsCode = Utils.findRequiredViewAsType(source, R.id.require_code, "field 'mTvSmsCode'", TextView.class);
        target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_sms_code, "field 'mEdtCode'", EditText.class);
        target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mTvCommit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyBindAlipayAccountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second `unbind` call hit the exception above instead
        // of silently repeating.
        this.target = null;

        target.mTopbar = null;
        target.mTvTopDesc = null;
        target.mTvSmsCode = null;
        target.mEdtCode = null;
        target.mTvCommit = null;
    }
}
