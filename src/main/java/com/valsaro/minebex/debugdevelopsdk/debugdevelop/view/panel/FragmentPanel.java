package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Outlines the views of the shown fragments and names their classes.
 */
public class FragmentPanel extends DebugPanel {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];

    public FragmentPanel(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffff4965);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Draws the outlines onto canvas while this panel is shown.
     */
    public void drawOverlay(Canvas canvas, View root) {
        // Draws nothing unless the panel is attached to a parent, that is, shown.
        if (getParent() == null) {
            return;
        }
        Context context = root.getContext();
        // The root's context may be a wrapper such as a themed context. Unwrap until the
        // FragmentActivity is reached or no wrapper is left.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        // Lists only the fragments of the activity's own manager; child fragments are not
        // outlined.
        for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            // Fragments without a view, or not visible, are skipped.
            if (view == null || !fragment.isVisible()) {
                continue;
            }
            // Rects use screen coordinates, so they line up only when the canvas origin is the
            // screen's top-left corner.
            view.getLocationOnScreen(location);
            canvas.drawRect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight(), paint);
            // The name sits 4px in and one text size down, so its baseline clears the top edge.
            canvas.drawText(fragment.getClass().getSimpleName(), location[0] + 4, location[1] + paint.getTextSize(), paint);
        }
    }
}
