// Stand-in for Glide 4's RequestOptions (com.github.bumptech.glide), with shrunk names: b() = clone,
// c() = disallowHardwareConfig, static a() = fresh options.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class RequestOptions implements Cloneable {
    private Priority priority;
    private Boolean animate;
    private int overrideWidth, overrideHeight;
    private RoundedCorners transformation;

    public static RequestOptions bitmapTransform(RoundedCorners transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    public static RequestOptions a() {
        return new RequestOptions();
    }

    /** This stand-in always decodes ARGB_8888. */
    public RequestOptions format(DecodeFormat format) {
        return this;
    }

    /** This stand-in never makes hardware bitmaps. */
    public RequestOptions c() {
        return this;
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /** Animated images load as their first frame. */
    public RequestOptions dontAnimate() {
        animate = false;
        return this;
    }

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    /** Takes over every option the other one sets; returns this. */
    public RequestOptions apply(RequestOptions other) {
        if (other.priority != null) priority = other.priority;
        if (other.animate != null) animate = other.animate;
        if (other.overrideWidth != 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        if (other.transformation != null) transformation = other.transformation;
        return this;
    }

    public RequestOptions b() {
        try {
            return (RequestOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public Priority getPriority() {
        return priority != null ? priority : Priority.NORMAL;
    }

    public boolean isAnimated() {
        return animate == null || animate;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public Bitmap transform(Bitmap bitmap) {
        return transformation != null ? transformation.transform(bitmap) : bitmap;
    }

    public String getTransformKey() {
        return String.valueOf(transformation);
    }
}
