/*
 * Header for the pull-to-refresh library's loading layout. The constructor inflates a vertical
 * header, chooses colors, a progress drawable and a background image from the ptrTheme ("home" or
 * default) and ptrC2C attributes, and builds two 150 ms rotation animations. The overridden state
 * methods move the header between an arrow and a spinner. pullToRefresh flips the arrow back,
 * releaseToRefresh rotates and hides it, refreshing shows the progress bar, and reset restores the
 * arrow. A static lock object, when set, is passed to the background image of each layout built
 * afterwards.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.valsaro.minebex.base.R;

public class MineBexPtrLoadingLayout extends BaseLoadingLayout {


    /**
     * Shared by all instances and read only in the constructor, so it must be set before a layout
     * is created to take effect on it.
     */
    public static ResourceImageView.ResourceLock sImageResourceSetter;

    static final int FLIP_ANIMATION_DURATION = 150;

    protected final ProgressBar mHeaderProgress;
    private final ImageView mIvVerticalLine;

    private final Animation mRotateAnimation, mResetRotateAnimation;
    private FrameLayout mInnerLayout;
    protected final ImageView mHeaderImage;
    protected final ResourceImageView mBackgroundImage;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private static final String THEME_HOME = "home";
    private static final String THEME_DEFAULT = "default";
    private String mTheme = THEME_DEFAULT;

    protected boolean mC2C;

    public MineBexPtrLoadingLayout(Context context, Mode mode,
                                  Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);
        String theme = a.getString(R.styleable.PullToRefreshMinebex_ptrTheme);
        if (!TextUtils.isEmpty(theme)) {
            mTheme = theme;
        }

        // Only one layout is available, so every scroll direction inflates the vertical header.
        int vertical_res_id = R.layout.ptr_minebex_vertical_header;
        switch (scrollDirection) {
            case VERTICAL:
            default:
                vertical_res_id = R.layout.ptr_minebex_vertical_header;
                break;
        }
        LayoutInflater.from(context).inflate(vertical_res_id, this);

        mIvVerticalLine = (ImageView) findViewById(R.id.pull_to_refresh_vertical_line);
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        mBackgroundImage = (ResourceImageView) findViewById(R.id.iv_background);
        if (sImageResourceSetter != null) {
            mBackgroundImage.setImageResourceSetter(sImageResourceSetter);
        }
        // A missing or empty ptrTheme keeps "default"; any value other than "home" is treated as
        // default.
        if (THEME_HOME.equals(mTheme)) {
            mIvVerticalLine.setBackgroundResource(R.drawable.header_x_img_home);
            mHeaderImage.setImageResource(R.drawable.ptr_minebex_refresh_down_home);
            setBackgroundColor(getResources().getColor(R.color.bg_red_ff709b));

            mHeaderProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(),
                    (R.drawable.global_pull_2_refresh_progress_bar_home)));
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_main8));

            mHeaderProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(),
                    (R.drawable.global_pull_2_refresh_progress_bar)));
        }
        // When ptrC2C is set, the C2C image replaces the themed background image whatever the
        // theme.
        mC2C = a.getBoolean(R.styleable.PullToRefreshMinebex_ptrC2C, false);
        if (mC2C) {
            mBackgroundImage.setImageResource(R.drawable.img_c2c_refresh_down);
        } else {
            if (THEME_HOME.equals(mTheme)) {
                mBackgroundImage.setImageResource(R.drawable.ptr_minebex_header_img_home);
            } else {
                mBackgroundImage.setImageResource(R.drawable.ptr_minebex_header_img);
            }
        }
        mHeaderImage.setVisibility(View.VISIBLE);

        a.recycle();
        // Starts in the idle state, with the arrow shown and the progress bar hidden.
        reset();

        // PULL_FROM_START flips the arrow by −180°, other modes by 180°; the reset animation plays
        // the same angle back to 0. setFillAfter keeps the final angle after the 150 ms run, so
        // the arrow stays flipped until cleared.
        int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;

        mRotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation =
                new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    public void setPtrDrawable(@DrawableRes int resId) {
        mBackgroundImage.setImageResource(resId);
    }

    /**
     * Replaces the theme color set in the constructor with the given drawable as the whole header
     * background.
     */
    public void setPtrBackgroundDrawable(@DrawableRes int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        ViewCompat.setBackground(this, drawable);
    }

    /**
     * The inner frame's current height, used for every direction; it is 0 before the first layout.
     */
    @Override
    public final int getContentSize() {
        switch (mScrollDirection) {
            case VERTICAL:
            default:
                return mInnerLayout.getHeight();
        }
    }

    /**
     * Pull distance has no visual effect on this header.
     */
    @Override
    public final void onPull(float scaleOfLayout) {
    }

    @Override
    public final void pullToRefresh() {
        // Reverses only when the flip animation is the one attached, so an arrow at rest is not
        // spun back.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public final void releaseToRefresh() {
        mHeaderImage.startAnimation(mRotateAnimation);
        //手指释放后，loading开始旋转，屏蔽原先箭头转向
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void headerScroll(Orientation orientation, int pullToRefreshHeight) {
        // ignore
    }

    @Override
    public final void refreshing() {
        // clearAnimation drops the filled-after rotation, so the arrow shows unrotated the next
        // time it is made visible.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void reset() {
        // Restores the idle look from any state; calling it repeatedly has the same result.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

}
