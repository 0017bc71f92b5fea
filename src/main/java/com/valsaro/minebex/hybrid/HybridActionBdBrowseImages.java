/*
 * Shows the page's image list in a full-screen picture dialog added to the hosting BaseActivity.
 * doAction reads the options and tracking ids into instance fields, then startDisplayImage builds
 * the dialog and passes those fields on. Each call overwrites the fields before it uses them.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.FragmentTransaction;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.beishop.bdbase.view.showbigpicture.ShowBigPicCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridActionBdBrowseImages implements HybridAction {

    /**
     * Tracking values shared with the dialog by reference; "item_id" and "material_id" are
     * overwritten on each call, and optInt stores 0 when a key is absent.
     */
    private Map<String, Object> mAnalyseMap = new HashMap<>();
    private String mScene;


    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {

        JSONArray jImages = postData.optJSONArray("images");
        // Defaults to 0 when absent, so the first image is shown.
        int index = postData.optInt("currentIndex");
        String member_id = postData.optString("member_id");
        boolean qrcodeEnabled = postData.optBoolean("qr_code_enable", false);
        boolean enableWatermark = postData.optBoolean("enable_watermark", false);
        boolean enableSave = postData.optBoolean("enable_save", true);
        mScene = postData.optString("scene");
        mAnalyseMap.put("item_id",postData.optInt("item_id"));
        mAnalyseMap.put("material_id",postData.optInt("material_id"));

        JSONObject shareInfoObject = postData.optJSONObject("shareInfo");
        if (jImages != null && jImages.length() > 0) {
            startDisplayImage(context, generateImageList(jImages), index, member_id, qrcodeEnabled, enableWatermark, enableSave, shareInfoObject);
            // Success is reported even when startDisplayImage returns early without showing
            // anything.
            callback.actionDidFinish(null, null);
        } else {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("images/null or length = 0"), null);
        }
    }

    public void startDisplayImage(Context context, ArrayList<String> imgList, int index, String memberId,
                                  boolean qrcodeEnable, boolean enable_watermark, boolean enable_save,
                                  JSONObject shareInfoObj) {
        if (context == null) {
            return;
        }

        BaseActivity activity = null;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }

        // Only a BaseActivity with a fragment manager can host the dialog; any other context shows
        // nothing.
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return;
        }

        ShowBigPicCommonDialog commonDialog = ShowBigPicCommonDialog.newInstance(imgList, index, memberId,
                qrcodeEnable, enable_watermark, enable_save, shareInfoObj);
        commonDialog.channel = mScene;
        commonDialog.trackParams = mAnalyseMap;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(commonDialog, ShowBigPicCommonDialog.class.getSimpleName());
        // Allows the commit after the activity has saved its state, where a plain commit would
        // throw; the dialog may then not survive a state restore.
        ft.commitAllowingStateLoss();
    }

    private ArrayList<String> generateImageList(JSONArray jImages) {
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < jImages.length(); i++) {
            // Entries are converted to strings with optString, so non-string entries become their
            // string form.
            imgList.add(jImages.optString(i));
        }
        return imgList;
    }
}
