package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.model.calendar.CalendarRemindItem;
import com.valsaro.minebex.utils.GsonUtils;

import org.json.JSONObject;

/**
 * 处理提醒的hybrid 接口
 */
public class HybridActionHandleRemind implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        try {
            GsonUtils.fromJson4(data.toString(), CalendarRemindItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.actionDidFinish(null, "参数错误");
            return;
        }

    }

    private void returnHybridResult(Object data, HybridCallback callback) {
        JSONObject dataJO = new JSONObject();
        try {
            dataJO.put("result", data);
        } catch (Exception e) {
            // ignore
        }
        callback.actionDidFinish(null, dataJO);
    }
}
