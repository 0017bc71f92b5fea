/*
 * A draggable view kept in a WindowManager window, whose touches go to a GestureDetector that
 * calls back into this class. During a drag, onScroll moves the window's layoutParams by the raw
 * finger movement since the last event and keeps it within the screen. On finger up, onTouchEvent
 * snaps x to the left or right edge. A single tap opens returnTarget through HBRouter. The fields
 * context, gestureDetector, windowManager and layoutParams must be set before any touch arrives,
 * because each touch path uses them.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.minebex.utils.CommonUtil;

/**
 * 悬浮窗，可自由拖动，自动吸边。
 */
public final class FloatingEntryView extends FrameLayout implements GestureDetector.OnGestureListener {

    private Context context;
    private GestureDetector gestureDetector;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View playerView;
    private PermissionListener permissionListener;
    private float downX, downY;
    private String returnTarget;
    /**
     * Static, so one flag is shared by every instance and read through isPermissionGranted.
     */
    private static boolean permissionGranted;

    /**
     * 设置悬浮窗点击回弹 target
     */
    public final void setReturnTarget(String target) {
        this.returnTarget = target;
    }

    /**
     * 设置回调
     */
    public final void setOnPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }

    /**
     * 获取悬浮窗内的播放器
     */
    public final View getPlayerView() {
        return playerView;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (layoutParams.x < (BaseUtils.getScreenWidth(context)) / 2 - CommonUtil.dp2px(61f)) {
                layoutParams.x = CommonUtil.dp2px(12f);
            } else {
                layoutParams.x = BaseUtils.getScreenWidth(context) - CommonUtil.dp2px(122f);
            }
            windowManager.updateViewLayout(this, layoutParams);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        downX = e.getRawX();
        downY = e.getRawY();
        // Returning true here claims the gesture so later move and up events arrive.
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        //主动点击时回弹
        if (!TextUtils.isEmpty(returnTarget)) {
            // CLEAR_TOP together with SINGLE_TOP asks Android to bring back a running instance of
            // the target activity, clearing the activities above it, rather than stacking a new
            // copy.
            HBRouter.open(context, returnTarget, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float moveX = e2.getRawX();
        float moveY = e2.getRawY();
        float av_x = moveX - downX;
        float av_y = moveY - downY;
        layoutParams.x += av_x;
        layoutParams.y += av_y;
        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        }
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
        if (layoutParams.x > BaseUtils.getScreenWidth(context)) {
            layoutParams.x = BaseUtils.getScreenWidth(context);
        }
        if (layoutParams.y > BaseUtils.getScreenHeight(context)) {
            layoutParams.y = BaseUtils.getScreenHeight(context);
        }

        windowManager.updateViewLayout(this, layoutParams);
        downX = moveX;
        downY = moveY;
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    protected FloatingEntryView() {
        super(null);
    }

    public interface PermissionListener {

    }
}
