package com.minebex.android.hbautumn.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gson 工具类，提供 Gson 实例获取及 JSON 转 Map 的封装。
 */
public final class GsonUtils {
    /**
     * 全局复用的 Gson 单例，禁止 HTML 转义。
     */
    private static Gson gson;

    /**
     * 获取共享的 Gson 实例，首次调用时懒加载创建。
     * @return Gson 实例
     */
    public static Gson getGson() {
        // The lazy creation is not synchronized; threads racing here may each build a Gson, which
        // only costs an extra instance.
        if (gson == null) {
            gson = (new GsonBuilder()).disableHtmlEscaping().create();
        }
        return gson;
    }

    /**
     * 将任意对象（JSON 字符串、JSONObject、普通对象）转换为 Map。
     * @param obj 待转换的对象，支持 String、JSONObject、Map 及任意可 Gson 序列化的对象
     * @return 转换后的 Map，传入 null 或转换失败时返回空 HashMap
     */
    public static Map toMap(Object obj) {
        Map map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        if (obj instanceof Map) {
            // A Map is returned as is, not copied, so changes made by the caller reach the
            // original.
            return (Map) obj;
        }
        try {
            String jsonString;
            if (obj instanceof String) {
                jsonString = (String) obj;
            } else if (obj instanceof JSONObject) {
                jsonString = obj.toString();
            } else {
                jsonString = getGson().toJson(obj);
            }
            // Gson is used to serialize and fastjson to parse; on failure the empty map from above
            // is returned.
            map = (Map) JSON.parseObject(jsonString, new TypeReference<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
