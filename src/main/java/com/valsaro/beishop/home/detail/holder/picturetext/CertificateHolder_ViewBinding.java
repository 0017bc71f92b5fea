/*
 * Butter Knife binding for CertificateHolder: the constructor finds the required image view in the
 * source view and assigns it to the holder, and unbind clears that reference. A second unbind
 * throws IllegalStateException because the target was already nulled.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class CertificateHolder_ViewBinding implements Unbinder {
    private CertificateHolder target;

    @UiThread
    public CertificateHolder_ViewBinding(CertificateHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificateHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
    }
}
