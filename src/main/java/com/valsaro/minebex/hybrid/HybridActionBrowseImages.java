/*
 * Opens DisplayImageActivity on the page's image list at the requested index and reports success,
 * or reports an invalid-parameter error when the list is missing or empty.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.compat.image.DisplayImageActivity;
import com.valsaro.beishop.bdbase.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class  HybridActionBrowseImages implements HybridAction {
    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {
        JSONArray jImages = postData.optJSONArray("images");
        // Defaults to 0 when absent.
        int index = postData.optInt("currentIndex");
        if (jImages != null && jImages.length() > 0) {
            startDisplayImageActivity(context, generateImageList(jImages), index);
            // Success is reported right after the start call returns.
            callback.actionDidFinish(null, null);
        } else {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("images/null or length = 0"), null);
        }
    }

    /**
     * The context must be an Activity, or the cast throws; doAction does not catch it.
     */
    public void startDisplayImageActivity(Context context, ArrayList<String> imgList, int index) {
        Intent intent = new Intent(context, DisplayImageActivity.class);
        intent.putExtra("index", index);
        // The list goes under "images" and the start position under "index".
        intent.putStringArrayListExtra("images", imgList);
        CommonUtils.startActivityWithAnim((Activity) context, intent);
    }

    private ArrayList<String> generateImageList(JSONArray jImages) {
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < jImages.length(); i++) {
            imgList.add(jImages.optString(i));
        }
        return imgList;
    }
}
