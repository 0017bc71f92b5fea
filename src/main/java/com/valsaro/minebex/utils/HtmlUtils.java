/*
 * Turns an HTML string into a Spanned. Each call builds a new TagSoup Parser and points it at one
 * HTMLSchema shared by all calls. It then hands the parser, with the flags, image provider and tag
 * handler, to HtmlSpannableBuilder and returns the result of its convert.
 */
package com.valsaro.minebex.utils;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * 用于将一段Html 字符串转换为 {@link android.text.Spanned} 对象。
 *
 */

public final class HtmlUtils {

    /**
     * The holder class is initialised on first use, so the schema is built once, lazily, and the
     * JVM makes that creation thread-safe.
     */
    private static final class ParserHolder {

        private static final HTMLSchema xmlReader = new HTMLSchema();
    }

    public interface DrawableProvider {
        Drawable getDrawable();
    }

    public interface SpanTagHandler {

    }

    public static Spanned fromHtml(String html, int flags, DrawableProvider imageProvider, SpanTagHandler tagHandler) {

        Parser parser = new Parser();
        try {
            parser.setProperty(Parser.schemaProperty, ParserHolder.xmlReader);
        } catch (SAXNotRecognizedException e) {
            // Should not happen.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            // Should not happen.
            throw new RuntimeException(e);
        }

        HtmlSpannableBuilder builder = new HtmlSpannableBuilder(html, imageProvider, tagHandler, parser, flags);
        return builder.convert();
    }
}
