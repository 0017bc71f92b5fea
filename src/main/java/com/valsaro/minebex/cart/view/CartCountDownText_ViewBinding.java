/*
 * Binds CartCountDownText's nine TextView fields. The constructor looks up each required view by
 * id in source and assigns it to the target's package-private field, and unbind sets every one
 * back to null. unbind works only once per binder.
 */
package com.valsaro.minebex.cart.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class CartCountDownText_ViewBinding implements Unbinder {
    private CartCountDownText target;

    @UiThread
    public CartCountDownText_ViewBinding(CartCountDownText target, View source) {
        this.target = target;

        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_desc, "field 'mTvDesc'", TextView.class);
        target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_countdown_day, "field 'mTvDay'", TextView.class);
        target.mTvDayDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_day_desc, "field 'mTvDayDesc'", TextView.class);
        target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_countdown_hour, "field 'mTvHour'", TextView.class);
        target.mTvHourDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_hour_desc, "field 'mTvHourDesc'", TextView.class);
        target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_countdown_minute, "field 'mTvMinute'", TextView.class);
        target.mTvMinuteDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_minute_desc, "field 'mTvMinuteDesc'", TextView.class);
        target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_countdown_second, "field 'mTvSecond'", TextView.class);
        target.mTvSecondDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_second_desc, "field 'mTvSecondDesc'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies target to a local and nulls the field first, so a second unbind sees null and
        // throws IllegalStateException instead of clearing again.
        CartCountDownText target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field assigned in the constructor, leaving them null until a new binding
        // assigns them.
        target.mTvDesc = null;
        target.mTvDay = null;
        target.mTvDayDesc = null;
        target.mTvHour = null;
        target.mTvHourDesc = null;
        target.mTvMinute = null;
        target.mTvMinuteDesc = null;
        target.mTvSecond = null;
        target.mTvSecondDesc = null;
    }
}
