/*
 * Butter Knife binding for ChoiceHolder: the constructor finds the four required views (content,
 * title, title icon, tip) in the source view and assigns them to the holder, failing if any is
 * missing or of the wrong type. unbind nulls the target first and then the four fields, and a
 * second call throws IllegalStateException.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class ChoiceHolder_ViewBinding implements Unbinder {
    private ChoiceHolder target;

    @UiThread
    public ChoiceHolder_ViewBinding(ChoiceHolder target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvTitle = null;
        target.ivTitle = null;
        target.tvTip = null;
    }
}
