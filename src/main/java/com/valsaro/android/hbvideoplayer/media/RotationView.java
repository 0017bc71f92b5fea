/*
 * ImageView that spins its image. From construction, a handler loop adds 5 degrees to
 * rotationAngle every 60 ms and invalidates, and onDraw rotates the canvas about the view's center
 * before drawing. stop cancels the queued tick, which ends the loop.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class RotationView extends ImageView {

    public RotationView(Context context) {
        super(context);
        init();
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private Handler handler;
    /**
     * Starts at 90 and grows without bound; onDraw takes it modulo 360, so after 54 ticks 90 + 270
     * = 360 draws as 0.
     */
    Long rotationAngle = 90L;

    private void init() {
        handler = new RotationHandler(this);
        start();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // save and restore keep the rotation from leaking into later drawing on the same canvas.
        canvas.save();
        /*
         * canvas.rotate(degrees, px, py) 以px, py为中心点旋转
         * 顺时针，逆时针以canvas的x轴为基准线
         */
        canvas.rotate(rotationAngle % 360, getWidth()/2, getHeight()/2);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * 使用handler来不停的在UI线程刷新canvas, 配合onDraw()使每间隔60毫秒就旋转5°
     */
    public final void start() {
        handler.sendEmptyMessage(0);
    }

    public final void stop() {
        handler.removeMessages(0);
    }


    static final class RotationHandler extends Handler {

        /**
         * Held weakly, so the queued messages do not keep the view alive; once the view is
         * collected, the next tick stops the loop.
         */
        private WeakReference<RotationView> viewRef;

        RotationHandler(RotationView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            RotationView view = viewRef.get();
            if (view != null) {
                view.rotationAngle += 5;
                view.invalidate();
                sendEmptyMessageDelayed(0, 60);
            }
        }
    }
}
