/*
 * Reads the autumn section of API responses. It picks out boxes that have an identifier and a
 * cards object, and fills in each page's API URL and method. It publishes card templates to
 * TemplateManager under the names the model parser later uses. It also splices a cached autumn
 * section into raw JSON text when LogUtils.debug is set, and compares dotted version strings for
 * the max_ver filter.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.MinebexApp;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AutumnBoxUtils {
    /**
     * Template id to autumn JSON text, read by injectAutumnCache.
     */
    private static HashMap<String, String> autumnCache = new HashMap<>();

    /**
     * 获取autumn容器
     * @param boxIdentifier - AutumnBox标识
     * @param data - 待解析数据
     * @return 特定的AutumnBox
     */
    public static JsonObject getBox(String boxIdentifier, JsonObject data) {
        // Any missing level yields null, so a non-null result always has a non-empty identifier
        // and a cards object.
        if (data == null) {
            return null;
        }

        JsonObject autumn = data.getAsJsonObject("autumn");
        if (autumn == null) {
            return null;
        }

        JsonObject box = null;
        JsonObject boxes = autumn.getAsJsonObject("boxes");
        if (boxes == null) {
            return null;
        }

        box = boxes.getAsJsonObject(boxIdentifier);
        if (box == null) {
            return null;
        }

        if (box.get("identifier") == null
                || TextUtils.isEmpty(box.get("identifier").getAsString())) {
            return null;
        }

        if (box.getAsJsonObject("cards") == null) {
            return null;
        }
        return box;
    }

    /**
     * 获取autumn容器中的所有页面
     * @param data - API返回内容
     * @return 所有的API页面
     */
    public static List<JsonObject> getAutumnPages(JsonObject data) {
        if (data == null) {
            return null;
        }

        JsonObject autumn = data.getAsJsonObject("autumn");
        if (autumn == null) {
            return null;
        }

        // An absent or empty pages array gives null rather than an empty list.
        JsonArray pages = autumn.getAsJsonArray("pages");
        if (pages == null || pages.size() == 0) {
            return null;
        }

        // The first page's URL and method are the defaults for pages whose own value is missing or
        // empty. Placeholders are then filled from each page's own fields, so a default of
        // "/tab?id=<id>" on a page with id "7" becomes "/tab?id=7".
        final JsonObject firstPage = pages.get(0).getAsJsonObject();
        String pageDefaultApiUrl = "";
        if (firstPage.has("api_url")) {
            pageDefaultApiUrl = firstPage.get("api_url").getAsString();
        }
        String pageDefaultApiMethod = "";
        if (firstPage.has("api_method")) {
            pageDefaultApiMethod = firstPage.get("api_method").getAsString();
        }

        List<JsonObject> pageObjs = new ArrayList<>();
        for (JsonElement pg : pages) {
            JsonObject page = pg.getAsJsonObject();
            if (page.has("api_url") && !TextUtils.isEmpty(page.get("api_url").getAsString())) {
                String ApiUrl = page.get("api_url").getAsString();
                ApiUrl = replacePlaceholders(ApiUrl, page);
                // addProperty overwrites the field, so the returned list holds the same page
                // objects, edited in place.
                page.addProperty("api_url", ApiUrl);
            } else {
                String ApiUrl = replacePlaceholders(pageDefaultApiUrl, page);
                page.addProperty("api_url", ApiUrl);
            }

            if (page.has("api_method") && !TextUtils.isEmpty(page.get("api_method").getAsString())) {
                String ApiMethod = page.get("api_method").getAsString();
                ApiMethod = replacePlaceholders(ApiMethod, page);
                page.addProperty("api_method", ApiMethod);
            } else {
                String ApiMethod = replacePlaceholders(pageDefaultApiMethod, page);
                page.addProperty("api_method", ApiMethod);
            }

            pageObjs.add(page);
        }
        return pageObjs;
    }

    /**
     * Fills each <name> placeholder with that key's value from block. For example,
     * "/list?cat=<cat>&p=<page>" with block {cat:"shoes"} gives "/list?cat=shoes&p=<page>".
     * Unmatched placeholders such as <page> are left for AutumnBoxApiRequest.setPage to fill
     * later. String.replace swaps every occurrence, so a repeated placeholder is resolved on its
     * first match.
     */
    private static String replacePlaceholders(String url, JsonObject block) {
        final String regex = "<\\w+>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        while (m.find()) {
            String group = m.group();
            String key = group.substring(1, group.length() - 1); //"<haha>" -> "haha"
            if (block.has(key)) { //没有key时不吐掉参数
                url = url.replace(group, block.get(key).getAsString());
            }
        }
        return url;
    }

    /**
     * 如果有所缓存的，将缓存数据拼接到现有数据中
     * @param templateId 缓存标识
     * @param originData 数据
     * @return 如果已缓存则返回拼接好的JSON数据，否则直接返回
     */
    public static String injectAutumnCache(String templateId, final String originData) {
        // Splices only when a cached entry exists and the text ends in a brace. For example,
        // {"a":1} with cached {"b":2} becomes {"a":1,"autumn":{"b":2}}.
        if (LogUtils.debug && autumnCache.containsKey(templateId) && originData.endsWith("}")) {
            // 在尾部增加autumn数据， 并以}结束
            String autumnCard = autumnCache.get(templateId);
            String newCachedData = originData.substring(0, originData.length() - 1)
                    + ",\"autumn\":" + autumnCard + "}";
            return newCachedData;
        }
        return originData;
    }

    /**
     * 将所有卡片的templates全量缓存到TemplateManager
     * @param data 接口数据
     */
    public static void publishAutumnTemplates(JsonElement data) {
        // Non-object data, or data without an autumn key, publishes nothing.
        if (data == null || !data.isJsonObject()) {
            return;
        }

        JsonObject dataObject = (JsonObject) data;
        if (!dataObject.has("autumn")) {
            return;
        }

        List<JsonObject> boxes = AutumnBoxUtils.getAutumnBoxes(dataObject);

        // All templates are gathered into one object and cached in a single call, so a later card
        // with the same name replaces an earlier one.
        JsonObject templates = new JsonObject();
        for (JsonObject box : boxes) {
            JsonObject cards = box.getAsJsonObject("cards");
            if (cards == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> entry : cards.entrySet()) {
                String key = entry.getKey();
                if (entry.getValue() instanceof JsonObject) {
                    JsonObject cardValue = (JsonObject) entry.getValue();
                    // A card with max_ver is kept only when the running app version is at or below
                    // it. For example, app 2.3.0 with max_ver 2.4 is kept, while app 2.5.0 is
                    // dropped.
                    if (cardValue.has("max_ver")) {
                        String versionName = cardValue.get("max_ver").getAsString();
                        if (isVersionAtMost(DeviceInfo.getAppVersionName(MinebexApp.getApplication()), versionName)) {
                            putTemplate(templates, box, key, cardValue);
                        }
                    } else {
                        putTemplate(templates, box, key, cardValue);
                    }
                }
            }
        }
        TemplateManager.getInstance().cacheTemplates(templates);
    }

    // 收集所有带identifier和cards的容器
    private static List<JsonObject> getAutumnBoxes(JsonObject data) {
        // Applies getBox's identifier and cards checks to every box, and returns an empty list
        // rather than null when the section is absent.
        List<JsonObject> boxes = new ArrayList<>();
        JsonObject autumn = data.getAsJsonObject("autumn");
        if (autumn == null) {
            return boxes;
        }
        JsonObject boxMap = autumn.getAsJsonObject("boxes");
        if (boxMap == null) {
            return boxes;
        }
        for (Map.Entry<String, JsonElement> entry : boxMap.entrySet()) {
            if (entry.getValue() instanceof JsonObject) {
                JsonObject box = (JsonObject) entry.getValue();
                if (box.get("identifier") != null
                        && !TextUtils.isEmpty(box.get("identifier").getAsString())
                        && box.getAsJsonObject("cards") != null) {
                    boxes.add(box);
                }
            }
        }
        return boxes;
    }

    /**
     * Registers the card under "identifier-cardKey", the same name findCardModel gives
     * mAdTemplateName. When hif_name is present it is registered under that name too, so one card
     * can appear under two names.
     */
    private static void putTemplate(JsonObject templates, JsonObject box, String key, JsonObject cardValue) {
        if (box.has("identifier")) {
            String adTemplateName = box.get("identifier").getAsString() + "-" + key;
            templates.add(adTemplateName, cardValue);
        }
        if (cardValue.has("hif_name")) {
            String adTemplateNameRel = cardValue.get("hif_name").getAsString();
            templates.add(adTemplateNameRel, cardValue);
        }
    }

    /**
     * Compares numeric segments left to right, and the first differing segment decides. With an
     * equal shared prefix, the version with fewer or equal segments counts as at most: "1.3"
     * against "1.3.0" is true, and "1.3.1" against "1.3" is false. A non-numeric segment reached
     * in the loop returns false.
     */
    public static boolean isVersionAtMost(String version, String max) {
        // 以app当前版本为准，小于等于max_ver都需要开启该功能
        String[] currentVersion = version.split("\\.");
        String[] newestVersion = max.split("\\.");

        int minLen = currentVersion.length > newestVersion.length ? newestVersion.length : currentVersion.length;
        for (int i = 0; i < minLen; i++) {
            try {
                if (Integer.valueOf(currentVersion[i]) > Integer.valueOf(newestVersion[i])) {
                    return false;
                }
                if (Integer.valueOf(currentVersion[i]) < Integer.valueOf(newestVersion[i])) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return currentVersion.length <= newestVersion.length;
    }
}
