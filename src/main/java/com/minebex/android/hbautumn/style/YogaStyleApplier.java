/*
 * Turns one parsed style object of CSS-like keys into Yoga flexbox settings on a YogaNode, and in
 * places into the Android View itself. Each apply method handles one property family: it picks
 * between an -autumn- prefixed key and the plain key, falls back to a fixed default when the key
 * is absent or its value unknown, converts lengths with ExpressionEvaluator.evaluateToPx using a
 * Context, and writes the result to the node. getScaleRatio and applyScaledValue work on the raw
 * JSON instead: the first derives a ratio from the "*" rule, the second rewrites px strings into
 * scaling expressions. The methods share no state; the one order they need is that fitAbsoluteSize
 * reads back the position type, so it acts only after applyPositionType has set ABSOLUTE.
 */
package com.minebex.android.hbautumn.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.util.ExpressionEvaluator;
import com.minebex.android.hbautumn.util.ScreenUtils;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaValue;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class YogaStyleApplier {
    /**
     * Looks in the "*" rule for a primitive -autumn-screen-width and returns the device screen
     * width divided by it. For example, a 1080 px wide screen and a declared width of 750 give
     * 1.44. Without the "*" object or that entry the ratio stays 1.0.
     */
    public static float getScaleRatio(final Context context, final JsonObject rulePage) {
        float ratio = 1.0f;
        try {
            if (rulePage.has("*") && rulePage.get("*").isJsonObject()) {
                JsonObject global = rulePage.get("*").getAsJsonObject();
                if (global.has("-autumn-screen-width") && global.get("-autumn-screen-width").isJsonPrimitive()) {
                    int screenWidth = global.get("-autumn-screen-width").getAsInt();
                    // The division is done in float, so a declared width of 0 yields infinity or
                    // NaN here rather than throwing.
                    ratio = ScreenUtils.getScreenWidth(context) / (float)screenWidth;
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a value getAsInt cannot parse, is only printed, and the ratio
            // stays 1.0.
            ex.printStackTrace();
        }
        return ratio;
    }

    /**
     * Stores originValue under key, replacing any earlier entry, except that an integer px string
     * is rewritten when ratio is not exactly 1.0. With ratio 2 and screenWidthRatio 1.5, "10px" is
     * stored as "10px*2.0/1.5"; "12.5px", "10dp", or any value with a ratio of 1.0 is stored
     * unchanged.
     */
    public static void applyScaledValue(final float screenWidthRatio, JsonObject styleObject, String key, JsonElement originValue, float ratio) {
        try {
            if (originValue instanceof JsonPrimitive && ratio != 1.0f) {
                String _max = originValue.getAsString();
                // matches must fit the whole string, so surrounding spaces or a decimal point skip
                // the rewrite.
                if (_max.matches("^[-+]?\\d+px")) {
                    // px values are stored as an expression scaled by ratio / screenWidthRatio
                    styleObject.addProperty(key, _max + "*" + ratio + "/" + screenWidthRatio);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        styleObject.add(key, originValue);
    }

    /**
     * The value is trimmed, and only relative and absolute are recognised. A missing key or any
     * other value sets RELATIVE, so every call overwrites the node's earlier position type.
     */
    public static void applyPositionType(JsonObject styleObject, YogaNode yogaLayout) {
        String type;
        if (styleObject.has("position")) {
            type = styleObject.get("position").getAsString().trim();
        } else {
            type = "";
        }
        YogaPositionType positionType = YogaPositionType.RELATIVE;
        switch (type) {
            case "relative":
                positionType = YogaPositionType.RELATIVE;
                break;
            case "absolute":
                positionType = YogaPositionType.ABSOLUTE;
                break;
        }

        yogaLayout.setPositionType(positionType);
    }

    /**
     * flex-grow wins over the flex shorthand. From the shorthand only auto yields 1; an empty
     * value, none, and any other text, including a number such as "2", yield 0, as does a missing
     * key.
     */
    public static void applyFlexGrow(JsonObject styleObject, YogaNode yogaLayout) {
        float value = 0;
        if (styleObject.has("flex-grow")) {
            value = styleObject.get("flex-grow").getAsFloat();
        } else if (styleObject.has("flex")) {
            String flex = styleObject.get("flex").getAsString();
            if (TextUtils.isEmpty(flex)) {
                value = 0;
            } else if ("none".equals(flex)) {
                value = 0;
            } else if ("auto".equals(flex)) {
                value = 1;
            } else {
                value = 0;
            }
        }
        yogaLayout.b(value);
    }

    /**
     * The default is 1 here, not 0. From the shorthand only none yields 0, so {"flex":"none"}
     * gives 0 both here and in applyFlexGrow, while "auto" gives 1 in both.
     */
    public static void applyFlexShrink(JsonObject styleObject, YogaNode yogaLayout) {
        float value = 1;
        if (styleObject.has("flex-shrink")) {
            value = styleObject.get("flex-shrink").getAsFloat();
        } else if (styleObject.has("flex")) {
            String flex = styleObject.get("flex").getAsString();
            if (TextUtils.isEmpty(flex)) {
                value = 1;
            } else if ("none".equals(flex)) {
                value = 0;
            } else if ("auto".equals(flex)) {
                value = 1;
            } else {
                value = 1;
            }
        }
        yogaLayout.c(value);
    }

    /**
     * The value is not trimmed, so " center" misses its case. A missing or unknown value gives
     * AUTO.
     */
    public static void applyAlignSelf(JsonObject styleObject, YogaNode yogaLayout) {
        String alignSelf;
        if (styleObject.has("align-self")) {
            alignSelf = styleObject.get("align-self").getAsString();
        } else {
            alignSelf = "";
        }
        YogaAlign align = YogaAlign.AUTO;
        switch (alignSelf) {
            case "auto":
                align = YogaAlign.AUTO;
                break;
            case "flex-start":
                align = YogaAlign.FLEX_START;
                break;
            case "flex-end":
                align = YogaAlign.FLEX_END;
                break;
            case "center":
                align = YogaAlign.CENTER;
                break;
            case "baseline":
                align = YogaAlign.BASELINE;
                break;
            case "stretch":
                align = YogaAlign.STRETCH;
                break;
        }
        yogaLayout.b(align);
    }

    /**
     * Resolves the four edge paddings in px in three steps: a shorthand, then per-edge keys that
     * override it, then a single write to either the node or the view. Each -autumn- key wins over
     * its plain counterpart. Edges that no key mentions end at 0, which clears any earlier
     * padding.
     */
    public static void applyPadding(View view, JsonObject styleObject, YogaNode yogaLayout) {
        final Context context = view.getContext();
        // padding
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        String paddingStyleKey;
        if (styleObject.has("-autumn-padding") || styleObject.has("padding")) {
            if (styleObject.has("-autumn-padding")) {
                paddingStyleKey = "-autumn-padding";
            } else {
                paddingStyleKey = "padding";
            }
            JsonElement padding = styleObject.get(paddingStyleKey);
            if (padding.isJsonPrimitive()) {
                String value = padding.getAsString();
                // A value without a space applies to all four edges; for example, "8" sets left,
                // top, right and bottom to the same evaluated px.
                if (!value.contains(" ")) {
                    paddingLeft = ExpressionEvaluator.evaluateToPx(context, value);
                    paddingTop = ExpressionEvaluator.evaluateToPx(context, value);
                    paddingRight = ExpressionEvaluator.evaluateToPx(context, value);
                    paddingBottom = ExpressionEvaluator.evaluateToPx(context, value);
                } else {
                    // Space-separated values follow the CSS order top, right, bottom, left and
                    // need at least four tokens. "10 20" or "10 20 30" leaves every edge at 0, and
                    // tokens after the fourth are ignored. A double space splits into an empty
                    // token, which shifts the positions.
                    String[] attrs = value.split(" ");
                    if (attrs.length >= 4) {
                        paddingTop = ExpressionEvaluator.evaluateToPx(context, attrs[0]);
                        paddingRight = ExpressionEvaluator.evaluateToPx(context, attrs[1]);
                        paddingBottom = ExpressionEvaluator.evaluateToPx(context, attrs[2]);
                        paddingLeft = ExpressionEvaluator.evaluateToPx(context, attrs[3]);
                    }
                }
            } else if (padding.isJsonArray()) {
                // An array uses the same top, right, bottom, left order by index and must hold at
                // least four entries, or get(3) throws.
                JsonArray attrs = padding.getAsJsonArray();
                paddingLeft = ExpressionEvaluator.evaluateToPx(context, attrs.get(3).getAsString());
                paddingTop = ExpressionEvaluator.evaluateToPx(context, attrs.get(0).getAsString());
                paddingRight = ExpressionEvaluator.evaluateToPx(context, attrs.get(1).getAsString());
                paddingBottom = ExpressionEvaluator.evaluateToPx(context, attrs.get(2).getAsString());
            }

        }
        // These run after the shorthand so they override it: padding "4" with padding-left "10"
        // ends as left 10 and 4 on the other edges.
        if (styleObject.has("-autumn-padding-left")) {
            paddingLeft = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-padding-left").getAsString());
        } else if (styleObject.has("padding-left")) {
            paddingLeft = ExpressionEvaluator.evaluateToPx(context, styleObject.get("padding-left").getAsString());
        }

        if (styleObject.has("-autumn-padding-top")) {
            paddingTop = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-padding-top").getAsString());
        } else if (styleObject.has("padding-top")) {
            paddingTop = ExpressionEvaluator.evaluateToPx(context, styleObject.get("padding-top").getAsString());
        }

        if (styleObject.has("-autumn-padding-right")) {
            paddingRight = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-padding-right").getAsString());
        } else if (styleObject.has("padding-right")) {
            paddingRight = ExpressionEvaluator.evaluateToPx(context, styleObject.get("padding-right").getAsString());
        }


        if (styleObject.has("-autumn-padding-bottom")) {
            paddingBottom = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-padding-bottom").getAsString());
        } else if (styleObject.has("padding-bottom")) {
            paddingBottom = ExpressionEvaluator.evaluateToPx(context, styleObject.get("padding-bottom").getAsString());
        }

        // A YogaLayout gets the values on its node through c, one edge at a time; any other view
        // takes them as Android padding through setPadding. Only one of the two is written.
        if (view instanceof YogaLayout) {
            yogaLayout.c(YogaEdge.LEFT, paddingLeft);
            yogaLayout.c(YogaEdge.TOP, paddingTop);
            yogaLayout.c(YogaEdge.RIGHT, paddingRight);
            yogaLayout.c(YogaEdge.BOTTOM, paddingBottom);
        } else {
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Resolves margins the same way applyPadding resolves padding, with the same token and array
     * rules. The caller supplies the Context, and the result always goes to the node through a,
     * per edge, never to a View. Margins not given end at 0.
     */
    public static void applyMargin(Context context, JsonObject styleObject, YogaNode yogaLayout) {
        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;

        String marginStyleKey;
        if (styleObject.has("-autumn-margin") || styleObject.has("margin")) {
            if (styleObject.has("-autumn-margin")) {
                marginStyleKey = "-autumn-margin";
            } else {
                marginStyleKey = "margin";
            }
            JsonElement margin = styleObject.get(marginStyleKey);
            if (margin.isJsonPrimitive()) {
                String value = margin.getAsString();
                if (!value.contains(" ")) {
                    marginLeft = ExpressionEvaluator.evaluateToPx(context, value);
                    marginTop = ExpressionEvaluator.evaluateToPx(context, value);
                    marginRight = ExpressionEvaluator.evaluateToPx(context, value);
                    marginBottom = ExpressionEvaluator.evaluateToPx(context, value);
                } else {
                    String[] attrs = value.split(" ");
                    if (attrs.length >= 4) {
                        marginTop = ExpressionEvaluator.evaluateToPx(context, attrs[0]);
                        marginRight = ExpressionEvaluator.evaluateToPx(context, attrs[1]);
                        marginBottom = ExpressionEvaluator.evaluateToPx(context, attrs[2]);
                        marginLeft = ExpressionEvaluator.evaluateToPx(context, attrs[3]);
                    }
                }
            } else if (margin.isJsonArray()) {
                JsonArray attrs = margin.getAsJsonArray();
                marginLeft = ExpressionEvaluator.evaluateToPx(context, attrs.get(3).getAsString());
                marginTop = ExpressionEvaluator.evaluateToPx(context, attrs.get(0).getAsString());
                marginRight = ExpressionEvaluator.evaluateToPx(context, attrs.get(1).getAsString());
                marginBottom = ExpressionEvaluator.evaluateToPx(context, attrs.get(2).getAsString());
            }
        }

        if (styleObject.has("-autumn-margin-left")) {
            marginLeft = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-margin-left").getAsString());
        } else if (styleObject.has("margin-left")) {
            marginLeft = ExpressionEvaluator.evaluateToPx(context, styleObject.get("margin-left").getAsString());
        }

        if (styleObject.has("-autumn-margin-top")) {
            marginTop = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-margin-top").getAsString());
        } else if (styleObject.has("margin-top")) {
            marginTop = ExpressionEvaluator.evaluateToPx(context, styleObject.get("margin-top").getAsString());
        }

        if (styleObject.has("-autumn-margin-right")) {
            marginRight = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-margin-right").getAsString());
        } else if (styleObject.has("margin-right")) {
            marginRight = ExpressionEvaluator.evaluateToPx(context, styleObject.get("margin-right").getAsString());
        }


        if (styleObject.has("-autumn-margin-bottom")) {
            marginBottom = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-margin-bottom").getAsString());
        } else if (styleObject.has("margin-bottom")) {
            marginBottom = ExpressionEvaluator.evaluateToPx(context, styleObject.get("margin-bottom").getAsString());
        }

        yogaLayout.a(YogaEdge.LEFT, marginLeft);
        yogaLayout.a(YogaEdge.TOP, marginTop);
        yogaLayout.a(YogaEdge.RIGHT, marginRight);
        yogaLayout.a(YogaEdge.BOTTOM, marginBottom);
    }

    /**
     * Width and height are handled independently. An explicit value, with the -autumn- key
     * preferred over the plain one, is trimmed, evaluated to px, passed to the node through f or
     * h, and copied into the view's LayoutParams when the view has any.
     */
    public static void applySize(View view, JsonObject styleObject, YogaNode yogaLayout) {
        final Context context = view.getContext();
        // width
        if (styleObject.has("-autumn-width") || styleObject.has("width")) {
            String widthExpr;
            if (styleObject.has("-autumn-width")) {
                widthExpr = styleObject.get("-autumn-width").getAsString().trim();
            } else {
                widthExpr = styleObject.get("width").getAsString().trim();
            }
            int widthValue = ExpressionEvaluator.evaluateToPx(context, widthExpr);
            yogaLayout.f(widthValue);
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().width = widthValue;
            }
        } else {
            // Without a width key the node width becomes auto and the view width WRAP_CONTENT, so
            // dropping width from a style undoes an earlier fixed width; height below behaves the
            // same way.
            YogaNode.jni_YGNodeStyleSetWidthAuto(yogaLayout.b);
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        // height
        if (styleObject.has("-autumn-height") || styleObject.has("height")) {
            String heightExpr;
            if (styleObject.has("-autumn-height")) {
                heightExpr = styleObject.get("-autumn-height").getAsString().trim();
            } else {
                heightExpr = styleObject.get("height").getAsString().trim();
            }
            int heightValue = ExpressionEvaluator.evaluateToPx(context, heightExpr);
            yogaLayout.h(heightValue);
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().height = heightValue;
            }
        } else {
            YogaNode.jni_YGNodeStyleSetHeightAuto(yogaLayout.b);
            if (view.getLayoutParams() != null) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // The key is spelled aspect_ratio, with an underscore. The trimmed string must parse as a
        // float such as "1.5", which then goes to the node through r.
        if (styleObject.has("aspect_ratio")) {
            String aspectRatio = styleObject.get("aspect_ratio").getAsString().trim();
            try {
                yogaLayout.r(Float.parseFloat(aspectRatio));
            } catch (NumberFormatException e) {
                // getStackTrace only returns the trace, so an unparsable ratio is dropped without
                // a log and the node is left untouched.
                e.getStackTrace();
            }
        }
    }

    /**
     * Unlike padding, margin and size, the plain key wins here over its -autumn- variant: with
     * both top and -autumn-top present, only top is used. Each offset is evaluated to px and set
     * on the node through f with its edge. An absent edge is left as the node had it, not reset to
     * 0.
     */
    public static void applyPositionOffsets(Context context, JsonObject styleObject, YogaNode yogaLayout) {
        // bottom
        if (styleObject.has("bottom")) {
            int bottom = ExpressionEvaluator.evaluateToPx(context, styleObject.get("bottom").getAsString());
            yogaLayout.f(YogaEdge.BOTTOM, bottom);
        } else if (styleObject.has("-autumn-bottom")) {
            int bottom = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-bottom").getAsString());
            yogaLayout.f(YogaEdge.BOTTOM, bottom);
        }
        // top
        if (styleObject.has("top")) {
            int top = ExpressionEvaluator.evaluateToPx(context, styleObject.get("top").getAsString());
            yogaLayout.f(YogaEdge.TOP, top);
        } else if (styleObject.has("-autumn-top")) {
            int top = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-top").getAsString());
            yogaLayout.f(YogaEdge.TOP, top);
        }
        // right
        if (styleObject.has("right")) {
            int right = ExpressionEvaluator.evaluateToPx(context, styleObject.get("right").getAsString());
            yogaLayout.f(YogaEdge.RIGHT, right);
        } else if (styleObject.has("-autumn-right")) {
            int right = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-right").getAsString());
            yogaLayout.f(YogaEdge.RIGHT, right);
        }
        // left
        if (styleObject.has("left")) {
            int left = ExpressionEvaluator.evaluateToPx(context, styleObject.get("left").getAsString());
            yogaLayout.f(YogaEdge.LEFT, left);
        } else if (styleObject.has("-autumn-left")) {
            int left = ExpressionEvaluator.evaluateToPx(context, styleObject.get("-autumn-left").getAsString());
            yogaLayout.f(YogaEdge.LEFT, left);
        }
    }

    /**
     * flex-direction wins over flex-flow. flex-flow counts only when it splits into exactly two
     * tokens, and the first token is the direction: "column wrap" gives COLUMN, while "column"
     * alone or "column  wrap" with a double space gives the ROW default.
     */
    public static void applyFlexDirection(JsonObject styleObject, YogaNode yogaLayout) {
        String direction;
        if (styleObject.has("flex-direction")) {
            direction = styleObject.get("flex-direction").getAsString();
        } else if (styleObject.has("flex-flow")) {
            String flexFlow = styleObject.get("flex-flow").getAsString();
            String[] attrs = flexFlow.split(" ");
            if (attrs != null && attrs.length == 2) {
                direction = attrs[0];
            } else {
                direction = "";
            }
        } else {
            direction = "";
        }
        YogaFlexDirection flexDirection = YogaFlexDirection.ROW;
        switch (direction) {
            case "row":
                flexDirection = YogaFlexDirection.ROW;
                break;
            case "row-reverse":
                flexDirection = YogaFlexDirection.ROW_REVERSE;
                break;
            case "column":
                flexDirection = YogaFlexDirection.COLUMN;
                break;
            case "column-reverse":
                flexDirection = YogaFlexDirection.COLUMN_REVERSE;
                break;
        }
        yogaLayout.setFlexDirection(flexDirection);
    }

    /**
     * flex-wrap wins over flex-flow. Otherwise the second flex-flow token is read, under the same
     * exactly-two-tokens rule, so "row wrap" gives WRAP and "wrap" alone gives NO_WRAP.
     */
    public static void applyFlexWrap(JsonObject styleObject, YogaNode yogaLayout) {
        String wrap;
        if (styleObject.has("flex-wrap")) {
            wrap = styleObject.get("flex-wrap").getAsString();
        } else if (styleObject.has("flex-flow")) {
            String flexFlow = styleObject.get("flex-flow").getAsString();
            String[] attrs = flexFlow.split(" ");
            if (attrs != null && attrs.length == 2) {
                wrap = attrs[1];
            } else {
                wrap = "";
            }
        } else {
            wrap = "";
        }
        YogaWrap flexWrap = YogaWrap.NO_WRAP;
        switch (wrap) {
            case "wrap":
                flexWrap = YogaWrap.WRAP;
                break;
            case "nowrap":
                flexWrap = YogaWrap.NO_WRAP;
                break;
            case "wrap-reverse":
                flexWrap = YogaWrap.WRAP_REVERSE;
                break;
        }
        yogaLayout.setWrap(flexWrap);
    }

    /**
     * A missing or unrecognised value, including keywords such as start or left, gives FLEX_START.
     * Values are matched without trimming.
     */
    public static void applyJustifyContent(JsonObject styleObject, YogaNode yogaLayout) {
        String justifyContent;
        if (styleObject.has("justify-content")) {
            justifyContent = styleObject.get("justify-content").getAsString();
        } else {
            justifyContent = "";
        }
        YogaJustify justify = YogaJustify.FLEX_START;
        switch (justifyContent) {
            case "flex-start":
                justify = YogaJustify.FLEX_START;
                break;
            case "flex-end":
                justify = YogaJustify.FLEX_END;
                break;
            case "center":
                justify = YogaJustify.CENTER;
                break;
            case "space-between":
                justify = YogaJustify.SPACE_BETWEEN;
                break;
            case "space-around":
                justify = YogaJustify.SPACE_AROUND;
                break;
            case "space-evenly":
                justify = YogaJustify.SPACE_EVENLY;
                break;
        }
        yogaLayout.setJustifyContent(justify);
    }

    /**
     * A missing or unrecognised value gives STRETCH. Unlike applyAlignSelf there is no auto case,
     * so auto also gives STRETCH. The result goes to the node through a.
     */
    public static void applyAlignItems(JsonObject styleObject, YogaNode yogaLayout) {
        String direction;
        if (styleObject.has("align-items")) {
            direction = styleObject.get("align-items").getAsString();
        } else {
            direction = "";
        }
        YogaAlign alignItemAlign = YogaAlign.STRETCH;
        switch (direction) {
            case "flex-start":
                alignItemAlign = YogaAlign.FLEX_START;
                break;
            case "flex-end":
                alignItemAlign = YogaAlign.FLEX_END;
                break;
            case "center":
                alignItemAlign = YogaAlign.CENTER;
                break;
            case "baseline":
                alignItemAlign = YogaAlign.BASELINE;
                break;
            case "stretch":
                alignItemAlign = YogaAlign.STRETCH;
                break;
        }
        yogaLayout.a(alignItemAlign);
    }

    /**
     * The default is also STRETCH. Unlike applyJustifyContent there is no space-evenly case, so
     * that value falls back to STRETCH. The result goes to the node through c.
     */
    public static void applyAlignContent(JsonObject styleObject, YogaNode yogaLayout) {
        String direction;
        if (styleObject.has("align-content")) {
            direction = styleObject.get("align-content").getAsString();
        } else {
            direction = "";
        }
        YogaAlign align = YogaAlign.STRETCH;
        switch (direction) {
            case "flex-start":
                align = YogaAlign.FLEX_START;
                break;
            case "flex-end":
                align = YogaAlign.FLEX_END;
                break;
            case "center":
                align = YogaAlign.CENTER;
                break;
            case "space-between":
                align = YogaAlign.SPACE_BETWEEN;
                break;
            case "space-around":
                align = YogaAlign.SPACE_AROUND;
                break;
            case "stretch":
                align = YogaAlign.STRETCH;
                break;
        }
        yogaLayout.c(align);
    }

    /**
     * Acts only for a node whose position type reads back as ABSOLUTE, and only when parent is
     * non-null. It then passes two maxima to parent: through j, the node's b() value plus its LEFT
     * and RIGHT values from c and a, against parent's d(); through l, the same with c(), TOP and
     * BOTTOM, against parent's e().
     */
    public static void fitAbsoluteSize(YogaNode node) {
        if(YogaPositionType.fromInt(YogaNode.jni_YGNodeStyleGetPositionType(node.b))==YogaPositionType.ABSOLUTE){
            YogaNode parent = node.a;
            if(parent!=null){
                // Both parent.b() and parent.c() must equal the parsed auto value; otherwise
                // parent is left alone. For example, b() 100, c LEFT 10, c RIGHT 10, a LEFT 5 and
                // a RIGHT 5 sum to 130, and against a d() of 80, j receives 130.
                if(parent.b().equals(YogaValue.parse("auto")) && parent.c().equals(YogaValue.parse("auto"))){
                    // 1E21F marks an unset value and counts as 0
                    parent.j(Math.max(
                            node.b().value +
                                    (node.c(YogaEdge.LEFT).value==1E21F?0:node.c(YogaEdge.LEFT).value) +
                                    (node.c(YogaEdge.RIGHT).value==1E21F?0:node.c(YogaEdge.RIGHT).value) +
                                    (node.a(YogaEdge.LEFT).value==1E21F?0:node.a(YogaEdge.LEFT).value) +
                                    (node.a(YogaEdge.RIGHT).value==1E21F?0:node.a(YogaEdge.RIGHT).value)
                    ,parent.d().value==1E21F?0:parent.d().value
                    ));
                    // Vertical counterpart: for example, c() 40 with TOP and BOTTOM values of 0
                    // from c and 8 each from a gives 56, and against an e() of 60, l receives 60.
                    parent.l(Math.max(
                            node.c().value +
                                    (node.c(YogaEdge.TOP).value==1E21F?0:node.c(YogaEdge.TOP).value) +
                                    (node.c(YogaEdge.BOTTOM).value==1E21F?0:node.c(YogaEdge.BOTTOM).value) +
                                    (node.a(YogaEdge.TOP).value==1E21F?0:node.a(YogaEdge.TOP).value) +
                                    (node.a(YogaEdge.BOTTOM).value==1E21F?0:node.a(YogaEdge.BOTTOM).value)
                            ,parent.e().value==1E21F?0:parent.e().value
                    ));
                }
            }
        }
    }
}
