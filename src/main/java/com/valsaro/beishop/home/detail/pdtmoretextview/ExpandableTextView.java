package com.valsaro.beishop.home.detail.pdtmoretextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.beishop.home.detail.pdtmoretextview.app.LinkType;
import com.valsaro.beishop.home.detail.pdtmoretextview.model.LinkedText;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text whose content may hold links written "[text](target)": the markup is dropped and each link
 * text is drawn in the self colour.
 */
public class ExpandableTextView extends AppCompatTextView {
    /**
     * Group 1 is the link text (no ']'), group 2 the target (no ')'); links cannot nest and a
     * target cannot hold ')'.
     */
    private static final Pattern LINK = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)");

    private int selfTextColor = Color.parseColor("#FF4965");

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelfTextColor(int color) {
        selfTextColor = color;
    }

    public void setContent(String content) {
        // Null content shows as empty text.
        LinkedText linkedText = parse(content == null ? "" : content);
        SpannableString text = new SpannableString(linkedText.text);
        for (LinkedText.TextLink link : linkedText.links) {
            text.setSpan(new ForegroundColorSpan(selfTextColor), link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    /**
     * "a[b](detail)c" gives the text "abc" with one link over "b" whose content is "detail".
     */
    static LinkedText parse(String content) {
        LinkedText linkedText = new LinkedText();
        linkedText.links = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        Matcher matcher = LINK.matcher(content);
        int last = 0;
        while (matcher.find()) {
            // Text between matches is copied unchanged. Link offsets are taken in the output, so
            // they skip the removed markup: "x[ab](t)[c](u)" gives "xabc", with links at 1–3 and
            // 3–4.
            text.append(content, last, matcher.start());
            int start = text.length();
            text.append(matcher.group(1));
            linkedText.links.add(new LinkedText.TextLink(start, text.length(), matcher.group(2), LinkType.SELF));
            last = matcher.end();
        }
        // Whatever follows the last match, or the whole content when nothing matches, is kept as
        // it is.
        text.append(content.substring(last));
        linkedText.text = text.toString();
        return linkedText;
    }
}
