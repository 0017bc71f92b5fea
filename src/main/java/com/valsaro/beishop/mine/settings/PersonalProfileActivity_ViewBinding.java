/*
 * Binds the top bar and profile text box of PersonalProfileActivity from a root view, failing at
 * once when either required id is absent, and nulls both fields on unbind.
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

public class PersonalProfileActivity_ViewBinding implements Unbinder {
    private PersonalProfileActivity target;

    @UiThread
    public PersonalProfileActivity_ViewBinding(PersonalProfileActivity target, View source) {
        this.target = target;

        // The top bar is looked up as hb_topBar here, a different id spelling from the hb_topbar
        // bound for the nickname screen.
        target.mHbTopBar = Utils.findRequiredViewAsType(source, R.id.hb_topBar, "field 'mHbTopBar'", HBTopbar.class);
        target.etProfile = Utils.findRequiredViewAsType(source, R.id.et_profile, "field 'etProfile'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalProfileActivity target = this.target;
        // Unbinding twice throws because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHbTopBar = null;
        target.etProfile = null;
    }
}
