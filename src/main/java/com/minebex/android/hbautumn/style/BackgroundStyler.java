/*
 * Turns a JSON map of CSS-like style keys into a view's look. applyStyle reads each known key into
 * a local. It builds one GradientDrawable when there is a background color, a complete border, a
 * radius or a background value, and sets it as the view background. applyGradient then fills in
 * that drawable's orientation and colors from a linear-gradient string. Opacity goes to the view
 * alpha, box-shadow is handed to ShadowHelper, and background-image is only kept as a view tag.
 */
package com.minebex.android.hbautumn.style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.util.ExpressionEvaluator;
import com.minebex.android.hbautumn.util.ValueParser;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public final class BackgroundStyler {

    /**
     * A null or empty map returns before the view is touched, so the existing background, alpha
     * and tags are kept.
     */
    public static void applyStyle(View view, JsonObject styleMap) {
        if (styleMap == null || styleMap.size() == 0) {
            return;
        }
        // corner radii, also handed to the shadow even when no radius is set
        float[] cornerRadii = new float[8];
        String backgroundColor = null;
        String borderColor = null;
        String borderWidth = null;
        String backgroundImage = "";
        String gradient = "";
        String borderRadius = null;
        // -1 marks opacity as absent; only values from 0 to 1 reach setAlpha, so an out-of-range
        // value is dropped rather than clamped.
        float opacity = -1;
        String shadow = "";
        if (styleMap.has("background-color")) {
            backgroundColor = styleMap.get("background-color").getAsString();
        }
        if (styleMap.has("border-color")) {
            borderColor = styleMap.get("border-color").getAsString();
        }
        // When both keys are present, the plain key wins over the -autumn- prefixed one; the same
        // holds for border-radius.
        if (styleMap.has("border-width")) {
            borderWidth = styleMap.get("border-width").getAsString();
        } else if (styleMap.has("-autumn-border-width")) {
            borderWidth = styleMap.get("-autumn-border-width").getAsString();
        }
        if (styleMap.has("background-image")) {
            backgroundImage = styleMap.get("background-image").getAsString();
            // The tag is written whenever the key exists, even when its value is an empty string.
            view.setTag(R.id.autumn_background_image, backgroundImage);
        }
        if (styleMap.has("background")) {
            gradient = styleMap.get("background").getAsString();
        }
        if (styleMap.has("border-radius")) {
            borderRadius = styleMap.get("border-radius").getAsString();
        } else if (styleMap.has("-autumn-border-radius")) {
            borderRadius = styleMap.get("-autumn-border-radius").getAsString();
        }
        if (styleMap.has("opacity")) {
            opacity = styleMap.get("opacity").getAsFloat();
        }
        if (styleMap.has("box-shadow")) {
            shadow = styleMap.get("box-shadow").getAsString();
        }

        // A border width without a border color, or the reverse, does not count, so that alone
        // creates no drawable.
        if (!TextUtils.isEmpty(backgroundColor) || ((!TextUtils.isEmpty
                (borderWidth) && (!TextUtils.isEmpty(borderColor)))) ||
                (!TextUtils.isEmpty(borderRadius)) || !TextUtils.isEmpty
                (gradient)) {
            GradientDrawable myGradientDrawable = new GradientDrawable();
            if (!TextUtils.isEmpty(backgroundColor)) {
                // If the color fails to parse, the exception is swallowed and the drawable keeps
                // its default fill.
                try {
                    myGradientDrawable.setColor(ValueParser.parseColor(backgroundColor));
                } catch (IllegalArgumentException iae) {
                }
            }
            if ((!TextUtils.isEmpty(borderWidth)) && (!TextUtils.isEmpty
                    (borderColor))) {
                try {
                    // The width is converted to pixels using the view's context; if either value
                    // fails to parse, no stroke is set.
                    myGradientDrawable.setStroke(ExpressionEvaluator.evaluateToPx(view
                            .getContext(), borderWidth), ValueParser.parseColor
                            (borderColor));
                } catch (IllegalArgumentException iae) {
                }
            }
            if (!TextUtils.isEmpty(borderRadius)) {
                // The first four values are read as corners in clockwise order. Each value fills
                // both the x and y slot, so i=0,1 read radius[0] and i=6,7 read radius[3].
                float[] radius = ValueParser.parseEdges(borderRadius, view.getContext());
                // top-left, top-right, bottom-right, bottom-left, in a clockwise manner
                for (int i = 0; i < 8; i++) {
                    cornerRadii[i] = radius[i / 2]; // x y
                }
                myGradientDrawable.setCornerRadii(cornerRadii);
            }
            if (!TextUtils.isEmpty(gradient)) {
                // This runs after setColor, so a recognized linear-gradient replaces the solid
                // fill with gradient colors.
                applyGradient(myGradientDrawable, gradient);
            }
            // setBackgroundDrawable 已废弃
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(myGradientDrawable);
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(myGradientDrawable);
            }
        }
        // background-image is only stored as a view tag above
        TextUtils.isEmpty(backgroundImage);
        // Alpha is applied whether or not a background drawable was built.
        if ((opacity >= 0) && (opacity <= 1)) {
            view.setAlpha(opacity);
        }
        if (!TextUtils.isEmpty(shadow)) {
            ShadowHelper.applyShadow(view, shadow, cornerRadii);
        }
    }

    /**
     * Only a value starting with linear-gradient is handled; any other value, or an API level
     * below Jelly Bean, leaves the drawable unchanged.
     */
    private static void applyGradient(GradientDrawable gradient, String
            gradientDigest) {

        if (TextUtils.isEmpty(gradientDigest) || Build.VERSION.SDK_INT <
                Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        gradientDigest = gradientDigest.trim();
        if (!gradientDigest.startsWith("linear-gradient")) {
            return;
        }
        // "linear-gradient(to top, red, #fff)" gives "to top, red, #fff", which the split turns
        // into [to top, red, #fff].
        String value = gradientDigest.substring(gradientDigest.indexOf("(")
                + 1, gradientDigest.lastIndexOf(")")).trim();
        List<String> splits = Arrays.asList(value.split("\\s*,\\s*"));

        if (splits == null || splits.size() <= 0) {
            return;
        }

        //解析解析方向
        GradientDrawable.Orientation orientation = GradientDrawable
                .Orientation.LEFT_RIGHT;
        String direction = splits.get(0).trim();
        // linear-gradient(to top, red, orange, yellow,green)
        //分别是[to top,red, orange,yellow,green]
        if (!TextUtils.isEmpty(direction)) {
            // Spaces are removed and case is lowered, so "To Top Left" matches totopleft. Any
            // unmatched first entry, including a color, keeps LEFT_RIGHT and is not used as a
            // color.
            switch (direction.replaceAll("\\s*", "").toLowerCase()) {
                case "toright":
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    break;
                case "toleft":
                    orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                    break;
                case "totop":
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                    break;
                case "tobottom":
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
                case "totopleft":
                case "tolefttop":
                    // "to top left" ends at the top-left, so the gradient starts at the
                    // bottom-right; the other corner cases mirror this.
                    orientation = GradientDrawable.Orientation.BR_TL;
                    break;
                case "totopright":
                case "torighttop":
                    orientation = GradientDrawable.Orientation.BL_TR;
                    break;
                case "tobottomleft":
                case "toleftbottom":
                    orientation = GradientDrawable.Orientation.TR_BL;
                    break;
                case "tobottomright":
                case "torightbottom":
                    orientation = GradientDrawable.Orientation.TL_BR;
                    break;
                default:
                    break;
            }
        }
        List<String> colorsList = splits.subList(1, splits.size());
        // A gradient needs at least two colors, so one listed color such as red gives [red,
        // WHITE].
        int colors[] = new int[colorsList.size() >= 2 ? colorsList.size() :
                2];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.WHITE;
        }

        try {
            // The first color that fails to parse ends the loop; earlier colors are kept and the
            // remaining slots stay white.
            for (int j = 0; j < colorsList.size(); j++) {
                String color = colorsList.get(j).trim();
                colors[j] = ValueParser.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gradient.setOrientation(orientation);
        gradient.setColors(colors);
    }
}
