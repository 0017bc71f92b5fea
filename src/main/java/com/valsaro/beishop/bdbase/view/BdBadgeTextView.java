package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.valsaro.beishop.bdbase.AppUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.minebex.views.BadgeTextView;

/**
 * Unread badge: a count on the badge background, or a plain dot drawable. Counts above 99 show
 * "99+", or the given dots drawable where one is passed.
 */
public class BdBadgeTextView extends BadgeTextView {
    private int badgeBackground = R.drawable.bd_badge_textview_bg_red;

    public BdBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeBackgroundResource(int resId) {
        badgeBackground = resId;
    }

    public void setBadgeCount(int count) {
        // Passing 0 as the dots resource keeps large counts on the normal background.
        setBadgeWithStyle(count, android.R.color.white, badgeBackground, 0);
    }

    public void setSmallBadgeWithDots(int count) {
        setBadgeWithStyle(count, android.R.color.white, badgeBackground, R.drawable.badge_white_dots);
    }

    public void setBadgeWithStyle(int count, int textColorRes, int backgroundRes, int dotsRes) {
        // Counts of zero or below skip all styling after setBadge.
        setBadge(count);
        if (count <= 0) {
            return;
        }
        // Every positive count gets the same 16 dp height.
        setHeight(AppUtils.dpToPx(16));
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        if (count > 99 && dotsRes != 0) {
            // The dots drawable stands in for the number, so the text is cleared.
            setText("");
            setBackgroundResource(dotsRes);
        } else {
            setBackgroundResource(backgroundRes);
        }
    }

    public void showDotBadge(int dotRes) {
        setVisibility(VISIBLE);
        setText("");
        setBackgroundResource(dotRes);
        Drawable dot = ContextCompat.getDrawable(getContext(), dotRes);
        // Drawables without an intrinsic size, such as plain colors, leave the current size in
        // place.
        if (dot != null && dot.getIntrinsicWidth() > 0) {
            setWidth(dot.getIntrinsicWidth());
            setHeight(dot.getIntrinsicHeight());
        }
    }
}
