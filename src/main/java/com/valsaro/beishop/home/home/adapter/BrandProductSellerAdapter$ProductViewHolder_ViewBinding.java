/*
 * Fills and clears the view fields of a BrandProductSellerAdapter.ProductViewHolder for
 * ButterKnife. The constructor assigns each field from the given source view, and unbind sets them
 * back to null and drops the holder reference. A binding can be unbound only once; a second unbind
 * call throws.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

public class BrandProductSellerAdapter$ProductViewHolder_ViewBinding implements Unbinder {
    private BrandProductSellerAdapter.ProductViewHolder target;

    /**
     * Each Utils.a call receives the source view, the layout id, a text naming the target field
     * and the view class that field holds.
     */
    @UiThread
    public BrandProductSellerAdapter$ProductViewHolder_ViewBinding(BrandProductSellerAdapter.ProductViewHolder target, View source) {
        this.target = target;

        target.sivPro = Utils.a(source, R.id.siv_pro, "field 'sivPro'", SquareImageView.class);
        target.tvPrice = Utils.a(source, R.id.tv_price, "field 'tvPrice'", PriceTextView.class);
        target.tvCommissionDesc = Utils.a(source, R.id.tv_commission_desc, "field 'tvCommissionDesc'", TextView.class);
        target.tvCommissionValue = Utils.a(source, R.id.tv_commission_value, "field 'tvCommissionValue'", TextView.class);
        target.llContainer = Utils.a(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BrandProductSellerAdapter.ProductViewHolder target = this.target;
        // A null target means unbind has already run, so a second call fails loudly instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sivPro = null;
        target.tvPrice = null;
        target.tvCommissionDesc = null;
        target.tvCommissionValue = null;
        target.llContainer = null;
    }
}
