package com.valsaro.beishop.home.detail;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.detail.model.NewSellerGuideModel;

/**
 * Open button: always dismisses, and only navigates and logs when the step has a target.
 */
final class NewSellerGuideFragment$2 implements View.OnClickListener {
    private NewSellerGuideFragment fragment;

    private NewSellerGuideModel.NewSellerGuideStep step;

    NewSellerGuideFragment$2(NewSellerGuideFragment fragment, NewSellerGuideModel.NewSellerGuideStep step) {
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
        // An empty or null target only closes the dialog, with no navigation and no tracking
        // event.
        if (!TextUtils.isEmpty(step.target)) {
            UrlRouter.navigate(fragment.getContext(), step.target, null);
            PageTracker.getInstance().trackEvent(null, "新店主蒙层开启按钮点击", null);
        }
    }
}
