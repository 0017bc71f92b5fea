/*
 * Binds the three views used by PersonalInfoEditActivity from a root view into its fields, and
 * clears them again on unbind.
 */
package com.valsaro.beishop.mine.settings;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.mine.R;

public class PersonalInfoEditActivity_ViewBinding implements Unbinder {
    private PersonalInfoEditActivity target;

    @UiThread
    public PersonalInfoEditActivity_ViewBinding(PersonalInfoEditActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or, for the typed lookups, if
        // the view has the wrong class.
        target.mHbTopBar = Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mHbTopBar'", HBTopbar.class);
        target.mEtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'mEtInfo'", EditText.class);
        target.mBtnDelete = Utils.findRequiredView(source, R.id.iv_delete, "field 'mBtnDelete'");
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalInfoEditActivity target = this.target;
        // A binding can be cleared once; a second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHbTopBar = null;
        target.mEtInfo = null;
        target.mBtnDelete = null;
    }
}
