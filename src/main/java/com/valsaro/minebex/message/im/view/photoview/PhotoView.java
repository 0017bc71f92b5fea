package com.valsaro.minebex.message.im.view.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片，单击回调 OnPhotoTapListener
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    /**
     * A null listener is allowed; taps are then consumed but nothing is called.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the attacher, which decides whether the event is consumed.
        return attacher.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The zoom matrix is applied on top of the scale type's own fitting.
        canvas.save();
        canvas.concat(attacher.matrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
