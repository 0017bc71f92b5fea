/*
 * Looks up the four views MaterialAndRatingHolder needs in the inflated source view and assigns
 * them to its fields; unbind clears them again.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class MaterialAndRatingHolder_ViewBinding implements Unbinder {
    private MaterialAndRatingHolder target;

    @UiThread
    public MaterialAndRatingHolder_ViewBinding(MaterialAndRatingHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // names the field in its message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_material_and_rating, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_material_and_rating, "field 'mTvDesc'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_meterial_and_rating, "field 'mRecyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredView(source, R.id.pdtdetail_recommend_content, "field 'mContainer'");
    }

    /**
     * Valid once per binding: target is nulled first, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MaterialAndRatingHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mRecyclerView = null;
        target.mContainer = null;
    }
}
