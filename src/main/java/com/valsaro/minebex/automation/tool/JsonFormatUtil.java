/*
 * Pretty-prints a JSON string in one pass. Each character is copied, and a newline plus tab
 * indentation is added after an opening bracket or a comma and before a closing bracket, with no
 * such layout inside string literals.
 */
package com.valsaro.minebex.automation.tool;

/**
 * Json格式化
 */
public class JsonFormatUtil {
    /**
     * Null or empty input returns an empty string. For example, {"a":1,"b":[2]} becomes six lines:
     * "{", tab "a":1, then tab "b":[, then two tabs 2, then tab "]", then "}". Whitespace already
     * in the input is copied unchanged.
     */
    public static String formatJson(String json) {
        if (null == json||"".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // last holds the previous character so a quote or comma right after a backslash can be
        // recognised as escaped.
        char last = '\0';
        char current = '\0';
        int indent = 0;
        // Flips on each unescaped quote; while it is true, brackets and commas are copied with no
        // line break or indent.
        boolean isInQuotationMarks = false;

        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            switch (current) {
                case '"':
                    if (last != '\\') {
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case '{':
                case '[':
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent++;
                        addIndentBlank(sb, indent);
                    }
                    break;
                case '}':
                case ']':
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        // The level drops before the tabs are written, so a closing bracket lines
                        // up with the line holding its opener.
                        indent--;
                        addIndentBlank(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加缩进（tab）
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        // Writes one tab per level; a level of zero or below writes nothing.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
