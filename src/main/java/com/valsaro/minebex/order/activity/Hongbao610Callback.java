/*
 * Shows, hides and fills the floating hongbao view from one HongBao610 response, which arrives as
 * the first vararg of invoke. When the response's switch is off the view is hidden; when it is on,
 * the view is shown, its icon is loaded and a click listener bound to this response is attached.
 * The tip text and its arrow stay visible for 5 seconds only on the first display ever, tracked by
 * a preference flag. On later displays they are hidden again right after being set.
 */
package com.valsaro.minebex.order.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.model.HongBao610;
import com.valsaro.minebex.trade.route.VarargsInvoker;
import com.valsaro.minebex.utils.PreferenceUtils;

final class Hongbao610Callback implements VarargsInvoker {
    private Hongbao610Holder holder;
    private TextView textView;
    private View arrowView;
    final View hongbaoView;
    private ImageView iconView;

    Hongbao610Callback(Hongbao610Holder holder, TextView textView, View arrowView, View view, ImageView imageView) {
        this.holder = holder;
        this.textView = textView;
        this.arrowView = arrowView;
        this.hongbaoView = view;
        this.iconView = imageView;
    }

    /**
     * Used both directly and from the delayed runnable; it hides only the tip and arrow, never the
     * whole hongbao view.
     */
    final void hideTip() {
        textView.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
    }

    @Override
    public final Object[] invoke(Object... args) {
        // The caller must pass the HongBao610 (or null) as args[0]; an empty argument array throws
        // before the null check.
        HongBao610 data = (HongBao610) args[0];
        // A null or unsuccessful response returns without touching any view, so whatever was shown
        // before stays.
        if (data == null || !data.success) {
            return null;
        }
        if (data.data._switch) {

            // Read before the flag is written below, so the first successful display sees false
            // and every later one sees true.
            boolean showed = PreferenceUtils.getBooleanOrDefault(hongbaoView.getContext(), "trade.order.hongbao610.showed", false);
            hongbaoView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.data.tip_text)) {
                hideTip();
            } else {
                textView.setText(data.data.tip_text);
                textView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                // the tip stays for a few seconds only the first time it is shown
                if (!showed) {
                    PreferenceUtils.putBoolean(hongbaoView.getContext(), "trade.order.hongbao610.showed", true);
                    // The runnable runs on the view's handler after 5000 ms and hides the tip even
                    // if newer data has been shown meanwhile.
                    hongbaoView.postDelayed(new Runnable() {
                        private Hongbao610Callback callback = Hongbao610Callback.this;

                        @Override
                        public final void run() {
                            callback.hideTip();
                        }
                    }, 5000);
                } else {
                    hideTip();
                }
            }
            ImageLoader.with(hongbaoView.getContext()).load(data.data.icon_url).into(iconView);
            // A fresh listener per response, so a click always opens the target_url of the latest
            // data.
            hongbaoView.setOnClickListener(new Hongbao610ClickListener(this, data));

        } else {
            hongbaoView.setVisibility(View.GONE);
        }

        // Always returns null; the result carries nothing.
        return null;
    }
}
