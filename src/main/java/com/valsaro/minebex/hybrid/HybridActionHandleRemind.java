/*
 * Adds or deletes a calendar reminder for a page. The arguments are parsed into a
 * CalendarRemindItem, and its operate type is checked against the add and delete constants. Only
 * after that are read and write calendar permissions requested through the hosting context. On
 * grant, the matching CalendarRemindUtil call runs and its result is returned under result; a
 * denial in either form returns false.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.model.calendar.CalendarRemindItem;
import com.valsaro.minebex.utils.CalendarRemindUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;

import org.json.JSONObject;

/**
 * 处理提醒的hybrid 接口
 */
public class HybridActionHandleRemind implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, final Context context, final HybridCallback callback) {
        final CalendarRemindItem item;
        try {
            // A null argument object makes toString throw here, and any parse failure is answered
            // with a plain error string as data instead of a HybridActionError.
            item = GsonUtils.fromJson4(data.toString(), CalendarRemindItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.actionDidFinish(null, "参数错误");
            return;
        }
        if (item == null) { // fromJson4 gives no item for a time that is no number
            callback.actionDidFinish(HybridActionError.getInvalidParamError("start_time, end_time or alarm_time"), null);
            return;
        }
        if (!CalendarRemindItem.OP_TYPE_ADD.equals(item.mOperateType) && !CalendarRemindItem.OP_TYPE_DELETE.equals(item.mOperateType)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("operate_type"), null);
            return;
        }
        ((PermissionRequester) context).requestPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                // item and callback are captured by the permission callback, so the result is sent
                // whenever the grant arrives, not during doAction.
                returnHybridResult(CalendarRemindItem.OP_TYPE_ADD.equals(item.mOperateType)
                        ? CalendarRemindUtil.addCalendarRemind(context, item) : CalendarRemindUtil.deleteCalendarRemind(context, item), callback);
            }

            @Override
            public void onDenied() {
                returnHybridResult(false, callback);
            }

            @Override
            public void onNeverAskAgain() {
                returnHybridResult(false, callback);
            }
        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Every permission outcome replies through here, with the boolean under result.
     */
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
