package com.valsaro.beishop.home.detail;

import android.view.View;

import com.valsaro.minebex.analyse.PageTracker;

/**
 * Close button: dismisses the guide and logs the close click.
 */
final class NewSellerGuideFragment$1 implements View.OnClickListener {
    private NewSellerGuideFragment fragment;

    NewSellerGuideFragment$1(NewSellerGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
        PageTracker.getInstance().trackEvent(null, "新店主蒙层关闭按钮点击", null);
    }
}
