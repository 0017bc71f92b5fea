// Stand-in for jsoup's HtmlTreeBuilder under its shrunk name (org.jsoup:jsoup): hands on to the served
// jsoup's builder; a() = defaultSettings, b(...) = parse.
package org.jsoup.parser;

import org.jsoup.nodes.Document;

import java.io.Reader;

public class b extends HtmlTreeBuilder {

    public ParseSettings a() {
        return defaultSettings();
    }

    public Document b(Reader input, String baseUri, ParseErrorList errors, ParseSettings settings) {
        return parse(input, baseUri, errors, settings);
    }
}
