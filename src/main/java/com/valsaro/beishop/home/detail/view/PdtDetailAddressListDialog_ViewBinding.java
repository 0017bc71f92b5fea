/*
 * Binds the dialog's four view fields to views in the inflated layout and clears them again. The
 * constructor looks up each id in source and fails, naming the field, if a view is missing or, for
 * the list and the empty view, of the wrong type; ButterKnife.bind in initView reaches it through
 * this class's name. unbind nulls the fields and may run only once.
 */
package com.valsaro.beishop.home.detail.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.home.R;

public class PdtDetailAddressListDialog_ViewBinding implements Unbinder {
    private PdtDetailAddressListDialog target;

    @UiThread
    public PdtDetailAddressListDialog_ViewBinding(PdtDetailAddressListDialog target, View source) {
        this.target = target;

        target.mTvClose = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose'");
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mViewAddAddress = Utils.findRequiredView(source, R.id.tv_add_address, "field 'mViewAddAddress'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PdtDetailAddressListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvClose = null;
        target.mRvList = null;
        target.mEmptyView = null;
        target.mViewAddAddress = null;
    }
}
