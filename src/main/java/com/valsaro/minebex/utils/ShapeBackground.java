/*
 * Builds a GradientDrawable from the settings gathered in Builder and installs it as a view's
 * background. Builder fields start at -1, meaning unset, and createDrawable applies only the ones
 * that differ from -1. It uses a gradient only when both orientation and colors are given. build
 * pairs the settings with the builder's anchor view, and applyBackground creates and sets a new
 * drawable each time it is called.
 */
package com.valsaro.minebex.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.valsaro.minebex.MinebexApp;

/**
 * 使用 {@link android.graphics.drawable.GradientDrawable} 作为view的背景。
 */
@SuppressWarnings("all")
public final class ShapeBackground {

    /**
     * Half a dp converted to pixels by CommonUtil when the class loads; Builder keeps its own
     * strokeWidth field, which does not read this one.
     */
    public static final int strokeWidth;

    static {
        CommonUtil.dpToPxAppContext(1.5f);
        CommonUtil.dpToPxAppContext(2.0f);
        CommonUtil.dpToPxAppContext(4.0f);
        CommonUtil.dpToPxAppContext(11.0f);
        CommonUtil.dpToPxAppContext(13.0f);
        CommonUtil.dpToPxAppContext(50.0f);
        strokeWidth = CommonUtil.dpToPxAppContext(0.5f);
    }

    private View view;
    private Builder config;

    public ShapeBackground(View view, Builder config) {
        this.view = view;
        this.config = config;
    }


    /**
     * Each setter stores one value and returns this, so calls chain; the -1 defaults tell
     * createDrawable which settings to skip.
     */
    public static final class Builder {
        public int strokeWidth = -1;
        @ColorInt
        public int strokeColor = -1;
        public int cornerRadius = -1;
        @ColorInt
        public int color = -1;

        GradientDrawable.Orientation orientation;
        @ColorInt
        int[] colors;

        private View anchorView;

        public Builder(View anchorView) {
            this.anchorView = anchorView;
        }

        public final Builder setStrokeWidth(int width) {
            this.strokeWidth = width;
            return this;
        }

        public final Builder setCornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        /**
         * The resource is resolved to a colour int at once, through the application context rather
         * than the anchor view's context.
         */
        public final Builder setStrokeColorRes(@ColorRes int colorRes) {
            this.strokeColor = MinebexApp.context.getResources().getColor(colorRes);
            return this;
        }

        public final Builder setStrokeColor(@ColorInt int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public final Builder setColorRes(@ColorRes int colorRes) {
            this.color = MinebexApp.context.getResources().getColor(colorRes);
            return this;
        }

        public final ShapeBackground build() {
            return new ShapeBackground(anchorView, this);
        }
    }


    /**
     * Does nothing when the view or config is null; on API 16 and above it uses setBackground,
     * below that the older setBackgroundDrawable.
     */
    public final void applyBackground() {
        if (this.view == null || this.config == null) return;

        Drawable drawable = createDrawable(this.config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.view.setBackground(drawable);
        } else {
            this.view.setBackgroundDrawable(drawable);
        }
    }

    public final void apply() {
        applyBackground();
    }

    private static Drawable createDrawable(Builder builder) {

        if (builder == null) {
            return null;
        }

        GradientDrawable drawable;
        if (builder.orientation != null && builder.colors != null) {
            drawable = new GradientDrawable(builder.orientation, builder.colors);
        } else {
            drawable = new GradientDrawable();
        }

        if (builder.cornerRadius != -1) {
            drawable.setCornerRadius(builder.cornerRadius);
        }

        // A stroke needs both width and colour set; either one alone is ignored.
        if (builder.strokeWidth != -1 && builder.strokeColor != -1) {
            drawable.setStroke(builder.strokeWidth, builder.strokeColor);
        }

        // Applied after the gradient is chosen, so a set colour replaces the gradient with a
        // single solid colour.
        if (builder.color != -1) {
            drawable.setColor(builder.color);
        }

        return drawable;
    }

}
