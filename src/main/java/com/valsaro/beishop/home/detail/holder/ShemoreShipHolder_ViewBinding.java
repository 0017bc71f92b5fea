/*
 * ButterKnife Unbinder for ShemoreShipHolder that assigns its four views from the inflated root
 * and clears them on unbind.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class ShemoreShipHolder_ViewBinding implements Unbinder {
    private ShemoreShipHolder holder;

    @UiThread
    public ShemoreShipHolder_ViewBinding(ShemoreShipHolder shemoreShipHolder, View view) {
        this.holder = shemoreShipHolder;
        shemoreShipHolder.tvTag = Utils.findRequiredViewAsType(view, R.id.tv_tag, "field 'tvTag'", TextView.class);
        shemoreShipHolder.ivIcon = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        shemoreShipHolder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        shemoreShipHolder.ivArrow = Utils.findRequiredViewAsType(view, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShemoreShipHolder shemoreShipHolder = this.holder;
        // Calling unbind twice throws IllegalStateException, because the first call already nulled
        // holder.
        if (shemoreShipHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        shemoreShipHolder.tvTag = null;
        shemoreShipHolder.ivIcon = null;
        shemoreShipHolder.tvContent = null;
        shemoreShipHolder.ivArrow = null;
    }
}
