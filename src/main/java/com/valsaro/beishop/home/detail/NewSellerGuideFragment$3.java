package com.valsaro.beishop.home.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

/**
 * Animation listener that waits after each fade before the next card starts.
 */
final class NewSellerGuideFragment$3 extends AnimatorListenerAdapter {
    final NewSellerGuideFragment fragment;

    NewSellerGuideFragment$3(NewSellerGuideFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public final void onAnimationEnd(Animator animation) {
        // The Handler is bound to the calling thread's looper, here the main thread. The post is
        // never cancelled, so it can still run after the dialog is dismissed.
        new Handler().postDelayed(new NewSellerGuideFragment$3$1(this), 1000);
    }
}
