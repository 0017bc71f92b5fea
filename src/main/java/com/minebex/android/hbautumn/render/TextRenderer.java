/*
 * Creates a text view for span, p and similar tags and registers it by key. applyStyle first
 * applies tag-based defaults: full width for p, and a single ellipsized line for span. It then
 * applies the background and, only for a non-empty style, the font, decoration, overflow,
 * alignment and color settings. Because the style steps run after the tag defaults, they can
 * override them.
 */
package com.minebex.android.hbautumn.render;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.style.FontStyle;
import com.minebex.android.hbautumn.view.AtmnTextView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

/**
 * span   行内元素
 * p      一般包裹文本元素，需要给予该元素默认width：100%
 */
public final class TextRenderer extends BaseRenderer {

    @Override
    public View createView(ViewGroup parent, JsonObject template, ViewTreeBinder binder) {
        final String key = template.get("key").getAsString();
        final AtmnTextView view = new AtmnTextView(parent.getContext());
        applyCommonAttributes(view, template);
        binder.putView(key, view);
        return view;
    }

    @Override
    public void applyStyle(View view, JsonObject style, JsonObject templates) {
        final AtmnTextView textView = (AtmnTextView) view;
        // The tag is the value stored by applyCommonAttributes in createView.
        String tag = (String) textView.getTag(R.id.autumn_tag);
        if ("p".equals(tag)) {
            // This needs layout params already set on the view, for example from being added to a
            // parent, because getLayoutParams returns null otherwise.
            textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ("span".equals(tag)) {
            // A later line-number or text-overflow entry in the style overrides this single-line,
            // end-ellipsis default.
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        BackgroundStyler.applyStyle(textView, style);
        // A null or empty style skips every font setting below, but the background call and
        // setChildrenCss still run.
        if (style != null && style.size() != 0) {
            int fontSize = FontStyle.getFontSize(textView.getContext(), style);
            int color = FontStyle.getColor(style);
            String textAlign = style.has("text-align") ? style.get("text-align").getAsString() : null;
            if (style.has("line-number")) {
                textView.setMaxLines(style.get("line-number").getAsInt());
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (style.has("strikethrough")) {
                // Flags are OR'd onto the current paint flags, so existing flags are kept and
                // nothing in this method ever clears a strike or underline.
                textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (style.has("underline")) {
                textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            if(style.has("text-decoration")){
                String textDecoration = style.get("text-decoration").getAsString();
                // The comparison ignores case; any text-decoration value other than line-through
                // or underline has no effect.
                if ("line-through".equalsIgnoreCase(textDecoration)) {
                    textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if ("underline".equalsIgnoreCase(textDecoration)) {
                    textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }
            if (style.has("text-overflow")) {
                // Only "clip" removes the ellipsis; any other text-overflow value, for example
                // "ellipsis", sets an end ellipsis.
                if (TextUtils.equals(style.get("text-overflow").getAsString(), "clip")) {
                    try {
                        textView.setEllipsize(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
            textView.setTypeface(null, FontStyle.isBold(style) ? Typeface.BOLD : Typeface.NORMAL);
            // A font size of -1 from FontStyle falls back to 12, and sizes are applied in dp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize == -1 ? 12 : fontSize);
            // Unrecognized values get left alignment, vertically centered. This includes a missing
            // value and "inherit".
            if ("left".equals(textAlign)) {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if ("right".equals(textAlign)) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else if ("center".equals(textAlign)) {
                textView.setGravity(Gravity.CENTER);
            } else {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API 17 and later, "inherit" additionally sets TEXT_ALIGNMENT_INHERIT on top
                // of the left gravity set above.
                if ("inherit".equals(textAlign)) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                }
            }
            try {
                textView.setTextColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Font padding is turned off whenever a non-empty style is applied.
            textView.setIncludeFontPadding(false);
        }
        textView.setChildrenCss(templates);
    }

}
