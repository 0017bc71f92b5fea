package com.valsaro.beishop.home.detail.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsaro.minebex.utils.CommonUtil;

/**
 * Widens the community toast from 30 dp to its current width over 500 ms, showing the tip text
 * only when done.
 */
public final class ImageGalleryHolder$1 implements Runnable {
    final ImageGalleryHolder holder;

    public ImageGalleryHolder$1(ImageGalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The end width is read when run, so the container must already be laid out or the width
        // is 0.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{CommonUtil.dpToPxAppContext(30.0F), holder.mPdtCommunityToastContainer.getWidth()}).setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mPdtCommunityToastContainer.getLayoutParams();
                // Width is applied per frame through layout params, which triggers a new layout
                // each time.
                layoutParams.width = ((Integer) animation.getAnimatedValue()).intValue();
                holder.mPdtCommunityToastContainer.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // Also runs when the animation is cancelled, since Android calls onAnimationEnd
                // after onAnimationCancel.
                holder.mTvCommunityFriendTip.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                // The tip is hidden during the widening so its text does not show in a clipped
                // container.
                holder.mPdtCommunityToastContainer.setVisibility(View.VISIBLE);
                holder.mTvCommunityFriendTip.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }
}
