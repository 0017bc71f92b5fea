/*
 * DrawerLayout subclass that lets its drawer span the full width. While the right drawer is open,
 * it takes over drags that are mostly horizontal. Every constructor runs the same setup: it zeroes
 * the parent's minimum drawer margin through reflection and caches the touch slop that the
 * intercept logic measures against.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valsaro.minebex.utils.LogUtils;

import java.lang.reflect.Field;

public class FillWidthDrawerLayout extends DrawerLayout {

    public FillWidthDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawerAndSlop();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawerAndSlop();
    }

    public FillWidthDrawerLayout(Context context) {
        super(context);
        initDrawerAndSlop();
    }

    private void initDrawerAndSlop() {
        // Remove the drawer's minimum margin so it can fill the whole width
        try {
            // Looks up the private field on the direct superclass. If the field is missing or
            // inaccessible, the stack trace is printed and the default margin stays.
            Field field = getClass().getSuperclass().getDeclaredField("mMinDrawerMargin");
            field.setAccessible(true);
            field.setInt(this, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Slop in pixels. onInterceptTouchEvent squares it so it can compare distances without a
        // square root.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private int touchSlop;
    /**
     * Down position of the current gesture. It is recorded only while the right drawer is open.
     */
    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (isDrawerOpen(Gravity.RIGHT)) {
                float x = ev.getX();
                float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = x;
                        downY = y;
                        break;
                    }
                    // A move counts once its squared distance exceeds the squared slop, and it is
                    // then intercepted only if mostly horizontal. With a slop of 8, a move 6 right
                    // and 6 down gives 72, which is more than 64; xDiff equals yDiff, so false is
                    // returned without asking DrawerLayout.
                    case MotionEvent.ACTION_MOVE: {
                        int xDiff = (int) Math.abs(x - downX);
                        int yDiff = (int) Math.abs(y - downY);
                        int slop = touchSlop * touchSlop;
                        int diff = xDiff * xDiff + yDiff * yDiff;
                        if (diff > slop) {
                            LogUtils.log("FillWidthDrawerLayout", "diff: " + diff + ",slop: " + slop + ",xDiff: " + xDiff + ",yDiff: " + yDiff);
                            return xDiff > yDiff;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            // Smaller moves, other actions and a closed right drawer all fall through to
            // DrawerLayout's own intercept decision.
            LogUtils.log("FillWidthDrawerLayout", "onInterceptTouchEvent: " + super.onInterceptTouchEvent(ev));
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // DrawerLayout handles the event, but true is returned whatever it decides, so this layout
        // consumes every touch stream that reaches it.
        super.onTouchEvent(ev);
        return true;
    }
}
