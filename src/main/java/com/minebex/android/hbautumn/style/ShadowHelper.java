package com.minebex.android.hbautumn.style;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.minebex.android.hbautumn.util.ExpressionEvaluator;
import com.minebex.android.hbautumn.util.ValueParser;

/**
 * Draws a css box-shadow ("x y blur [spread] color") as the view's elevation shadow, shaped by its
 * corner radii (8 values, x/y per corner).
 */
public final class ShadowHelper {

    public static void applyShadow(View view, String boxShadow, float[] cornerRadii) {
        // parts[0] is the x offset, which this shadow does not use.
        String[] parts = boxShadow.trim().split("\\s+");
        // Outlines and elevation need API 21.
        if (parts.length < 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color;
        int lengths = parts.length;
        try {
            // The last token is the color only if it parses; otherwise a translucent black is used
            // and every token counts as a length.
            color = ValueParser.parseColor(parts[parts.length - 1]);
            lengths--;
        } catch (Exception e) {
            color = 0x33000000;
        }
        final float offsetY = ExpressionEvaluator.evaluateToPx(view.getContext(), parts[1]);
        // "0 4px 8px color" gives offsetY 4px, blur 8px and elevation max(8, 4) / 2 = 4px.
        float blur = lengths > 2 ? ExpressionEvaluator.evaluateToPx(view.getContext(), parts[2]) : 0;
        // cornerRadii[0] is used for every corner.
        final float radius = cornerRadii != null && cornerRadii.length > 0 ? cornerRadii[0] : 0;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Shifted down by offsetY so the shadow falls below the view.
                outline.setRoundRect(0, (int) offsetY, v.getWidth(), v.getHeight() + (int) offsetY, radius);
            }
        });
        view.setElevation(Math.max(blur, Math.abs(offsetY)) / 2);
        // Shadow color applies only from API 28; earlier versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
    }
}
