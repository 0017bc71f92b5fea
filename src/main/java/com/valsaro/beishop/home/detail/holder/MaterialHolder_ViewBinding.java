/*
 * Looks up the four views MaterialHolder needs in the inflated source view and assigns them to its
 * fields; unbind clears them again.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class MaterialHolder_ViewBinding implements Unbinder {
    private MaterialHolder target;

    @UiThread
    public MaterialHolder_ViewBinding(MaterialHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is missing or the view has the
        // wrong type.
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_title_num, "field 'mTvNum'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mRcyProducts = Utils.findRequiredViewAsType(source, R.id.rcy_material, "field 'mRcyProducts'", RecyclerView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_material_content, "field 'mRlContent'", RelativeLayout.class);
    }

    /**
     * Works once per binding: target is nulled first, so a repeat call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MaterialHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvNum = null;
        target.mTvDesc = null;
        target.mRcyProducts = null;
        target.mRlContent = null;
    }
}
