/*
 * Builds a bordered image view for a JSON node and styles it from CSS-like keys. applyAttributes
 * reads border width, radius, color, content mode and box shadow, each with a default, and maps
 * the content mode to an ImageView scale type. It then applies these in turn, reusing the parsed
 * corner radii to shape the shadow.
 */
package com.minebex.android.hbautumn.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbautumn.util.ExpressionEvaluator;
import com.minebex.android.hbautumn.util.ValueParser;
import com.minebex.android.hbautumn.style.ShadowHelper;
import com.minebex.android.hbautumn.view.BorderImageView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

public final class ImageViewFactory extends BaseRenderer {

    @Override
    public final View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder) {
        String key = json.get("key").getAsString();
        BorderImageView view = new BorderImageView(parent.getContext());
        applyCommonAttributes(view, json);
        binder.putView(key, view);
        return view;
    }

    @Override
    public final void applyAttributes(View view, JsonObject json, JsonObject config) {
        BorderImageView borderImageView = (BorderImageView)view;
        float borderWidth = 0;
        String corner = "";
        String borderColor = "#000000";
        String contentMode = "fitCenter";
        String boxShadow = "";
        // Stays all zero unless a border radius is given, so a shadow without a radius gets square
        // corners.
        float[] fourCorners = new float[]{0, 0, 0, 0};
        // A null or empty style object leaves the view untouched, including its scale type.
        if (json == null || json.size() == 0) {
            return;
        }

        // The standard key wins over the -autumn- prefixed one when both are present; the same
        // order holds for the radius.
        if (json.has("border-width")) {
            borderWidth = ExpressionEvaluator.evaluateToPx(borderImageView.getContext(), json.get("border-width").getAsString());
        } else if (json.has("-autumn-border-width")) {
            borderWidth = ExpressionEvaluator.evaluateToPx(borderImageView.getContext(), json.get("-autumn-border-width").getAsString());
        }

        if (json.has("border-radius")) {
            corner = json.get("border-radius").getAsString();
        } else if (json.has("-autumn-border-radius")) {
            corner = json.get("-autumn-border-radius").getAsString();
        }

        if (json.has("border-color")) {
            borderColor = json.get("border-color").getAsString();
        }

        if (json.has("content-mode")) {
            contentMode = json.get("content-mode").getAsString();
        }

        if (json.has("box-shadow")) {
            boxShadow = json.get("box-shadow").getAsString();
        }

        ImageView.ScaleType scaleType;
        // Unknown or missing modes fall back to FIT_CENTER; for example "scale-aspect-fit" gives
        // CENTER_INSIDE while "stretch" gives FIT_CENTER.
        switch (contentMode) {
            case "scale-fill":
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            case "scale-aspect-fit":
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case "scale-aspect-fill":
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case "redraw":
                scaleType = ImageView.ScaleType.MATRIX;
                break;
            case "center":
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case "bottom-right":
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case "top-left":
                scaleType = ImageView.ScaleType.FIT_START;
                break;

            default:
                scaleType = ImageView.ScaleType.FIT_CENTER;
        }

        borderImageView.setBorderWidth(borderWidth);

        // A color string the parser rejects is logged, and the border color is left unset instead
        // of failing the whole style pass.
        try {
            borderImageView.setBorderColor(ValueParser.parseColor(borderColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(corner)) {
            // parseEdges returns four values, which are passed in order to setCornerRadii.
            fourCorners = ValueParser.parseEdges(corner, borderImageView.getContext());
            borderImageView.setCornerRadii(fourCorners[0], fourCorners[1], fourCorners[2], fourCorners[3]);
        }

        borderImageView.setScaleType(scaleType);

        if (!TextUtils.isEmpty(boxShadow)) {
            // The shadow helper takes eight values, two per corner, so each radius is duplicated:
            // index i takes corner i / 2, giving r0, r0, r1, r1, r2, r2, r3, r3.
            float[] tempCorner = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < 8; i++) {
                tempCorner[i] = fourCorners[i / 2];
            }
            ShadowHelper.applyShadow(borderImageView, boxShadow, tempCorner);
        }
    }
}
