// Stand-in for uCrop's UCropView (com.github.yalantis:ucrop): the crop picture with its overlay on top.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private final GestureCropImageView mGestureCropImageView;
    private final OverlayView mViewOverlay;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // uCrop styles both children from attrs; this stub ignores them.
        mGestureCropImageView = new GestureCropImageView(context);
        mViewOverlay = new OverlayView(context);
        addView(mGestureCropImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mViewOverlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mGestureCropImageView.mOverlayView = mViewOverlay;
        mViewOverlay.mCropImageView = mGestureCropImageView;
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mViewOverlay;
    }
}
