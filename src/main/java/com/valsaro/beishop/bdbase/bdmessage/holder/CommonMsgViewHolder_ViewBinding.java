/*
 * ButterKnife binding for CommonMsgViewHolder. The constructor finds each required view in the
 * source by id and type and writes it into the holder's package-visible fields, and unbind clears
 * those fields again.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.bdbase.R;

public class CommonMsgViewHolder_ViewBinding implements Unbinder {
    private com.valsaro.beishop.bdbase.bdmessage.holder.CommonMsgViewHolder target;

    @UiThread
    public CommonMsgViewHolder_ViewBinding(com.valsaro.beishop.bdbase.bdmessage.holder.CommonMsgViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view has
        // another type.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.valsaro.beishop.bdbase.bdmessage.holder.CommonMsgViewHolder target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvBtn = null;
    }
}
