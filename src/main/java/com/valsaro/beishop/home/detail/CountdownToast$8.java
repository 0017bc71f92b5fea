package com.valsaro.beishop.home.detail;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.beishop.home.R;

/**
 * Fades out the product group layout and hides it when the fade ends.
 */
final class CountdownToast$8 implements Runnable {
    final CountdownToast owner;

    CountdownToast$8(CountdownToast owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // If the group layout is absent, nothing runs and no animation is loaded.
        if (owner.pdtGroupLayout != null) {
            Animation animOut = AnimationUtils.loadAnimation(BaseApplication.getApplication(), R.anim.alpha_out);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                    
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                    
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    if (owner.pdtGroupLayout.getVisibility() == View.VISIBLE) {
                        owner.pdtGroupLayout.setVisibility(View.GONE);
                    }
                }
            });
            owner.pdtGroupLayout.startAnimation(animOut);
        }
    }
}
