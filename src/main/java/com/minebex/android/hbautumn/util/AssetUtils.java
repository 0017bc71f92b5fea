package com.minebex.android.hbautumn.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** 静态工具类，用于从应用的 assets 目录读取文件内容为字符串或 JSON 对象。 */
public final class AssetUtils {
    /**
     * 从 assets 目录读取文本文件内容。
     * @param context 应用上下文
     * @param filePath 文件在 assets 目录下的相对路径，例如 "data/config.json"
     * @return 文件内容字符串，读取失败时返回空字符串
     */
    public static String readAssetText(Context context, String filePath) {
        try {
            InputStream inputStream = context.getAssets().open(filePath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            String data;
            // readLine drops line breaks, so the lines are joined with nothing between them; that
            // is harmless for JSON but changes other text.
            while ((data = bufferedReader.readLine()) != null) {
                stringBuilder.append(data);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string cannot be told apart from an empty file.
            return ""; // 返回空字符串表示读取失败
        }
    }

    /**
     * 从 assets 目录读取 JSON 文件内容并解析为 {@link JsonObject}。
     * @param context 应用上下文
     * @param filePath 文件在 assets 目录下的相对路径，例如 "templates/demo.json"
     * @return 解析后的 JsonObject，读取或解析失败时返回 null
     */
    public static JsonObject readAssetJson(Context context, String filePath) {
        JsonObject jsonObject = null;
        try {
            InputStream input = context.getApplicationContext().getAssets().open(filePath);
            // available() is taken as the full file length and a single read is assumed to fill
            // the buffer.
            int length = input.available();
            byte[] buffer = new byte[length];
            input.read(buffer);
            input.close();
            String jsonStr = new String(buffer, StandardCharsets.UTF_8);
            jsonObject = new Gson().fromJson(jsonStr, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers a missing file, a read failure and JSON that is not an object.
        return jsonObject;
    }

}
