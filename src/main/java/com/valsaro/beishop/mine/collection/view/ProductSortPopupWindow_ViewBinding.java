/*
 * Fills the three annotated view fields of a ProductSortPopupWindow from its inflated content
 * view. The matching unbind clears those fields again and can succeed only once per binding.
 */
package com.valsaro.beishop.mine.collection.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

public class ProductSortPopupWindow_ViewBinding implements Unbinder {

    @UiThread
    public ProductSortPopupWindow_ViewBinding(ProductSortPopupWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException that names the field if the id is
        // missing from the layout or the view has a different class.
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
    }

    private ProductSortPopupWindow target;

    @CallSuper
    @Override
    public void unbind() {
        ProductSortPopupWindow target = this.target;
        // A second unbind fails instead of doing nothing, because the target reference is cleared
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlContainer = null;
        target.mRvList = null;
        target.mViewMask = null;
    }
}
