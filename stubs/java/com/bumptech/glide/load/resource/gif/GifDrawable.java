// Stand-in for Glide 4's GifDrawable (com.github.bumptech.glide): plays a GIF through android.graphics.Movie,
// or shows its first frame where Movie cannot decode it.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

import com.bumptech.glide.load.resource.d.c;

public class GifDrawable extends c implements Animatable {
    private final Movie movie;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long startTime;
    private boolean running;

    private GifDrawable(Movie movie, Bitmap firstFrame) {
        this.movie = movie;
        this.firstFrame = firstFrame;
    }

    public static GifDrawable decode(byte[] data) {
        Bitmap first = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (first == null) throw new IllegalStateException("cannot decode GIF");
        Movie movie = Movie.decodeByteArray(data, 0, data.length);
        return new GifDrawable(movie != null && movie.duration() > 0 ? movie : null, first);
    }

    @Override
    public Bitmap a() {
        return firstFrame;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (movie == null) {
            canvas.drawBitmap(firstFrame, null, b, paint);
            return;
        }
        // Stopped, this shows frame 0, and running, it loops forever; Glide's GifDrawable keeps
        // the current frame on stop and honours the GIF's loop count.
        movie.setTime(running ? (int) ((SystemClock.uptimeMillis() - startTime) % movie.duration()) : 0);
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(b.width() / (float) movie.width(), b.height() / (float) movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (running) invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (running || movie == null) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
