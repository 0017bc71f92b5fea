package com.valsaro.beishop.home.detail;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.beishop.home.R;

/**
 * Fades out the whole toast, then hides it and stops the countdown timer.
 */
final class CountdownToast$5 implements Runnable {
    final CountdownToast owner;

    CountdownToast$5(CountdownToast owner) {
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
                if (owner.toastLayout.getVisibility() == View.VISIBLE) {
                    owner.toastLayout.setVisibility(View.GONE);
                }
                // Cancelling after the fade keeps ticks from updating the toast once it is hidden.
                if (owner.bubbleHelper != null) {
                    owner.bubbleHelper.cancel();
                }
            }
        });
        // Unlike the listener's check, this call assumes toastLayout is non-null.
        owner.toastLayout.startAnimation(animOut);
    }
}
