// Stand-in for overscroll-decor's bounce effect (me.everything:overscroll-decor-android, not on Maven Central):
// a drag past either end of the view moves it with resistance and it springs back on release.
package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class OverScrollBounceEffectDecoratorBase implements IOverScrollDecor, View.OnTouchListener {
    private static final float DRAG_RATIO = 3f;
    private final IOverScrollDecoratorAdapter adapter;
    private final boolean horizontal;
    private IOverScrollUpdateListener listener;
    private float lastPos, startPos;
    private int state;

    OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter adapter, boolean horizontal) {
        this.adapter = adapter;
        this.horizontal = horizontal;
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public View getView() {
        return adapter.getView();
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float pos = horizontal ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state != 1 && state != 2) {
                    float delta = pos - lastPos;
                    lastPos = pos;
                    if (delta > 0 && adapter.isInAbsoluteStart()) state = 1;
                    else if (delta < 0 && adapter.isInAbsoluteEnd()) state = 2;
                    else return false;
                    startPos = pos;
                }
                float offset = (pos - startPos) / DRAG_RATIO;
                if (state == 1 ? offset < 0 : offset > 0) {
                    translate(0);
                    report(state = 0, 0);
                    lastPos = pos;
                    return false;
                }
                translate(offset);
                report(state, offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == 1 || state == 2) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                lastPos = pos;
                return false;
        }
    }

    private void bounceBack() {
        View view = adapter.getView();
        state = 3;
        ValueAnimator animator = ValueAnimator.ofFloat(horizontal ? view.getTranslationX() : view.getTranslationY(), 0f).setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                translate(value);
                report(3, value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = 0;
                report(0, 0);
            }
        });
        animator.start();
    }

    private void translate(float offset) {
        if (horizontal) adapter.getView().setTranslationX(offset);
        else adapter.getView().setTranslationY(offset);
    }

    private void report(int state, float offset) {
        if (listener != null) listener.onOverScrollUpdate(this, state, offset);
    }
}
