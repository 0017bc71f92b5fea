/*
 * Loading header for a pull-to-refresh list that switches between an arrow image and an
 * indeterminate progress spinner. The constructor inflates one header layout for every scroll
 * direction, finds the inner frame, spinner and arrow, then builds a pair of 150 ms rotations that
 * flip the arrow by 180 degrees and back. The overridden state hooks of BaseLoadingLayout work on
 * the same two views: releaseToRefresh and pullToRefresh drive the arrow's flip, refreshing swaps
 * the arrow for the spinner, and reset restores the idle look. getContentSize reports the inner
 * frame's height as the header size.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.beishop.bdbase.R;

public class ShoppePtrLoadingLayout extends BaseLoadingLayout {

    static final int FLIP_ANIMATION_DURATION = 150;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    protected FrameLayout mInnerLayout;

    protected final ProgressBar mHeaderProgress;
    protected final ImageView mHeaderImage;

    private final Animation mRotateAnimation;
    private final Animation mResetRotateAnimation;

    /**
     * @param context Context
     */
    public ShoppePtrLoadingLayout(Context context, final com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);

        // Every orientation, the default included, inflates the same vertical header layout.
        switch (scrollDirection) {
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.ptr_shoppe_viewheader, this);
                break;
        }
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);

        mHeaderProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.global_pull_2_refresh_progress_bar));

        mHeaderImage.setVisibility(View.VISIBLE);

        ar.recycle();

        // reset touches only the spinner and arrow found above, so it can run before the
        // animations are created.
        reset();

        // Now construct the Animations
        int direction = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

        // Pivoting at 0.5 of the image's own width and height turns the arrow about its centre,
        // and fill-after keeps it at the end angle once the animation stops.
        mRotateAnimation = new RotateAnimation(0, (float) direction, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        // This runs the flip in reverse, from the flipped angle back to 0.
        mResetRotateAnimation = new RotateAnimation((float) direction, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    @Override
    public final int getContentSize() {
        switch (mScrollDirection) {
            case VERTICAL:
            default:
                // The header's size is the inner frame's height, so it is 0 until that frame has
                // been laid out.
                return mInnerLayout.getHeight();
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        // The identity check makes the arrow rotate back only when the flip was the last animation
        // started on it, so a pull that never reached the release point starts nothing.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public void refreshing() {
        // Clearing the animation drops the kept flip angle before the arrow is hidden and the
        // spinner is shown.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void releaseToRefresh() {
        // The flip stays attached to the image even after it is made invisible, which is what lets
        // pullToRefresh recognise it.
        mHeaderImage.startAnimation(mRotateAnimation);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void reset() {
        // Clearing the animation also discards the fill-after angle, so the arrow returns to 0
        // degrees; the spinner is set to GONE so it takes no space.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation direction, int scrollY) {
    }
}
