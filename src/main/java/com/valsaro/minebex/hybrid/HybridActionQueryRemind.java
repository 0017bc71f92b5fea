/*
 * Tells a page whether each calendar reminder in its list is already set. doAction parses the list
 * JSON into CalendarRemindItem objects with Gson, then queryCalendarRemindInner asks
 * CalendarRemindUtil for one flag per item and returns them as a JSON array under result. Bad or
 * missing input gives an invalid list error, while an empty list or a null flag array gives an
 * empty array.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.model.calendar.CalendarRemindItem;
import com.valsaro.minebex.utils.CalendarRemindUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridActionQueryRemind implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // optJSONArray returns null both when list is absent and when it is not an array.
        JSONArray list = params.optJSONArray("list");
        if (list == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("list"), null);
            return;
        }
        List<CalendarRemindItem> items;
        try {
            items = GsonUtils.fromJsonType(list.toString(), new TypeToken<List<CalendarRemindItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) { // a time that is no number
            callback.actionDidFinish(HybridActionError.getInvalidParamError("list"), null);
            return;
        }
        queryCalendarRemindInner(context, items, callback);
    }

    /**
     * With a null callback nothing runs, not even the flag lookup.
     */
    public void queryCalendarRemindInner(Context context, List<CalendarRemindItem> list, HybridCallback callback) {
        if (callback != null) {
            JSONArray resultJsonArr = new JSONArray();
            if (list == null || list.isEmpty()) {
                returnHybridResult(resultJsonArr, callback);
                return;
            }
            // The flags are looked up for the activity that BeidianUtils finds for the context; a
            // null array is answered the same way as an empty list.
            boolean[] remindedFlags = CalendarRemindUtil.getRemindedFlags(BeidianUtils.getActivity(context), list);
            if (remindedFlags == null) {
                returnHybridResult(resultJsonArr, callback);
            } else {
                returnHybridResult(generateResultJsonArr(remindedFlags), callback);
            }
        }
    }

    /**
     * Copies the flags in order, e.g. [true, false] becomes the JSON array [true, false]; a null
     * or empty array gives [].
     */
    private JSONArray generateResultJsonArr(boolean[] remindedFlags) {
        JSONArray resultJsonArr = new JSONArray();
        if (remindedFlags != null && remindedFlags.length > 0) {
            int length = remindedFlags.length;
            for (int i = 0; i < length; i++) {
                resultJsonArr.put(remindedFlags[i]);
            }
        }
        return resultJsonArr;
    }

    /**
     * Wraps the data as {"result": data}; a failed put is ignored, so the callback still fires.
     */
    private void returnHybridResult(Object data, HybridCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", data);
        } catch (Exception e) {
        }
        callback.actionDidFinish(null, json);
    }
}
