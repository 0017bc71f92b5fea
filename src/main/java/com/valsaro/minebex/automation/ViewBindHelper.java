/*
 * Attaches analytics JSON from "nezha" objects to Android views through view tags, and turns it
 * into click events when a bound view is clicked. Binding methods store the object under
 * TAG_ANALYSE, a manual-mode marker under TAG_BIND_MANUAL, a lookup key under ui_bind_data_id and
 * caller extras under APPEND_DATA. click reads those tags back, falls back to the page data held
 * by DataCenter for the view's context, flattens the chosen object and sends it to PageTracker as
 * "event_click". processOuterUt collects every nested "nezha" object of a response and registers
 * it as page data for the activity. The list-show methods build lists of "id|item_track_data"
 * strings and store them on view tags, so a view's key and container must be set before these
 * bindings run.
 */
package com.valsaro.minebex.automation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.minebex.android.hbrouter.util.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View 自动数据绑定工具类
 */
public final class ViewBindHelper {

    /**
     * bindClick stores the item's JsonObject in this tag and click reads it first; clearTag sets
     * it to null so a recycled view does not report the previous item's data.
     */
    public static final int TAG_ANALYSE = R.id.ui_analyse_id;
    public static final String TEST_TAG = "autodata_tag";
    /**
     * When true, each click writes one extra log line and nothing else changes.
     */
    public static boolean isOpenTest = false;
    /**
     * click resets this to false every time and sets it true only when the view's bind key equals
     * the cart literal; it is static, so it reflects only the most recent click.
     */
    public static boolean isCartEvent = false;

    public static final int VIEW_TYPE_LIST_ITEM = 0;
    public static final int VIEW_TYPE_NORMAL_VIEW = 1;

    // 业务方要携带的额外数据的tag
    private static final int APPEND_DATA = R.id.ui_append_data_id;
    /**
     * Same id as the ui_bind_data_id used directly elsewhere, so setViewTag and the reads in
     * click, manualBindNezhaData and bindListShowData all use one tag slot.
     */
    public static final int AUTO_DATA_TAG = R.id.ui_bind_data_id;

    //-------------列表展示数据相关-----------
    public static final int LIST_SHOW_TAG = R.id.tag_list_show;
    /**
     * Holds the list container view that item views point to; bindListShowData(View, IdAnalyse)
     * keeps its per-key maps on that container.
     */
    public static final int LIST_SHOW_VIEW_TAG = R.id.tag_list_show_view;

    /**
     * Tag on the container mapping each action key to the first nezha object seen for it.
     */
    public static final int LIST_SHOW_KEY_FOR_NEZHA = R.id.tag_list_show_key;
    /**
     * Comma-separated path of field names from the response root down to the list items, read by
     * processListShow.
     */
    public static final String NEZHA_LISTSHOW_NODE_STR = "nz_list_nodes";
    /**
     * Names the field that holds each list item's id; the id value is looked up under this name.
     */
    public static final String NEZHA_LISTSHOW_ID_STR = "nz_list_id";
    public static final String NEZHA_LISTSHOW_PAGE_STR = "nz_page";
    public static final String NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR = "item_track_data";
    public static final String NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR = "page_track_data";

    public static final String NEZHA_STR = "nezha";

    /**
     * Marks a view bound by manualBindItemData or manualBindNezhaData; click uses it to send the
     * bound object's fields directly instead of requiring a single-entry wrapper.
     */
    private static final int TAG_BIND_MANUAL = R.id.tag_bind_manual;
    private static final String ITEM_BIND_MANUAL_VALUE = "item_view_bind_manual";
    private static final String NORMAL_VIEW_BIND_MANUAL_VALUE = "normal_view_bind_manual";

    /**
     * 业务方 额外携带数据 在下个点击事件一次发送
     */
    public static void appendData(View view, Map<String, Object> map) {
        // Null view or null map leaves any earlier extras in place.
        if (view == null) {
            return;
        }

        if (map == null) {
            return;
        }

        // click merges this map over the tracked fields with putAll on every click that sends an
        // event, so an extra with the same key as a tracked field replaces it.
        view.setTag(APPEND_DATA, map);
    }

    /**
     * 设置 AUTO_DATA_TAG
     */
    public static void setViewTag(View view, String key) {
        // The key stored here picks which entry of the page data or the manual nezha data is used.
        view.setTag(R.id.ui_bind_data_id, key);
    }

    /**
     * 把 fromView 的 LIST_SHOW_VIEW_TAG 复制到 toView, 并给 toView 设置 AUTO_DATA_TAG
     *
     * @param fromView 已绑定 LIST_SHOW_VIEW_TAG 的 View
     * @param toView   可点击区域的 View
     * @param key      nezha 中对应的键 (用来取出对应的 trackid/tracedata )
     */
    public static void setViewTag(View fromView, View toView, String key) {
        if (fromView != null) {
            // Copies the container reference so bindListShowData(View, IdAnalyse) called on toView
            // can reach the container's tag maps.
            toView.setTag(R.id.tag_list_show_view, fromView.getTag(R.id.tag_list_show_view));
        }

        setViewTag(toView, key);
    }

    /**
     * The key must be on the view before manualBindNezhaData runs, because that method reads the
     * key back from the tag.
     */
    public static void setViewTagWithData(View view, String key, JsonObject jsonObject) {
        setViewTag(view, key);
        manualBindNezhaData(view, jsonObject);
    }

    /**
     * 点击事件入口
     */
    static void click(View v) {
        try {
            if (isOpenTest) {
                EventDispatcher.getInstance().log(TEST_TAG, "open auto data test log!");
            }
            isCartEvent = false;

            JsonObject jsonObject = null;
            boolean isPageBind = false;
            // Data bound to the view itself takes priority over page data.
            jsonObject = (JsonObject) v.getTag(R.id.ui_analyse_id);
            if (jsonObject == null) {
                // 执行到这里说明 div 中未绑定数据, 就去取绑定的整页数据
                jsonObject = DataCenter.getInstance().getData(v.getContext());
                // Marks that jsonObject is the whole page map, so the key lookup in the else
                // branch below applies.
                isPageBind = true;
            }
            Object tag = v.getTag(R.id.ui_bind_data_id);
            // The cast throws for a non-String tag, which ends in the catch below with no event.
            if (tag != null && "购物车".equals((String) tag)) {
                isCartEvent = true;
            }

            if (jsonObject == null) {
                // 执行到这里说明 page 中也未绑定数据
                if (isCartEvent) {
                    // 购物车事件未找到绑定数据时输出日志
                    EventDispatcher.getInstance().log(TEST_TAG, "jsonObject == null; 购物车 not found nezha bind data;");
                    EventDispatcher.getInstance().log(TEST_TAG, DataCenter.getInstance().getDataMap().toString());
                }
                return;
            }

            Map<String, Object> appendData = (Map<String, Object>) v.getTag(APPEND_DATA);
            Map<String, Object> map = null;
            // View-level data has three cases: manual item binding, manual child binding, or
            // automatic binding of a whole nezha object.
            if (!isPageBind) {
                // 点击绑定的是 item 数据 (不是绑定页面的数据)
                if (TextUtils.equals((String) v.getTag(TAG_BIND_MANUAL), ITEM_BIND_MANUAL_VALUE)) {
                    // For a manual item binding, jsonObject is already the inner object chosen by
                    // manualBindItemData, so its fields are sent as they are.
                    map = transfer(jsonObject);
                    if (appendData != null && appendData.size() > 0) {
                        map.putAll(appendData);
                    }
                    PageTracker.getInstance().trackGlobalEvent("event_click", map);
                } else if (TextUtils.equals((String) v.getTag(TAG_BIND_MANUAL), NORMAL_VIEW_BIND_MANUAL_VALUE)) {
                    map = transfer(jsonObject);
                    if (appendData != null && appendData.size() > 0) {
                        map.putAll(appendData);
                    }
                    PageTracker.getInstance().trackGlobalEvent("event_click", map);
                } else {
                    // Automatic binding stores the whole nezha object, so an event is sent only
                    // when it has exactly one entry; {"a":{...}} sends a's fields, while an empty
                    // object or {"a":{...},"b":{...}} sends nothing and map stays null.
                    Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
                    if (entries.size() == 1) { // nezha数据只有一个
                        for (Map.Entry<String, JsonElement> entry : entries) {
                            map = transfer(entry.getValue().getAsJsonObject());
                            if (appendData != null && appendData.size() > 0) {
                                map.putAll(appendData);
                            }
                            PageTracker.getInstance().trackGlobalEvent("event_click", map);
                        }
                    }
                }
            } else {
                // Page data holds entries for many views, so the view's key picks one; an empty
                // key or a key with no object entry sends nothing.
                String key = (String) v.getTag(AUTO_DATA_TAG);
                if (!TextUtils.isEmpty(key)) {
                    jsonObject = jsonObject.getAsJsonObject(key);
                    if (jsonObject != null) {
                        map = transfer(jsonObject);
                        if (appendData != null && appendData.size() > 0) {
                            map.putAll(appendData);
                        }
                        PageTracker.getInstance().trackGlobalEvent("event_click", map);
                    }
                }
            }

            // In debug mode each click shows the sent fields in a toast, or a notice when nothing
            // was sent.
            if (AutoDataManager.INSTANCE.debug) {
                String info;
                if (map != null && !map.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        sb.append(entry.getKey()).append(": ")
                                .append(entry.getValue()).append("\n");
                    }
                    info = sb.toString();
                    Toast.makeText(v.getContext(), info, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(v.getContext(), "无track_id数据", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            // Any failure, such as a non-object entry or a wrong tag type, is logged and swallowed
            // so the click handler never throws.
            EventDispatcher.getInstance().log(TEST_TAG, "click() method ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null response or when parsing fails; otherwise it returns the merged
     * nezha entries, which may be an empty object.
     */
    private static JsonObject getNezhaJson(String response) {
        JsonObject data = null;
        try {
            if (response != null) {
                JsonParser parser = new JsonParser();
                data = getNeZhaJson(parser.parse(response).getAsJsonObject());
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "getNezhaJson(String response) method ; e:" + e.toString());
            e.printStackTrace();
        } finally {
            return data;
        }
    }

    /**
     * 获取所有nezha字段值
     */
    private static JsonObject getNeZhaJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // Merges depth first: this object's own "nezha" entries come first, then the results of
        // recursing into each object-valued child in iteration order, and the first value for a
        // key wins. {"nezha":{"a":1},"x":{"nezha":{"a":2,"b":3}}} gives {"a":1,"b":3}. Arrays are
        // never searched, because only JsonObject children recurse.
        JsonObject result = new JsonObject();

        try {
            JsonObject nezhaJson = jsonObject.getAsJsonObject(NEZHA_STR);
            if (nezhaJson != null) {
                for (Map.Entry<String, JsonElement> entry : nezhaJson.entrySet()) {
                    if (!result.has(entry.getKey())) {
                        result.add(entry.getKey(), entry.getValue());
                    }
                }
            }

            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                if (!(entry.getValue() instanceof JsonObject)) {
                    continue;
                }
                JsonObject json = getNeZhaJson((JsonObject) entry.getValue());
                if (json != null) {
                    for (Map.Entry<String, JsonElement> jsonEntry : json.entrySet()) {
                        if (!result.has(jsonEntry.getKey())) {
                            result.add(jsonEntry.getKey(), jsonEntry.getValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "getNeZhaJson(JsonObject jsonObject) method ; e:" + e.toString());
            e.printStackTrace();
        } finally {
            // If an entry fails partway, the entries merged so far are still returned.
            return result;
        }
    }

    /**
     * 处理页面额外埋点
     */
    @Deprecated
    public static void processOuterUt(Activity activity, JsonObject jsonObject) {
        if (activity == null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // This variant stores the given object as it is, without collecting nested nezha entries.
        DataCenter.getInstance().putData(activity, jsonObject);
    }

    /**
     * 处理外部传递的自动化埋点信息
     */
    public static void processOuterUt(Activity activity, String response) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // A response with no nezha anywhere yields an empty object, which is non-null and is still
        // passed to putData.
        JsonObject jsonObject = getNezhaJson(response);
        if (jsonObject != null) {
            DataCenter.getInstance().putData(activity, jsonObject);
        }
    }

    /**
     * 绑定列表展示数据
     *
     * @param v       view
     * @param list    业务接口返回数据
     */
    public static void bindListShowData(View v, String list) {
        // Resets earlier list-show data before binding.
        bindListShowData(v, list, false);
    }

    /**
     * 绑定列表展示数据
     *
     * @param v       view
     * @param list    业务接口返回数据
     * @param single  true:不重置已绑定的数据
     */
    public static void bindListShowData(View v, String list, boolean single) {
        // When single is false the tag is replaced with an empty map before parsing, so an empty
        // or failed parse leaves an empty map rather than the old data.
        if (!single) {
            // 重置tag
            v.setTag(LIST_SHOW_TAG, new LinkedHashMap<List<String>, JsonObject>());
        }
        if (v == null) {
            return;
        }

        if (TextUtils.isEmpty(list)) {
            return;
        }

        try {
            Map<List<String>, JsonObject> result = processListShow(list);
            Map<List<String>, JsonObject> oldData = (Map<List<String>, JsonObject>) v.getTag(LIST_SHOW_TAG);

            // processListShow returns at most one entry, so copying the first entry merges the
            // whole result into the existing map.
            if (oldData != null && result != null && result.size() > 0) {
                List<String> key = result.keySet().iterator().next();
                JsonObject value = result.values().iterator().next();
                oldData.put(key, value);
            } else {
                // Reached only when single is true and no map was tagged yet, so the parsed result
                // becomes the tag.
                if (result != null && result.size() > 0) {
                    v.setTag(LIST_SHOW_TAG, result);
                }
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "bindListShowData(View view, String repsonseData) method ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 解析 nezha 中返回的列表展示信息
     *
     * @param responseData 业务接口返回数据
     * @return key 为列表项的 "id|item_track_data" 列表, value 为 nezha 中以 -2 结尾的键下的 json
     */
    private static Map<List<String>, JsonObject> processListShow(String responseData) {
        // Builds a single entry: the list of item keys mapped to the first nezha object whose key
        // ends in "-2". With nz_list_nodes "items", nz_list_id "sku" and
        // {"items":[{"sku":"7","item_track_data":"t"}]}, the keys are ["7|t"]. A response without
        // "nezha", or without a "-2" entry, gives an empty map.
        Map<List<String>, JsonObject> data = new LinkedHashMap<List<String>, JsonObject>();
        try {
            JsonParser parser = new JsonParser();
            JsonObject dataJsonObj = parser.parse(responseData).getAsJsonObject();
            JsonObject listshowJsonObj = null;
            if (dataJsonObj.has(NEZHA_STR)) {
                // 1 计算 listshowJsonObj
                JsonObject nezhaJsonObj = dataJsonObj.getAsJsonObject(NEZHA_STR);
                // The page_track_data found at the response root is written into the list-show
                // object, which changes the parsed tree stored as the map value; when it is
                // absent, "default" is used.
                String pageTrackData = "default";
                JsonElement pageTrackDataEle = dataJsonObj.get(NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR);
                // get returns null when page_track_data is absent, and the default value is then
                // kept.
                if (pageTrackDataEle != null && !pageTrackDataEle.isJsonNull())
                    pageTrackData = pageTrackDataEle.getAsString();
                for (Map.Entry<String, JsonElement> entry : nezhaJsonObj.entrySet()) {
                    // Only the first key ending in "-2" in iteration order is used.
                    if (entry.getKey().endsWith("-2")) {
                        listshowJsonObj = entry.getValue().getAsJsonObject();
                        listshowJsonObj.addProperty(NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR, pageTrackData);
                        break;
                    }
                }
            }
            if (listshowJsonObj != null) {
                // 2 解析 listshowJsonObj
                String listNodes = listshowJsonObj.get(NEZHA_LISTSHOW_NODE_STR).getAsString();
                String nzListId = listshowJsonObj.get(NEZHA_LISTSHOW_ID_STR).getAsString();

                if (!TextUtils.isEmpty(listNodes)
                        && !TextUtils.isEmpty(nzListId)) {
                    // 数据合法
                    List<String> finalKeys = new ArrayList<String>();
                    String[] nodes = listNodes.split(",");
                    if (nodes.length > 0) {
                        // The first node must name an array at the response root; otherwise
                        // getAsJsonArray throws and no keys are produced.
                        JsonArray nodeJsonArray = dataJsonObj.getAsJsonArray(nodes[0]);
                        List<JsonElement> currentNodeElement = new ArrayList<JsonElement>();

                        currentNodeElement.add(nodeJsonArray);
                        // Math.max forces at least one pass, so a one-node path still reaches the
                        // last-level handling with the root array passed through unchanged by the
                        // singleton branch.
                        for (int i = 1; i < Math.max(nodes.length, 2); i++) {
                            List<JsonElement> nextNodeElements = new ArrayList<JsonElement>(); // 下一层 单个node 里面的所有子元素
                            for (JsonElement ele : currentNodeElement) {
                                // Each pass replaces every element with its child of the next node
                                // name; past the last node an element is passed through as it is.
                                List<JsonElement> subNodes = i < nodes.length ? parseJsonNode(ele, nodes[i]) : Collections.singletonList(ele);
                                nextNodeElements.addAll(subNodes);
                            }

                            currentNodeElement = nextNodeElements;

                            // For one or two nodes this is true on the first pass; the keys are
                            // collected once and the loop stops.
                            if (i >= nodes.length - 1) {
                                // 遍历到最后一层节点, 取出列表项的 id
                                for (JsonElement lastNode : nextNodeElements) {
                                    if (lastNode instanceof JsonObject) {
                                        String trackData = "";
                                        JsonElement trackdata = ((JsonObject) lastNode).get(NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR);
                                        if (trackdata != null && !trackdata.isJsonNull()) {
                                            trackData = trackdata.getAsString();
                                        }
                                        // An item without the id field throws here and the catch
                                        // leaves data empty, so the whole list binds no keys.
                                        finalKeys.add(((JsonObject) lastNode).get(nzListId).getAsString() + "|" + trackData);
                                    } else if (lastNode instanceof JsonArray) {
                                        // An array at the last level contributes one key per
                                        // element, and each element must be an object.
                                        for (int k = 0; k < ((JsonArray) lastNode).size(); k++) {
                                            JsonObject keyValueList = ((JsonArray) lastNode).get(k).getAsJsonObject();
                                            String trackData = "";
                                            JsonElement trackdata = keyValueList.get(NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR);
                                            if (trackdata != null && !trackdata.isJsonNull()) {
                                                trackData = trackdata.getAsString();
                                            }
                                            finalKeys.add(keyValueList.get(nzListId).getAsString() + "|" + trackData);
                                        }
                                    } else if (lastNode == null) {
                                        // 节点不存在时添加占位
                                        finalKeys.add("accounting_position");
                                    }
                                }
                                break;
                            }

                        }

                    }
                    // finalKeys can be empty, and the entry is still added.
                    data.put(finalKeys, listshowJsonObj);
                }
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "processListShow(String responseData) method ; e:" + e.toString());
            e.printStackTrace();
        } finally {
            return data;
        }
    }

    /**
     * An object yields its field, which is null if absent; an array yields each element's field
     * and requires every element to be an object; anything else yields an empty list, which drops
     * that branch.
     */
    private static List<JsonElement> parseJsonNode(JsonElement element, String nodeName) {
        List<JsonElement> result = new ArrayList<JsonElement>();

        if (element instanceof JsonObject) {
            JsonObject eleJson = (JsonObject) element;
            result.add(eleJson.get(nodeName));
        } else if (element instanceof JsonArray) {
            JsonArray eleArray = (JsonArray) element;
            for (int k = 0; k < eleArray.size(); k++) {
                JsonObject eleJson = ((JsonArray) element).get(k).getAsJsonObject();
                result.add(eleJson.get(nodeName));
            }
        }

        return result;
    }

    /**
     * 绑定 item 点击事件
     */
    @Deprecated
    public static void bindClick(View v, IdAnalyse item) {
        if (v == null) {
            return;
        }

        if (item == null) {
            return;
        }

        try {
            // Deprecated path: binds the item's own nezha object, or clears the tag so the view
            // stops reporting old data.
            JsonObject jsonObject = item.getNeZha();
            if (jsonObject != null) {
                bindClick(v, jsonObject);
            } else {
                clearTag(v);
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "bindClick(View view, IdAnalyse item) method ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 绑定 item 点击事件, item 无 nezha 数据时通过反射查找
     */
    public static void bindItemClick(View v, Object item) {
        if (v == null) {
            return;
        }

        if (item == null) {
            return;
        }

        // Items that are not IdAnalyse return without clearing TAG_ANALYSE, so a recycled view
        // keeps its earlier binding.
        if (!(item instanceof IdAnalyse)) {
            return;
        }

        try {
            JsonObject jsonObject = ((IdAnalyse) item).getNeZha();
            if (jsonObject != null) {
                bindClick(v, jsonObject);
            } else {
                long beginTime = System.currentTimeMillis();
                // The item has no nezha object of its own, so reflection searches its fields.
                jsonObject = reflectNeZhaData(item, null);
                long consume = System.currentTimeMillis() - beginTime;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("get nezha data cost:");
                stringBuilder.append(consume);
                if (jsonObject != null) {
                    bindClick(v, jsonObject);
                } else {
                    clearTag(v);
                }
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "bindItemClick(View view, Object item) method ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 手动绑定 item 级别的点击事件
     *
     * @param data nezha数据, 取第一个键下的数据绑定
     */
    public static void manualBindItemData(View v, JsonObject data) {
        if (v == null) {
            return;
        }

        if (data == null) {
            return;
        }

        try {
            // Binds the first entry's object: {"k":{"id":"1"}} binds {"id":"1"}. An empty data
            // object is bound as it is, and a non-object first value throws before the marker is
            // set.
            JsonObject jsonObj = data;
            Iterator<Map.Entry<String, JsonElement>> iterator = data.entrySet().iterator();
            if (iterator.hasNext()) {
                jsonObj = iterator.next().getValue().getAsJsonObject();
            }
            // The marker must be set so click sends this object's fields directly rather than
            // applying the single-entry rule.
            v.setTag(TAG_BIND_MANUAL, ITEM_BIND_MANUAL_VALUE);
            bindClick(v, jsonObj);
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "manualBindItemData(View view, JsonObject jsonObject) method ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 手动绑定 子元素 级别的点击事件
     *
     * @param data nezha数据, 取 AUTO_DATA_TAG 对应键下的数据绑定
     */
    public static void manualBindNezhaData(View v, JsonObject data) {
        if (v == null) {
            return;
        }

        if (data == null) {
            return;
        }

        try {
            Object tag = v.getTag(R.id.ui_bind_data_id);
            // The key comes from setViewTag; if data has no object under it, bindClick receives
            // null and leaves TAG_ANALYSE unchanged while the marker is still set.
            String key = (String) tag;
            v.setTag(TAG_BIND_MANUAL, NORMAL_VIEW_BIND_MANUAL_VALUE);
            bindClick(v, data.getAsJsonObject(key));
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "manualBindNezhaData(View view, JsonObject jsonObject) ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    public static void manualBindNezhaData(View v, IdAnalyse item) {
        if (v == null) {
            return;
        }

        if (item == null) {
            return;
        }

        // Binds the click data first, then records the item for list-show under the same action
        // key.
        manualBindNezhaData(v, item.getNeZha());
        bindListShowData(v, item);
    }

    public static void bindListShowData(View v, IdAnalyse item) {
        if (v == null) {
            return;
        }

        if (item == null) {
            return;
        }

        try {
            // 行为 key
            String actionKey = (String) v.getTag(R.id.ui_bind_data_id);
            if (TextUtils.isEmpty(actionKey)) {
                return;
            }

            JsonObject jsonObject = item.getNeZha();
            JsonObject nezhaJsonObject = getNeZhaByKey(jsonObject, actionKey);
            // Only entries that name an id field take part in list-show.
            if (nezhaJsonObject != null && nezhaJsonObject.has(NEZHA_LISTSHOW_ID_STR)) {
                // 有效的 nezha 列表绑定数据

                String pageTrackData = null;
                if (nezhaJsonObject.has(NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR))
                    pageTrackData = nezhaJsonObject.get(NEZHA_LISTSHOW_PAGE_TRACK_DATA_STR).getAsString();
                // With no page_track_data, the bucket name comes from nz_page: "home" gives
                // "homepageTrackData", and a missing or empty nz_page gives "pageTrackData".
                if (TextUtils.isEmpty(pageTrackData)) {
                    // 未配置 page_track_data 时取 nz_page 字段拼接, 取不到则用 pageTrackData
                    String page = null;
                    if (nezhaJsonObject.has(NEZHA_LISTSHOW_PAGE_STR))
                        page = nezhaJsonObject.get(NEZHA_LISTSHOW_PAGE_STR).getAsString();
                    if (TextUtils.isEmpty(page)) {
                        pageTrackData = "pageTrackData";
                    } else {
                        pageTrackData = page + "pageTrackData";
                    }
                }

                // The container must have been set by setViewTag(fromView, toView, key); without
                // it nothing is recorded.
                View fromView = (View) v.getTag(R.id.tag_list_show_view);
                if (fromView == null) {
                    return;
                }

                // The item is serialized so its fields can be read by name for the id and
                // item_track_data.
                JsonObject itemJson = new JsonParser().parse(JsonUtil.toJson(item)).getAsJsonObject();
                if (itemJson == null) {
                    return;
                }

                HashMap<String, JsonObject> keyHashMap = (HashMap<String, JsonObject>) fromView.getTag(R.id.tag_list_show_key);
                if (keyHashMap == null) {
                    keyHashMap = new HashMap<String, JsonObject>();
                    fromView.setTag(R.id.tag_list_show_key, keyHashMap);
                }
                // The first nezha object stored for an action key is kept; later items with the
                // same key do not replace it.
                if (!keyHashMap.containsKey(actionKey)) {
                    keyHashMap.put(actionKey, nezhaJsonObject);
                }

                // Shape on the container: action key, then page-track bucket, then a list of
                // "id|item_track_data" strings.
                HashMap<String, LinkedHashMap<String, List<String>>> viewHashMap = (HashMap<String, LinkedHashMap<String, List<String>>>) fromView.getTag(R.id.tag_list_show);
                if (viewHashMap == null) {
                    viewHashMap = new HashMap<String, LinkedHashMap<String, List<String>>>();
                    fromView.setTag(R.id.tag_list_show, viewHashMap);
                }
                if (!viewHashMap.containsKey(actionKey)) {
                    viewHashMap.put(actionKey, new LinkedHashMap<String, List<String>>());
                }

                LinkedHashMap<String, List<String>> listshowMap = viewHashMap.get(actionKey);
                if (!listshowMap.containsKey(pageTrackData)) {
                    listshowMap.put(pageTrackData, new ArrayList<String>());
                }

                List<String> list = listshowMap.get(pageTrackData);

                final String nz_id = nezhaJsonObject.get(NEZHA_LISTSHOW_ID_STR).getAsString();
                String listShowItemTrackData = "";

                String idValue;
                // The id is read from the nezha object's own field named by nz_list_id first, then
                // from the item's field; with nz_list_id "sku" and item {"sku":"9"} the id is "9".
                if (nezhaJsonObject.get(nz_id) == null) {
                    // 在元素外层寻找nz_id
                    if (itemJson.get(nz_id) == null) {
                        idValue = "";
                    } else {
                        idValue = itemJson.get(nz_id).getAsString();
                    }
                } else {
                    // 在元素内寻找nz_id (item元素中的nz_id优先级高)
                    idValue = nezhaJsonObject.get(nz_id).getAsString();
                }

                if (itemJson.get(NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR) != null) {
                    // 列表绑定item级trackdata
                    listShowItemTrackData = itemJson.get(NEZHA_LISTSHOW_ITEM_TRACK_DATA_STR).getAsString();
                }
                // Items without an id are skipped, and duplicate strings are not added, so
                // rebinding a recycled view records each item once per bucket.
                if (!TextUtils.isEmpty(idValue)) {
                    // 需要nz_id有值

                    StringBuilder sb = new StringBuilder();
                    sb.append(idValue);
                    sb.append("|");
                    sb.append(listShowItemTrackData);
                    if (!list.contains(sb.toString()))
                        list.add(sb.toString());
                }
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "bindListShowData(View view, IdAnalyse idAnalyse) ; e:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-null mNeZha found on the item or, failing that, on its IdAnalyse
     * fields searched recursively; it returns null when MineBexBaseModel is not an ancestor or
     * nothing is found.
     */
    private static JsonObject reflectNeZhaData(Object item, Set<Object> parentSet) {
        JsonObject result = null;
        if (item == null) {
            return null;
        }
        if (parentSet == null) {
            parentSet = new HashSet<Object>();
        }
        // The visited set is shared across recursion, so an object that refers back to an ancestor
        // is not searched again.
        parentSet.add(item);
        try {
            Class<?> clz = item.getClass();
            // Walks up from the item's superclass, never the item's own class. It stops at
            // MineBexBaseModel or Object, so clz is non-null after the loop.
            while (clz != null) {
                clz = clz.getSuperclass();
                String clzName = clz.getName();
                if (clzName.equals("com.valsaro.minebex.model.MineBexBaseModel") || clzName.equals("java.lang.Object")) {
                    break;
                }
            }

            if (clz != null) {
                String clzName = clz.getName();
                if (clzName.equals("com.valsaro.minebex.model.MineBexBaseModel")) {
                    // mNeZha is read only when MineBexBaseModel is an ancestor. Otherwise the
                    // result stays null.
                    Field field = clz.getDeclaredField("mNeZha");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    Object fieldValue = field.get(item);
                    if (fieldValue != null) {
                        result = (JsonObject) fieldValue;
                    } else {
                        //递归查找嵌套对象数据
                        for (Field f : item.getClass().getDeclaredFields()) {
                            if (!f.isAccessible()) {
                                f.setAccessible(true);
                            }
                            Object value = f.get(item);
                            if (value instanceof IdAnalyse) {
                                if (item != null && parentSet.contains(value)) {
                                    continue;
                                }
                                result = reflectNeZhaData(value, parentSet);
                                if (result != null) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            EventDispatcher.getInstance().log(ViewBindHelper.TEST_TAG, "reflectNeZhaData() method ; e:" + e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies each top-level entry without unwrapping, so the tracker receives Gson JsonElement
     * values and nested objects are not flattened.
     */
    private static Map<String, Object> transfer(JsonObject jsonObject) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                JsonElement value = entry.getValue();
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }

    private static void bindClick(View v, JsonObject jsonObject) {
        // A null object leaves any earlier binding in place; clearTag is the way to remove it.
        if (v != null && jsonObject != null) {
            v.setTag(TAG_ANALYSE, jsonObject);
        }
    }

    private static void clearTag(View v) {
        v.setTag(TAG_ANALYSE, null);
    }

    /**
     * Unlike processListShow, which keeps only the first, this collects every entry whose key ends
     * in "-2".
     */
    private static JsonObject getListshowJsonObj(JsonObject nezhaJsonObject) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : nezhaJsonObject.entrySet()) {
            if (entry.getKey().endsWith("-2")) {
                result.add(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * 清除页面绑定的nezha数据
     */
    public static void removeBindData(Context context) {
        // Page data is stored per context by DataCenter, so this removes what processOuterUt
        // registered for that context.
        DataCenter.getInstance().removeData(context);
    }

    private static JsonObject getNeZhaByKey(JsonObject data, String behaviorKey) {
        if (data == null) {
            return null;
        }

        // A value under the key that is not an object throws here; the caller's catch then skips
        // recording.
        if (data.has(behaviorKey)) {
            return data.get(behaviorKey).getAsJsonObject();
        }
        return null;
    }


}
