/*
 * Image view that turns a single tap into ad navigation. Every touch goes to a GestureDetector. On
 * a tap, the ad given to setData is opened whole when it has no hotspots or no positive width.
 * Otherwise the tap is scaled into the ad's coordinates and each hotspot containing it is opened.
 * setData must be called before the first tap.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ad.AdRouter;

/**
 * 带热点的图片控件，点击时自带跳转功能
 */
public class HotspotImageView extends ImageView {
    private Ads ads;

    private SpotClickListener spotClickListener;

    private GestureDetector gestureDetector;

    public HotspotImageView(Context context) {
        this(context, null);
    }

    public HotspotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The detector is created only here. The one-argument constructor reaches this line
        // through its chain, but the three-argument constructor alone does not.
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    private HotspotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // arriving, so the detector can recognise the tap.
        return true;
    }

    public void setData(Ads adsObject) {
        ads = adsObject;
    }

    public void setSpotClickListener(SpotClickListener listener) {
        spotClickListener = listener;
    }

    public interface SpotClickListener {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (ads.mHotspots == null || ads.mHotspots.isEmpty() || ads.width <= 0) {
                AdRouter.open(ads, getContext());
            } else {
                // 按广告宽度换算点击坐标
                int realX = x * ads.width / getWidth();
                // Y is scaled by the same width ratio as X. For example, an ad width of 750 in a
                // 375-pixel-wide view turns a tap at (100, 200) into (200, 400).
                int realY = y * ads.width / getWidth();
                int size = ads.mHotspots.size();
                for (int i = 0; i < size; i++) {
                    Ads hotspot = ads.mHotspots.get(i);
                    // Each hotspot takes the parent ad's identifiers and category title before the
                    // hit test, so whatever AdRouter opens carries them.
                    hotspot.sid = ads.sid;
                    hotspot.rid = ads.rid;
                    hotspot.e_name = ads.e_name;
                    hotspot.mCategoryTitle = ads.mCategoryTitle;
                    // Bounds are exclusive and read as left, top, right, bottom. The loop does not
                    // stop at a match, so overlapping hotspots are all opened.
                    if (hotspot.mRect != null && hotspot.mRect.length >= 4
                            && realX > hotspot.mRect[0] && realX < hotspot.mRect[2]
                            && realY > hotspot.mRect[1] && realY < hotspot.mRect[3]) {
                        AdRouter.open(hotspot, getContext());
                    }
                }
            }
            return true;
        }
    }

}
