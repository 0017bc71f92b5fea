package com.valsaro.minebex.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads HTML through the given TagSoup parser into styled text: b/strong, i/em, u, s/strike/del,
 * big/small, font color, a href (a URLSpan), br, p/div (a blank line between paragraphs unless flags
 * has bit 1), img (the provider's drawable).
 */
final class HtmlSpannableBuilder extends DefaultHandler {
    private final String source;
    private final HtmlUtils.DrawableProvider imageProvider;
    private final Parser parser;
    private final String paragraphBreak;
    /**
     * The result: convert() returns this builder itself, so every span set here is what the caller
     * gets.
     */
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /** Open elements: {tag, start, span or null}. */
    private final Deque<Object[]> open = new ArrayDeque<>();

    HtmlSpannableBuilder(String source, HtmlUtils.DrawableProvider imageProvider, HtmlUtils.SpanTagHandler tagHandler,
                         Parser parser, int flags) {
        this.source = source;
        this.imageProvider = imageProvider;
        this.parser = parser;
        // Bit 1 of flags means a single newline between paragraphs instead of a blank line.
        paragraphBreak = (flags & 1) != 0 ? "\n" : "\n\n";
    }

    Spanned convert() {
        parser.setContentHandler(this);
        try {
            // A null source parses as empty input and gives empty text.
            parser.parse(new InputSource(new StringReader(source == null ? "" : source)));
        } catch (Exception e) {
            // Checked parse and I/O exceptions leave as unchecked ones, with the cause kept.
            throw new RuntimeException(e);
        }
        return text;
    }

    /**
     * Breaks only after text that does not already end in a newline, so an empty start, a br or
     * nested p/div never stack blank lines. Example: "<p>a</p><p>b</p>" gives "a\n\nb\n\n", or
     * "a\nb\n" with flag bit 1.
     */
    private void paragraph() {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append(paragraphBreak);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName.toLowerCase();
        Object span = null;
        if (tag.equals("br")) {
            text.append('\n');
        } else if (tag.equals("p") || tag.equals("div")) {
            paragraph();
        } else if (tag.equals("img")) {
            Drawable drawable = imageProvider == null ? null : imageProvider.getDrawable();
            if (drawable != null) {
                // The drawable gets its intrinsic size as bounds, which ImageSpan uses for the
                // image's size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                int start = text.length();
                // One object-replacement character for the ImageSpan to draw over.
                text.append('\uFFFC');
                text.setSpan(new ImageSpan(drawable), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (tag.equals("b") || tag.equals("strong")) {
            span = new StyleSpan(Typeface.BOLD);
        } else if (tag.equals("i") || tag.equals("em")) {
            span = new StyleSpan(Typeface.ITALIC);
        } else if (tag.equals("u")) {
            span = new UnderlineSpan();
        } else if (tag.equals("s") || tag.equals("strike") || tag.equals("del")) {
            span = new StrikethroughSpan();
        } else if (tag.equals("big")) {
            span = new RelativeSizeSpan(1.25f);
        } else if (tag.equals("small")) {
            span = new RelativeSizeSpan(0.8f);
        } else if (tag.equals("font") && attributes.getValue("", "color") != null) {
            span = new ForegroundColorSpan(CommonUtil.parseColor(attributes.getValue("", "color")));
        } else if (tag.equals("a") && attributes.getValue("", "href") != null) {
            span = new URLSpan(attributes.getValue("", "href"));
        }
        // Every start tag is pushed, br, img and span-less ones too, so any end tag can find its
        // match by name; the start is the current text length.
        open.push(new Object[]{tag, text.length(), span});
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName.toLowerCase();
        // Pops down to the matching tag and closes unclosed inner elements at the current end. An
        // end tag with no open match empties the stack.
        while (!open.isEmpty()) {
            Object[] element = open.pop();
            int start = (Integer) element[1];
            // A span that would cover no text, as in "<b></b>", is dropped.
            if (element[2] != null && text.length() > start) {
                text.setSpan(element[2], start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (tag.equals(element[0])) {
                break;
            }
        }
        // Break after the closing tag too, so the text that follows starts a new paragraph.
        if (tag.equals("p") || tag.equals("div")) {
            paragraph();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Any run of spaces, tabs, CRs and LFs becomes one space, with none at the start or after
        // a newline. Example: "a \n  b" gives "a b".
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                // Empty text counts as ending in a newline, so leading whitespace is dropped.
                int last = text.length() == 0 ? '\n' : text.charAt(text.length() - 1);
                if (last != ' ' && last != '\n') {
                    text.append(' ');
                }
            } else {
                text.append(c);
            }
        }
    }
}
