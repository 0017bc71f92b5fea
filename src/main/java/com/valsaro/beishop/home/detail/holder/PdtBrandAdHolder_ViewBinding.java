/*
 * Looks up the ad image view of PdtBrandAdHolder in the inflated source view and clears it again
 * on unbind.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class PdtBrandAdHolder_ViewBinding implements Unbinder {
    private PdtBrandAdHolder target;

    @UiThread
    public PdtBrandAdHolder_ViewBinding(PdtBrandAdHolder target, View source) {
        this.target = target;

        target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    }

    /**
     * A second call throws IllegalStateException, because target is nulled on the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        PdtBrandAdHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvAd = null;
    }
}
