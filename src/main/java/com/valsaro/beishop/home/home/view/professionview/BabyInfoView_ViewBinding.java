/*
 * Looks up each view field of a BabyInfoView by id in the inflated layout and assigns it, then
 * clears those fields again on unbind. Every lookup is required, so a layout lacking one of the
 * ids fails during binding with the quoted field name in the message. unbind works once; a second
 * call throws IllegalStateException because the target reference is already gone.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class BabyInfoView_ViewBinding implements Unbinder {
    private BabyInfoView target;

    @UiThread
    public BabyInfoView_ViewBinding(BabyInfoView target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTitleTag = Utils.findRequiredViewAsType(source, R.id.tv_title_tag, "field 'mTvTitleTag'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyInfoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before clearing the fields is what makes a repeated unbind hit the
        // check above.
        this.target = null;

        target.mIvIcon = null;
        target.mTitleContainer = null;
        target.mTvTitle = null;
        target.mTvTitleTag = null;
        target.mTvDesc = null;
        target.mTvBtn = null;
    }
}
