/*
 * RecyclerView item decoration set up through its Builder, which collects a color resource, a
 * spacing and edge flags. build passes the Builder to a GridItemDecoration2, which does all the
 * measuring and painting. onDraw and getItemOffsets only forward to that delegate, so
 * RecyclerView's layout pass reserves the gaps and its draw pass fills them.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private DecorationDelegate delegate;

    @Deprecated
    private DividerItemDecoration() {}

    private DividerItemDecoration(Builder builder) {
        // The Builder itself is handed over, and the delegate copies its fields in its
        // constructor, so changing the Builder afterwards does not affect this decoration.
        delegate = new GridItemDecoration2(builder);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        delegate.drawDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        delegate.setItemOffsets(outRect, view, parent);
    }

    public final static class Builder {
        @ColorRes
        int color;
        int spacing;
        int bottomSpacing;
        int leftSpacing;
        int rightSpacing;
        @SuppressWarnings("WeakerAccess")
        public boolean includeTopEdge;
        @SuppressWarnings("WeakerAccess")
        public boolean includeBottomEdge;
        boolean reverse;

        public Builder() {
            // The default is the given color resource with a spacing of 1, which the delegate uses
            // directly as pixel offsets.
            this(R.color.color_14000000, 1);
        }

        /**
         * Side and bottom spacings stay 0 here, which makes the delegate fall back to this shared
         * spacing for each of them.
         */
        public Builder(@ColorRes int color, int spacingDp) {
            this.color = color;
            spacing = spacingDp;
            reverse = false;
            includeTopEdge = false;
            includeBottomEdge = false;
        }

        public final Builder setIncludeTopEdge(boolean include) {
            includeTopEdge = include;
            return this;
        }

        public final Builder setIncludeBottomEdge(boolean include) {
            includeBottomEdge = include;
            return this;
        }

        public final DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }


}
