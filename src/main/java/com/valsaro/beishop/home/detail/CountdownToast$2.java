package com.valsaro.beishop.home.detail;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.beishop.home.R;

/**
 * Fades out the first-info layout and hides it once the fade ends.
 */
final class CountdownToast$2 implements Runnable {
    final CountdownToast owner;

    CountdownToast$2(CountdownToast owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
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
                // The null check is only in the end callback; startAnimation below needs
                // firstInfoLayout to be non-null.
                if (owner.firstInfoLayout != null && owner.firstInfoLayout.getVisibility() == View.VISIBLE) {
                    owner.firstInfoLayout.setVisibility(View.GONE);
                }
            }
        });
        // GONE is set only after the animation ends, so the fade stays visible until then.
        owner.firstInfoLayout.startAnimation(animOut);
    }
}
