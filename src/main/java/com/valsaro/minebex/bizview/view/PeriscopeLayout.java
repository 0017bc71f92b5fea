/*
 * Spawns floating bubble images. Each bubble fades and scales in at the bottom centre, then
 * follows a random cubic Bézier path to the top while fading out, and is removed when its
 * animation ends. addBubble does nothing until setDrawables has supplied resource ids and
 * onMeasure has cached a non-zero size; that cached size gives the path's start and end and bounds
 * its random control points. Each bubble gets its own animators and listeners, so several can be
 * in flight at once.
 */
package com.valsaro.minebex.bizview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    static {
        int[] defaultDrawables = { R.drawable.img_live_bubble1, R.drawable.img_live_bubble2,
                R.drawable.img_live_bubble3, R.drawable.img_live_bubble4, R.drawable.img_live_bubble5, R.drawable.img_live_bubble6,
                R.drawable.img_live_bubble7, R.drawable.img_live_bubble8, R.drawable.img_live_bubble9, R.drawable.img_live_bubble10,
                R.drawable.img_live_bubble11 };
    }

    /**
     * Resource ids, one picked at random per bubble; while null, addBubble returns at once.
     */
    private int[] drawables;
    /**
     * Filled by initInterpolators in every constructor; addBubble picks index 0 to 3 at random.
     */
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Random random = new Random();
    private int measuredHeight, measuredWidth;
    /**
     * In dp; converted to pixels each time it is used.
     */
    private float iconSize = 20;

    public PeriscopeLayout(Context context) {
        super(context);
        initInterpolators();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolators();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolators();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInterpolators();
    }

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    private void initInterpolators() {
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Cached so that addBubble and randomPoint can run outside a layout pass; both stay 0
        // until the first measure.
        measuredHeight = getMeasuredHeight();
    }

    public void setIconSize(float size) {
        this.iconSize = size;
    }

    public final void addBubble() {
        if (drawables == null) {
            return;
        }
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }
        final ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawables[random.nextInt(drawables.length)]);
        final LayoutParams lp = new LayoutParams(CommonUtil.dpToPxAppContext(iconSize), CommonUtil.dpToPxAppContext(iconSize));
        // These rules only place the bubble for the scale-in phase; once the path animator runs,
        // setX and setY override the position.
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        iv.setLayoutParams(lp);

        addView(iv);

        final ObjectAnimator alpha = ObjectAnimator.ofFloat(iv, View.ALPHA, 0.2f, 1f);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, View.SCALE_X, 0.2f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, View.SCALE_Y, 0.2f, 1f);
        final AnimatorSet scaleInSet = new AnimatorSet();
        scaleInSet.setDuration(500);
        scaleInSet.setInterpolator(new LinearInterpolator());
        scaleInSet.playTogether(alpha, scaleX, scaleY);
        scaleInSet.setTarget(iv);

        // Start control y falls in [0, height/2) and end control y in [0, height), so each path
        // bends at random on its way up.
        final TypeEvaluator evaluator = new BezierEvaluator(randomPoint(2), randomPoint(1));
        final ViewGroup.LayoutParams bottomLp = iv.getLayoutParams();
        // Path runs from bottom centre to top centre at the same x; e.g. width 1000, height 800
        // and a 60 px bubble give start (470, 740) and end (470, 0).
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, new PointF(
                        (measuredWidth-bottomLp.width)/2, measuredHeight-bottomLp.height),
                new PointF((measuredWidth-bottomLp.width)/2, 0));
        valueAnimator.addUpdateListener(new PointUpdateListener(iv));
        valueAnimator.setTarget(iv);
        valueAnimator.setDuration(3000);

        final AnimatorSet set = new AnimatorSet();
        // Runs 500 ms of scale-in, then 3000 ms of travel; the interpolator set on the outer set
        // applies to its child animations.
        set.playSequentially(scaleInSet, valueAnimator);
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(iv);
        // Removes the bubble when the whole sequence ends, so finished bubbles don't pile up as
        // children.
        set.addListener(new RemoveViewListener(iv));
        set.start();
    }

    /**
     * x falls in [size/2, width - size/2) by raising low values to size/2; y falls in [0,
     * height/level). E.g. width 300, size 60: nextInt(270) gives 0..269, and values under 30
     * become 30.
     */
    private PointF randomPoint(int level) {
        final PointF point = new PointF();
        final int size = CommonUtil.dpToPxAppContext(iconSize);
        int x = (measuredWidth - (size/2)) > 0 ? random.nextInt(measuredWidth - (size/2)) : 0;
        point.x = x < (size/2) ? (size/2) : x;
        point.y = measuredHeight > 0 ? random.nextInt(measuredHeight / level) : 0;
        return point;
    }

    /**
     * Moves its bubble along the evaluated curve; the bubble is fixed at construction.
     */
    final class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;
        private  PeriscopeLayout outer = PeriscopeLayout.this;

        public PointUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // Alpha falls from 1 to 0 as the path animation advances.
            view.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Detaches its bubble from the enclosing layout once the animation ends.
     */
    final class RemoveViewListener extends AnimatorListenerAdapter {
        private View view;
        private PeriscopeLayout outer = PeriscopeLayout.this;

        public RemoveViewListener(View view) {
            this.view = view;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            outer.removeView(view);
        }
    }
}
