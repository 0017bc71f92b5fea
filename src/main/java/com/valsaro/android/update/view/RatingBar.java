package com.valsaro.android.update.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Star rating of the new version in the update dialog.
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only forwards to setRating, so the value is in the star units the bar shows.
     */
    public void setStar(float star) {
        setRating(star);
    }
}
