/*
 * Applies a parsed style JsonObject to an Android view whose layout params support margins:
 * gravity when the params are FrameLayout ones, then padding, margins, size and translation
 * offsets. Lengths go through ExpressionEvaluator.evaluateToPx. For padding, margin and size, a
 * "-autumn-" prefixed key takes precedence over the plain CSS name, while translation prefers the
 * plain key. apply is the entry point and fixes the order; the helpers write straight into the
 * view and its existing params object.
 */
package com.minebex.android.hbautumn.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

@Deprecated
public final class LayoutApplier {

    /**
     * Matches the gravity string exactly and case-sensitively. A missing key, an unlisted value or
     * an unlisted combination such as "center|bottom" falls back to START|TOP.
     */
    private static int parseGravity(JsonObject style) {
        String gravity = style.has("gravity") ? style.get("gravity").getAsString() : "";

        switch (gravity) {
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            case "top":
                return Gravity.TOP;
            case "bottom":
                return Gravity.BOTTOM;
            case "center":
                return Gravity.CENTER;
            case "center_vertical":
                return Gravity.CENTER_VERTICAL;
            case "center_horizontal":
                return Gravity.CENTER_HORIZONTAL;
            case "left|bottom":
            case "bottom|left":
                return Gravity.LEFT | Gravity.BOTTOM;
            case "left|top":
            case "top|left":
                return Gravity.LEFT | Gravity.TOP;
            case "right|bottom":
            case "bottom|right":
                return Gravity.RIGHT | Gravity.BOTTOM;
            case "right|top":
            case "top|right":
                return Gravity.RIGHT | Gravity.TOP;
        }
        return Gravity.START | Gravity.TOP;
    }

    private static void applyPadding(View view, JsonObject style) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        Context context = view.getContext();
        String paddingAttribute = "-autumn-padding";
        // The shorthand sets all four sides first, and "-autumn-padding" is chosen over "padding"
        // when both exist; the per-side keys below then override single sides.
        if (style.has("-autumn-padding") || style.has("padding")) {
            if (!style.has("-autumn-padding")) {
                paddingAttribute = "padding";
            }
            if (style.get(paddingAttribute).isJsonPrimitive()) {
                String padding = style.get(paddingAttribute).getAsString();
                // A string containing spaces needs at least four parts; "10 20" has only two, so
                // every side stays 0.
                if (padding.contains(" ")) {
                    // CSS order: top right bottom left
                    String[] paddings = padding.split(" ");
                    if (paddings.length >= 4) {
                        top = ExpressionEvaluator.evaluateToPx(context, paddings[0]);
                        right = ExpressionEvaluator.evaluateToPx(context, paddings[1]);
                        bottom = ExpressionEvaluator.evaluateToPx(context, paddings[2]);
                        left = ExpressionEvaluator.evaluateToPx(context, paddings[3]);
                    }
                } else {
                    // A single value such as "8" is evaluated once per side and applied to all
                    // four.
                    left = ExpressionEvaluator.evaluateToPx(context, padding);
                    top = ExpressionEvaluator.evaluateToPx(context, padding);
                    right = ExpressionEvaluator.evaluateToPx(context, padding);
                    bottom = ExpressionEvaluator.evaluateToPx(context, padding);
                }
            } else if (style.get(paddingAttribute).isJsonArray()) {
                // The array form uses the same order by index: 0 top, 1 right, 2 bottom, 3 left.
                // Fewer than four entries make get(3) throw IndexOutOfBoundsException.
                JsonArray paddings = style.get(paddingAttribute).getAsJsonArray();
                left = ExpressionEvaluator.evaluateToPx(context, paddings.get(3).getAsString());
                top = ExpressionEvaluator.evaluateToPx(context, paddings.get(0).getAsString());
                right = ExpressionEvaluator.evaluateToPx(context, paddings.get(1).getAsString());
                bottom = ExpressionEvaluator.evaluateToPx(context, paddings.get(2).getAsString());
            }
        }
        // Each side prefers its "-autumn-" key over the plain one and overrides whatever the
        // shorthand gave that side.
        if (style.has("-autumn-padding-left")) {
            left = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-padding-left").getAsString());
        } else if (style.has("padding-left")) {
            left = ExpressionEvaluator.evaluateToPx(context, style.get("padding-left").getAsString());
        }
        if (style.has("-autumn-padding-top")) {
            top = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-padding-top").getAsString());
        } else if (style.has("padding-top")) {
            top = ExpressionEvaluator.evaluateToPx(context, style.get("padding-top").getAsString());
        }
        if (style.has("-autumn-padding-right")) {
            right = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-padding-right").getAsString());
        } else if (style.has("padding-right")) {
            right = ExpressionEvaluator.evaluateToPx(context, style.get("padding-right").getAsString());
        }
        if (style.has("-autumn-padding-bottom")) {
            bottom = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-padding-bottom").getAsString());
        } else if (style.has("padding-bottom")) {
            bottom = ExpressionEvaluator.evaluateToPx(context, style.get("padding-bottom").getAsString());
        }
        // setPadding replaces all four sides, so any side the style does not name becomes 0 rather
        // than keeping the view's earlier padding.
        view.setPadding(left, top, right, bottom);
    }

    private static void applyMargin(Context context, JsonObject style, ViewGroup.MarginLayoutParams params) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        String marginAttribute = "-autumn-margin";
        // Same precedence as padding, but a string shorthand is not split on spaces: the whole
        // string goes to evaluateToPx, and the result is used for every side.
        if (style.has("-autumn-margin") || style.has("margin")) {
            if (!style.has("-autumn-margin")) {
                marginAttribute = "margin";
            }
            if (style.get(marginAttribute).isJsonPrimitive()) {
                String margin = style.get(marginAttribute).getAsString();
                left = ExpressionEvaluator.evaluateToPx(context, margin);
                top = ExpressionEvaluator.evaluateToPx(context, margin);
                right = ExpressionEvaluator.evaluateToPx(context, margin);
                bottom = ExpressionEvaluator.evaluateToPx(context, margin);
            } else if (style.get(marginAttribute).isJsonArray()) {
                JsonArray margins = style.get(marginAttribute).getAsJsonArray();
                left = ExpressionEvaluator.evaluateToPx(context, margins.get(3).getAsString());
                top = ExpressionEvaluator.evaluateToPx(context, margins.get(0).getAsString());
                right = ExpressionEvaluator.evaluateToPx(context, margins.get(1).getAsString());
                bottom = ExpressionEvaluator.evaluateToPx(context, margins.get(2).getAsString());
            }
        }
        if (style.has("-autumn-margin-left")) {
            left = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-margin-left").getAsString());
        } else if (style.has("margin-left")) {
            left = ExpressionEvaluator.evaluateToPx(context, style.get("margin-left").getAsString());
        }
        if (style.has("-autumn-margin-top")) {
            top = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-margin-top").getAsString());
        } else if (style.has("margin-top")) {
            top = ExpressionEvaluator.evaluateToPx(context, style.get("margin-top").getAsString());
        }
        if (style.has("-autumn-margin-right")) {
            right = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-margin-right").getAsString());
        } else if (style.has("margin-right")) {
            right = ExpressionEvaluator.evaluateToPx(context, style.get("margin-right").getAsString());
        }
        if (style.has("-autumn-margin-bottom")) {
            bottom = ExpressionEvaluator.evaluateToPx(context, style.get("-autumn-margin-bottom").getAsString());
        } else if (style.has("margin-bottom")) {
            bottom = ExpressionEvaluator.evaluateToPx(context, style.get("margin-bottom").getAsString());
        }
        // Sides the style does not name are reset to 0 on the params.
        params.setMargins(left, top, right, bottom);
    }


    /**
     * Both dimensions default to WRAP_CONTENT when no width or height key is present, replacing
     * whatever the params held. Only the exact upper-case or lower-case spellings map to the
     * layout constants; anything else is evaluated as a length.
     */
    private static void applySize(Context context, JsonObject style, ViewGroup.LayoutParams params) {
        int widthValue = ViewGroup.LayoutParams.WRAP_CONTENT;
        int heightValue = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (style.has("-autumn-width") || style.has("width")) {
            String width = style.has("-autumn-width") ? style.get("-autumn-width").getAsString().trim() :
                    style.get("width").getAsString().trim();
            if ("WRAP_CONTENT".equals(width) || "wrap_content".equals(width)) {
                widthValue = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if ("MATCH_PARENT".equals(width) || "match_parent".equals(width)) {
                widthValue = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                widthValue = ExpressionEvaluator.evaluateToPx(context, width);
            }
            // Height is derived from width only when a width key is present, e.g. width 200px and
            // aspect_ratio "0.5" give height 100. With MATCH_PARENT (-1) or WRAP_CONTENT (-2) as
            // width no real size is known, so aspect_ratio is not applied.
            if (style.has("aspect_ratio") && widthValue >= 0) {
                String aspectRatio = style.get("aspect_ratio").getAsString();
                try {
                    // A ratio that is not a number leaves the height at its current value.
                    heightValue = (int) (widthValue * Float.parseFloat(aspectRatio));
                } catch (NumberFormatException e) {
                    e.getStackTrace();
                }
            }
        }
        // Read after the aspect ratio, so an explicit height replaces a height derived from the
        // width.
        if (style.has("-autumn-height") || style.has("height")) {
            String height = style.has("-autumn-height") ? style.get("-autumn-height").getAsString().trim() :
                    style.get("height").getAsString().trim();
            if ("WRAP_CONTENT".equals(height) || "wrap_content".equals(height)) {
                heightValue = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if ("MATCH_PARENT".equals(height) || "match_parent".equals(height)) {
                heightValue = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // A height such as "40" is handed to evaluateToPx, whose result becomes the params
                // height even if it is negative.
                heightValue = ExpressionEvaluator.evaluateToPx(context, height);
            }
        }
        params.width = widthValue;
        params.height = heightValue;
    }

    /**
     * Offsets are applied as translation relative to where layout places the view. bottom is set
     * before top, so top wins for Y when both exist; likewise, left wins over right for X.
     */
    private static void applyTranslation(View view, JsonObject style) {
        if (style.has("bottom")) {
            // bottom and right are negated: if bottom evaluates to N pixels, translationY becomes
            // -N and the view moves up by N.
            view.setTranslationY(-ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("bottom").getAsString()));
        } else if (style.has("-autumn-bottom")) {
            view.setTranslationY(-ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("-autumn-bottom").getAsString()));
        }
        if (style.has("top")) {
            view.setTranslationY(ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("top").getAsString()));
        } else if (style.has("-autumn-top")) {
            view.setTranslationY(ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("-autumn-top").getAsString()));
        }
        if (style.has("right")) {
            view.setTranslationX(-ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("right").getAsString()));
        } else if (style.has("-autumn-right")) {
            view.setTranslationX(-ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("-autumn-right").getAsString()));
        }
        if (style.has("left")) {
            view.setTranslationX(ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("left").getAsString()));
        } else if (style.has("-autumn-left")) {
            view.setTranslationX(ExpressionEvaluator.evaluateToPx(view.getContext(), style.get("-autumn-left").getAsString()));
        }
    }

    /**
     * The view must already have params of type MarginLayoutParams or a subclass; otherwise the
     * cast throws ClassCastException, and null params lead to a NullPointerException in
     * applyMargin.
     */
    public static void apply(View view, JsonObject style) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = parseGravity(style);
        }
        // Margins and size are written into the fields of the existing params object in place;
        // this method does not call setLayoutParams.
        applyPadding(view, style);
        applyMargin(view.getContext(), style, layoutParams);
        applySize(view.getContext(), style, layoutParams);
        applyTranslation(view, style);
    }
}
