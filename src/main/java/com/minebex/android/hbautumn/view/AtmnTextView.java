package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.style.FontStyle;
import com.minebex.android.hbautumn.style.ViewStyler;

/**
 * Text of a "span"/"p"/"a"/"price" node; a "p" with several parts shows each part with its own
 * css (font-size, color, font-weight).
 */
public class AtmnTextView extends TextView implements DataBindable {

    private JsonObject childrenCss;

    public AtmnTextView(Context context) {
        super(context);
    }

    public void setChildrenCss(JsonObject css) {
        childrenCss = css;
    }

    @Override
    public void bindData(JsonObject json) {
        JsonElement children = json.get("children");
        // Without a children array the node shows the plain text of "data".
        if (children == null || !children.isJsonArray()) {
            setText(getString(json, "data"));
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (JsonElement element : children.getAsJsonArray()) {
            // Each child must be a JSON object.
            JsonObject child = element.getAsJsonObject();
            // start and end bound only this child's text, so spans never spill onto neighbours.
            int start = builder.length();
            builder.append(getString(child, "data"));
            // Children with no text get no spans, and without childrenCss no child is styled.
            if (childrenCss == null || builder.length() == start) {
                continue;
            }
            JsonObject style = ViewStyler.mergeStyles(getContext(), childrenCss, getString(child, "class"),
                    child.has("style") ? child.getAsJsonObject("style") : null, getString(child, "tag"));
            int end = builder.length();
            if (style.has("color")) {
                builder.setSpan(new ForegroundColorSpan(FontStyle.getColor(style)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int fontSize = FontStyle.getFontSize(getContext(), style);
            // -1 means the style sets no font size.
            if (fontSize != -1) {
                // The true flag makes the size count in dp.
                builder.setSpan(new AbsoluteSizeSpan(fontSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (FontStyle.isBold(style)) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }

    private static String getString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // Missing or non-primitive values read as "", so they add no text.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }
}
