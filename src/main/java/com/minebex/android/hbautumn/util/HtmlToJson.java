/*
 * Turns a jsoup element tree into a nested Gson JsonObject with one object per element, and finds
 * keys in that JSON by text. toJson recurses over children and passes each node's key down as the
 * prefix of its children's keys. buildSignature and classNames supply structural strings, and
 * parseStyle splits the inline style into its own object. findKeyByText walks the JSON that toJson
 * built and matches leaf "data" values.
 */
package com.minebex.android.hbautumn.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Html 转 Json
 */
public final class HtmlToJson {

    /**
     * "diff_type" is written only when keyPrefix is empty or null. In the recursion that happens
     * only for the outermost call, because children always receive a non-empty key as their
     * prefix.
     */
    public static JsonObject toJson(Element element, String keyPrefix, String diffTypePrefix) {
        String tagLower = element.tagName();

        // Keys chain through the tree: a root div at sibling index 0 with an empty prefix gets
        // "div_0_", and its span at sibling index 1 gets "div_0_span_1_". An element with an id
        // uses the bare id, and its children then take the id as their prefix.
        String key;
        if (!TextUtils.isEmpty(element.id())) {
            key = element.id();
        } else {
            key = keyPrefix + tagLower + "_" + element.elementSiblingIndex() + "_";
        }

        JsonObject result = new JsonObject();

        String realTagName = element.tagName();
        // realTagName is what the JSON reports as "tag", while tagLower keeps the element's own
        // tag for the checks below. The style must equal exactly "position:absolute" after
        // lowercasing, so added spaces or other rules skip the framelayout mapping. A "layout"
        // attribute is read only when none of the three special cases match.
        if ("div".equals(realTagName)
                && element.hasAttr("style")
                && element.attr("style").toLowerCase().equals("position:absolute")) {
            realTagName = "framelayout";
        } else if ("img".equals(realTagName)
                && element.hasAttr("style")
                && element.attr("style").toLowerCase().contains("border-radius")) {
            realTagName = "roundimg";
        } else if ("ul".equals(realTagName)
                && element.hasAttr("type")
                && element.attr("type").toLowerCase().equals("pro")) {
            realTagName = "rv";
        } else if (element.hasAttr("layout")) {
            realTagName = element.attr("layout");
        }

        result.addProperty("tag", realTagName);
        result.addProperty("class", classNames(element));
        result.addProperty("key", key);
        if (element.hasAttr("aClass")) {
            result.addProperty("aClass", element.attr("aClass"));
        }
        if (TextUtils.isEmpty(keyPrefix)) {
            result.addProperty("diff_type", diffTypePrefix + buildSignature(element));
        }

        if (element.hasAttr("style")) {
            result.add("style", parseStyle(element.attr("style")));
        }
        if (element.hasAttr("type")) {
            result.addProperty("type", element.attr("type"));
        }

        // Resetting key to "li_" gives every list item's descendants the same keys whatever the
        // item's position; for example, a span at index 0 in any li is "li_span_0_". The li's own
        // key was already written above.
        if ("li".equals(tagLower)) {
            result.addProperty("li_type", buildSignature(element));
            key = "li_";
        }
        if ("ul".equals(tagLower) && element.hasAttr("direction")) {
            result.addProperty("ul_direction", element.attr("direction"));
        }
        if (element.hasAttr("onclick")) {
            result.addProperty("onclick", element.attr("onclick"));
        }
        if (element.hasAttr("href")) {
            result.addProperty("href", element.attr("href"));
        }

        Elements children = element.children();
        // Only leaves carry "data": the text for span, p, a, price and timer, the src attribute
        // for img, and an empty string for any other tag. A p holding only text has no element
        // children, so it lands here.
        if (children.isEmpty()) {
            String data = "";
            if ("span".equals(tagLower) || "p".equals(tagLower) || "a".equals(tagLower) || "price".equals(tagLower) ||
                    "timer".equals(tagLower)) {
                data = element.text();
            } else if ("img".equals(tagLower)) {
                data = element.attr("src");
            }
            result.addProperty("data", data);
        } else {
            //特例处理p标签里面有多个文本时,文本节点包装成span
            if ("p".equals(tagLower)) {
                // Element children and text nodes are kept in document order; other node types are
                // skipped.
                JsonArray jsonArray = new JsonArray();
                List<org.jsoup.nodes.Node> nodes = element.childNodes();
                for (int i = 0; i < nodes.size(); i++) {
                    org.jsoup.nodes.Node node = nodes.get(i);
                    if (node instanceof Element) {
                        jsonArray.add(toJson((Element) node, key, diffTypePrefix));
                    } else if (node instanceof org.jsoup.nodes.TextNode) {
                        Element span = new Element(org.jsoup.parser.Tag.valueOf("span"), "");
                        span.appendChild(new org.jsoup.nodes.TextNode(((org.jsoup.nodes.TextNode) node).getWholeText()));
                        JsonObject spanJson = toJson(span, key, diffTypePrefix);
                        // The wrapped span's key is replaced by one built from its position i
                        // among all child nodes. For "Hi <b>x</b> there" under key "p_0_", the
                        // texts get "p_0_text_0_" and "p_0_text_2_", and the b gets "p_0_b_0_".
                        spanJson.addProperty("key", key + "text_" + i + "_");
                        jsonArray.add(spanJson);
                    }
                }
                result.add("children", jsonArray);
            } else {
                JsonArray jsonArray = new JsonArray();
                for (int i = 0; i < children.size(); i++) {
                    jsonArray.add(toJson(children.get(i), key, diffTypePrefix));
                }
                result.add("children", jsonArray);
            }
        }
        return result;
    }

    /**
     * Joins the class names, each with a leading dot: classes a and b give ".a.b", and no classes
     * give an empty string.
     */
    private static String classNames(Element element) {
        Set<String> classSet = element.classNames();
        if (classSet == null || classSet.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String className : classSet) {
            result.append(".").append(className);
        }
        return result.toString();
    }

    /**
     * Builds a structural fingerprint from the tag, classes, style and, recursively, every
     * descendant, but not text or src, so elements that differ only in content match. An li with
     * class x and one bare span child gives "li_.x_" + "span__" = "li_.x_span__".
     */
    private static String buildSignature(Element element) {
        StringBuilder builder = new StringBuilder();
        builder.append(element.tagName())
                .append("_")
                .append(classNames(element))
                .append("_");
        if (element.hasAttr("style")) {
            String style = element.attr("style");
            if (!TextUtils.isEmpty(style)) {
                builder.append(style)
                        .append("_");
            }
        }
        Elements children = element.children();
        if (children != null && !children.isEmpty()) {
            for (Element child : children) {
                builder.append(buildSignature(child));
            }
        }
        return builder.toString();
    }

    /**
     * 解析style属性为json对象
     */
    private static JsonObject parseStyle(String styleRule) {
        JsonObject styleJson = new JsonObject();
        // Each match is one declaration. The key group cannot contain a colon, so splitting at the
        // first colon keeps colons inside values. "width: 10px;height:20px" gives width "10px" and
        // height "20px", and a repeated property replaces the earlier one.
        Pattern pattern = Pattern.compile("([^:;]+):([^;]+)");
        Matcher matcher = pattern.matcher(styleRule);
        while (matcher.find()) {
            String rule = matcher.group();
            int index = rule.indexOf(":");
            String key = rule.substring(0, index).trim();
            String value = rule.substring(index + 1).trim();
            styleJson.addProperty(key, value);
        }
        return styleJson;
    }

    /**
     * Depth-first search that checks children before the node itself and returns the key of the
     * first node whose data equals text exactly. It returns an empty string for a null object,
     * empty text or no match. Each child must be a JSON object, or getAsJsonObject throws.
     */
    public static String findKeyByText(JsonObject jsonObject, String text) {
        if (jsonObject != null && !TextUtils.isEmpty(text)) {
            if (jsonObject.has("children") && jsonObject.get("children").isJsonArray()) {
                JsonArray children = jsonObject.get("children").getAsJsonArray();
                for (JsonElement jsonElement : children) {
                    String key = findKeyByText(jsonElement.getAsJsonObject(), text);
                    if (!TextUtils.isEmpty(key)) {
                        return key;
                    }
                }
            }
            if (jsonObject.has("data") && jsonObject.get("data").isJsonPrimitive()) {
                String data = jsonObject.get("data").getAsString();
                if (TextUtils.equals(data, text)) {
                    if (jsonObject.has("key") && jsonObject.get("key").isJsonPrimitive()) {
                        return jsonObject.get("key").getAsString();
                    }
                }
            }
        }
        return "";
    }
}
