package com.valsaro.minebex.views.loopview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Releases page views a loop adapter no longer shows: detaches them, drops their click listener
 * and, when asked, the image they hold.
 */
public class ViewRecycler {
    private final boolean clearImages;

    public ViewRecycler(boolean clearImages) {
        this.clearImages = clearImages;
    }

    public void recycle(View view) {
        // The instanceof test also passes over a view with no parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Dropping the listener keeps the released view from reaching the page it was bound to.
        view.setOnClickListener(null);
        // Clearing the drawable lets the image go while the view waits for reuse.
        if (clearImages && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
