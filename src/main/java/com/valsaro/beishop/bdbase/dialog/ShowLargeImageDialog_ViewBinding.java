/*
 * Connects ShowLargeImageDialog's annotated fields to views in the inflated layout, and clears
 * them again. The constructor looks up each id in the given root view and casts it to the field's
 * type. unbind() nulls the same fields and the stored target.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.beishop.bdbase.R;

public class ShowLargeImageDialog_ViewBinding implements Unbinder {
    private ShowLargeImageDialog target;

    @UiThread
    public ShowLargeImageDialog_ViewBinding(ShowLargeImageDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, so after
        // construction every bound field is non-null.
        target.imgLoopViewpager = Utils.findRequiredViewAsType(source, R.id.img_loop_viewpager, "field 'imgLoopViewpager'", AdViewPager.class);
        target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
        target.llSavePic = Utils.findRequiredViewAsType(source, R.id.ll_save_pic, "field 'llSavePic'", LinearLayout.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.imgLoopIvBack = Utils.findRequiredViewAsType(source, R.id.img_loop_iv_back, "field 'imgLoopIvBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowLargeImageDialog target = this.target;
        // A second unbind() call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.imgLoopViewpager = null;
        target.llQrcode = null;
        target.llSavePic = null;
        target.llBottomBar = null;
        target.tvPosition = null;
        target.imgLoopIvBack = null;
    }
}
