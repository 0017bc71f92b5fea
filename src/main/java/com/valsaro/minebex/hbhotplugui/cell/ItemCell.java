/*
 * Base model for a list cell: it holds an id, a JSON object of display fields, a background color
 * and an optional click event, set directly or parsed from a cell JSON object. Subclasses read
 * typed values out of fields through the protected getters, which fall back to an empty string,
 * false, 0 or null when fields is absent, the key is missing, or the value is not the JSON kind
 * they check for. isClickable combines the parsed event with that event's own validity check.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ItemCell<T> extends MineBexBaseModel {

    /**
     * Fallback returned by the string getters below.
     */
    public static final String EMPTY_VALUE = "";

    /**
     * Sentinel kept in mBackgroundColor when no background_color was given.
     */
    public static final int INVALID_BACKGROUND_COLOR = -1;

    public T mBizData;
    public String cellId;
    /**
     * Display properties; taken from properties in preference to fields when both are JSON
     * objects.
     */
    public JsonObject fields;
    public int mSubPosition;

    public int mBackgroundColor = INVALID_BACKGROUND_COLOR;
    private CellContainer mParent;

    protected ClickEvent mClickEvent;

    public ItemCell() {
    }

    public ItemCell(CellContainer parent) {
        mParent = parent;
    }


    /**
     * Every key is optional and a missing one leaves its field at the default; cellData itself
     * must not be null.
     */
    public ItemCell(JsonObject cellData) {

        mParent = null;

        // cell id
        if (cellData.has("cell_id")) {
            cellId = cellData.get("cell_id").getAsString();
        }

        // field
        if (cellData.has("properties") && cellData.get("properties").isJsonObject()) {
            // properties wins; if it exists but is not an object, fields is tried instead.
            fields = cellData.getAsJsonObject("properties");
        } else if (cellData.has("fields") && cellData.get("fields").isJsonObject()) {
            fields = cellData.getAsJsonObject("fields");
        }

        // background color
        if (cellData.has("background_color")) {
            // Read with getAsInt, so the color must be a numeric JSON value; a non-numeric string
            // would throw.
            mBackgroundColor = cellData.get("background_color").getAsInt();
        }

        // event
        if (cellData.has("action") && cellData.get("action").isJsonObject()) {
            // ClickEventFactory returns null when action has no type, so mClickEvent can stay null
            // even with an action present.
            mClickEvent = ClickEventFactory.create(cellData.getAsJsonObject("action"));
        }
    }

    public void setParent(CellContainer parent) {
        mParent = parent;
    }

    public CellContainer getParent() {
        return mParent;
    }

    public void setBizData(T bizData) {
        mBizData = bizData;
    }

    public ClickEvent getClickEvent() {
        return mClickEvent;
    }

    /**
     * Unknown event types still parse but report themselves invalid, so they do not make a cell
     * clickable.
     */
    public boolean isClickable() {
        return mClickEvent != null && mClickEvent.isValid();
    }

    /**
     * Numbers and booleans come back in string form, e.g. 3 becomes "3"; objects, arrays and JSON
     * null give EMPTY_VALUE.
     */
    protected String getStringValueFromFields(String key) {
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive()) {
            return fields.get(key).getAsString();
        }
        return EMPTY_VALUE;
    }

    protected boolean getBooleanValueFromFields(String key) {
        // Gson parses a string primitive, so "true" gives true and anything else, including the
        // number 1, gives false.
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive()) {
            return fields.get(key).getAsBoolean();
        }
        return false;
    }

    /**
     * String primitives are parsed, so "5" gives 5, while a non-numeric string throws
     * NumberFormatException instead of returning 0.
     */
    protected int getIntValueFromFields(String key) {
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive()) {
            return fields.get(key).getAsInt();
        }
        return 0;
    }

    /**
     * 字段可以是字符串，或对象格式
     * <p/>
     * {"json":"xxx",
     * "html":"xxx"
     * }
     * <p/>
     * 对象格式时取htmlKey对应的值
     */
    @Deprecated
    protected String getHtmlStringValueFromFields(String key, String htmlKey) {
        // Gives the same result as the two-argument getValueByStringOrObjectField, but reads
        // fields directly instead of through getFieldElement.
        if (fields != null && fields.get(key) != null) {
            JsonElement jsonElement = fields.get(key);
            if (jsonElement != null) {
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.get(htmlKey) != null && jsonObject.get(htmlKey).isJsonPrimitive()) {
                        return jsonObject.get(htmlKey).getAsString();
                    }
                } else if (jsonElement.isJsonPrimitive()) {
                    return jsonElement.getAsString();
                }
            }
        }
        return EMPTY_VALUE;
    }

    /**
     * Returns the raw element, which is JsonNull for an explicit null value, or null when fields
     * or the key is absent.
     */
    public JsonElement getFieldElement(String key) {
        if (fields != null) {
            return fields.get(key);
        }
        return null;
    }

    /**
     * 字符或格式
     * {"xxx": "xxx",
     * "html": "xxx"}
     */
    public String getValueByStringOrObjectField(String key, String htmlKey) {
        // Passes acceptPrimitive as true, so a plain string value is returned as is.
        return getValueByStringOrObjectField(key, htmlKey, true);
    }

    /**
     * acceptPrimitive为false时忽略JsonPrimitive，仅在JsonObject中存在htmlKey时返回其值，不存在则返回空值''
     */
    public String getValueByStringOrObjectField(String key, String htmlKey, boolean acceptPrimitive) {
        // With fields {"title":{"html":"Hi"}}, key title and htmlKey html give Hi; with
        // {"title":"Hi"} the result is Hi only when acceptPrimitive is true, otherwise empty.
        JsonElement element = getFieldElement(key);
        if (element == null) {
            return EMPTY_VALUE;
        }
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            if (jsonObject.get(htmlKey) != null && jsonObject.get(htmlKey).isJsonPrimitive()) {
                return jsonObject.get(htmlKey).getAsString();
            }
        } else if (element.isJsonPrimitive() && acceptPrimitive != false) {
            return element.getAsString();
        }
        return EMPTY_VALUE;
    }

    @Deprecated
    public int getValueByIntOrObjectField(String key, String htmlKey) {
        // Int counterpart of getValueByStringOrObjectField; a missing key, or an object without
        // htmlKey, gives 0, and a non-numeric string throws.
        JsonElement element = getFieldElement(key);
        if (element != null) {
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                if (jsonObject.get(htmlKey) != null && jsonObject.get(htmlKey).isJsonPrimitive()) {
                    return jsonObject.get(htmlKey).getAsInt();
                }
            } else if (element.isJsonPrimitive()) {
                return element.getAsInt();
            }
        }
        return 0;
    }

    @Deprecated
    protected int getHtmlIntValueFromFields(String key, String htmlKey) {
        // Same lookup and results as getValueByIntOrObjectField, reading fields directly.
        if (fields != null && fields.get(key) != null) {
            JsonElement jsonElement = fields.get(key);
            if (jsonElement != null) {
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.get(htmlKey) != null && jsonObject.get(htmlKey).isJsonPrimitive()) {
                        return jsonObject.get(htmlKey).getAsInt();
                    }
                } else if (jsonElement.isJsonPrimitive()) {
                    return jsonElement.getAsInt();
                }
            }
        }
        return 0;
    }

    /**
     * 根据名字取出对应的json
     */
    protected JsonObject getJsonObjectFromFields(String key) {
        // Returns the nested object itself, so changes made to it show up in fields.
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonObject()) {
            return fields.get(key).getAsJsonObject();
        }
        return null;
    }

    protected JsonArray getJsonArrayFromFields(String key) {
        // Returns the nested array itself; null when the key is absent or holds another JSON kind.
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonArray()) {
            return fields.get(key).getAsJsonArray();
        }
        return null;
    }
}
