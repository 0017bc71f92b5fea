/*
 * Wraps Gson behind static helpers. One lazily built shared instance, which serializes nulls and
 * skips HTML escaping, backs every parse method, while the toJson methods build a fresh default
 * Gson on each call. Parsing comes in pairs: one variant swallows failures and returns null, the
 * other lets Gson's exceptions reach the caller. toJson and the two fromJson overloads only
 * forward to the lenient or default forms.
 */
package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;

/**
 * GsonUtils
 * Gson 工具类
 */
public final class GsonUtils {

    /**
     * Built on the first getGson call and reused afterwards.
     */
    private static Gson gson;

    /**
     * 获得默认的Gson
     *
     * @return 默认的Gson
     */
    public static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            /**
             * 序列化null
             */
            gsonBuilder.serializeNulls();
            /**
             *  默认Gson会把HTML 转义输出
             * 设置后即可使Gson输出真实的（HTML原样）内容
             */
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * 将对象转换为json
     *
     * @param obj 泛型对象
     * @return json字符串
     */
    public static String toJson3(Object obj) {
       // A new default Gson is used here, not getGson, so null fields are dropped and HTML
       // characters are escaped, unlike the shared instance.
       return new Gson().toJson(obj);
    }

    /**
     * 将对象转换为json,支持type
     *
     * @param obj  泛型对象
     * @param type {@link Type}
     * @return json字符串
     */
    public static String toJsonWithType(Object obj, Type type) {
            return new Gson().toJson(obj, type);
    }


    /**
     * 将json字符串转换为对象。当json字符串不合法时，返回null
     *
     * @param json  json字符串
     * @param clazz 泛型对象
     * @return 对象
     */
    public static <T> T fromJson4(String json, Class<T> clazz) {
        try {
            try {
                // Class-linkage errors are reported through CrashReport with the class's simple
                // name and the raw json. JSON syntax errors return null quietly, and the outer
                // catch turns any other Throwable into null too.
                return getGson().fromJson(json, clazz);
            } catch (IncompatibleClassChangeError error) {
                error.printStackTrace();
                IncompatibleClassChangeError ex = new IncompatibleClassChangeError("clazzName:"+clazz.getSimpleName()+"; json:"+json);
                CrashReport.postCatchedException(ex);
                return null;
            } catch (JsonParseException e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 将json字符串转换为对象。
     *
     * @param json  json字符串
     * @param clazz 泛型对象
     * @return 对象
     */
    public static <T> T fromJsonStrict(String json, Class<T> clazz) {
            // Unlike fromJson4, parse errors propagate to the caller.
            return getGson().fromJson(json, clazz);
    }

    /**
     * Takes a Type so generic targets such as lists can be parsed; failures propagate.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * 将json转换为对象，失败时返回null。
     *
     * @param json json元素
     * @param type 对象类型
     * @return 对象
     */
    public static <T> T fromJsonElementSafe(JsonElement json, Type type) {
        try {
            try {
                // Exceptions are printed and errors are swallowed, so every failure yields null.
                return getGson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 将json转换为对象。
     *
     * @param json json元素
     * @param type 对象类型
     * @return 对象
     */
    public static <T> T fromJsonElementStrict(JsonElement json, Type type) {
            return getGson().fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return toJson3(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson4(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return fromJsonElementSafe(json, type);
    }
}
