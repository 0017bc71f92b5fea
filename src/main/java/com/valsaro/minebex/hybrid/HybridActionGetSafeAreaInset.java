/*
 * Answers a web-page request for the screen's safe-area insets and whether it has a notch,
 * replying once through the supplied callback. The context must be a BaseActivity; otherwise the
 * callback gets error 1 and nothing else runs. Insets come from DisplayUtils.getNotchInsets, and
 * the notch flag comes from the platform cutout API or vendor checks, depending on the Android
 * level. Both are packed into one JSON object, and any exception while building it yields error 2
 * instead of a result.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.DisplayUtils;

import org.json.JSONObject;

public class HybridActionGetSafeAreaInset implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        if(!(context instanceof BaseActivity)){
            hybridCallback.actionDidFinish(new HybridActionError(1,"请传Activity信息"),"");
            return;
        }

        Activity activity = ((BaseActivity)context);
        Rect safeAreaRect  = DisplayUtils.getNotchInsets(activity);

        if(safeAreaRect == null){
            safeAreaRect = null;
        }

        JSONObject result = new JSONObject();
        JSONObject cpxResult = new JSONObject();

        try {
            // Screen width in pixels, used only as the divisor for the cpx values.
            int screenWidth = DeviceInfo.getScreenWidth(context); //px 转化为rpx针用
            boolean isBangs = false;

            // Android 8.0 to 8.1 has no cutout API, so only the vendor-specific checks decide
            // here; below 8.0 the flag stays false.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.P) && (!isBangs) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                //        Build.VERSION_CODES.O 8.0
                if (DisplayUtils.isMiuiFeatureEnabled("ro.miui.notch",activity)
                        || DisplayUtils.hasHuaweiNotch(activity)
                        || DisplayUtils.hasVivoNotch(activity)
                        || DisplayUtils.hasOppoNotch(activity)) {
                    isBangs = true;
                } else {
                    isBangs = false;
                }
            }
            // From Android 9, a non-null DisplayCutout on the decor view's root insets counts as a
            // notch; getRootWindowInsets returns null while the view is detached, leaving only the
            // vendor checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (!isBangs)) {
                View view = activity.getWindow().getDecorView();
                boolean hasDisplayCutout = false;
                if(view != null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                    WindowInsets windowInsets = view.getRootWindowInsets();
                    DisplayCutout displayCutout = null;
                    if (windowInsets != null) {
                        displayCutout = windowInsets.getDisplayCutout();
                    }
                    if(displayCutout != null){
                        hasDisplayCutout = true;
                    }
                }
                if (hasDisplayCutout || DisplayUtils.isMiuiFeatureEnabled("ro.miui.notch",activity)
                        || DisplayUtils.hasHuaweiNotch(activity)
                        || DisplayUtils.hasVivoNotch(activity)
                        || DisplayUtils.hasOppoNotch(activity)) {
                    isBangs = true;
                } else {
                    isBangs = false;
                }
            }

            result.put("isBangsScreen",isBangs);

            // When getNotchInsets gave null, every inset, pixel and cpx alike, is reported as 0.
            if(safeAreaRect != null){
                result.put("left", safeAreaRect.left);
                result.put("top", safeAreaRect.top);
                result.put("right", safeAreaRect.right);
                result.put("bottom", safeAreaRect.bottom);

                // Scales pixels to a 750-unit screen width: on a 1080 px wide screen with an 81 px
                // top inset, cpx top is 750*81/1080 = 56.25. The multiplication is done in int
                // before becoming a float.
                float cpxLeft = 750*safeAreaRect.left;
                float cpxRight = 750 * safeAreaRect.right;
                float cpxTop =  750 * safeAreaRect.top;
                float cpxBottom = 750 * safeAreaRect.bottom;

                // A zero screen width makes the quotient infinite, which JSONObject.put rejects,
                // so the request ends with error 2.
                cpxResult.put("left",  cpxLeft / screenWidth);
                cpxResult.put("top", cpxTop / screenWidth);
                cpxResult.put("right", cpxRight / screenWidth);
                cpxResult.put("bottom", cpxBottom / screenWidth);
            }else{
                result.put("left", 0);
                result.put("top", 0);
                result.put("right", 0);
                result.put("bottom", 0);
                cpxResult.put("left",  0.0 );
                cpxResult.put("top", 0.0 );
                cpxResult.put("right",  0.0 );
                cpxResult.put("bottom", 0.0 );
            }

            result.put("cpx",cpxResult);

        } catch (Exception e) {
            // The error reply carries an empty string as its payload, and the early return keeps
            // the success callback from also firing.
            hybridCallback.actionDidFinish(new HybridActionError(2,"解析失败"),"");
            e.printStackTrace();
            return;
        }

        // Success passes a null error and the JSON object with isBangsScreen, the pixel insets and
        // the nested cpx object.
        hybridCallback.actionDidFinish(null, result);

    }
}
