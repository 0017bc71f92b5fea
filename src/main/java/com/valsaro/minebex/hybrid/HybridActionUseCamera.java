/*
 * Opens UploadWithCameraActivity to capture and upload an image or a video, then reports the
 * resulting URLs to the page. doAction registers this listener and launches with request code 1001
 * for an image or 1002 for a video. onActivityResult turns an OK result into a payload with type
 * and result 1, and any other result into {result:0}, then unregisters. Nothing launches unless
 * the context is an Activity, and a type other than "image" or "video" launches nothing.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.upload.UploadWithCameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionUseCamera implements HybridAction, HybridListener.ActivityResultListener {

    private Context mContext;
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback hybridCallback) {
        mCallback = hybridCallback;
        mContext = context;
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).addListener(this);
        }
        if (mContext instanceof Activity) {
            // A missing type defaults to "image".
            String type = data.optString("type", "image");
            if ("image".equals(type)) {
                Intent intent = new Intent(mContext, UploadWithCameraActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("imageBucket", data.optString("imageBucket"));
                ((Activity) mContext).startActivityForResult(intent, 1001);
            } else if ("video".equals(type)) {
                Intent intent = new Intent(mContext, UploadWithCameraActivity.class);
                intent.putExtra("type", type);
                // Both buckets default to "bbhybrid"; maxDuration defaults to 0 and is passed on
                // unchanged.
                intent.putExtra("thumbnailBucket", data.optString("thumbnailBucket", "bbhybrid"));
                intent.putExtra("videoBucket", data.optString("videoBucket", "bbhybrid"));
                intent.putExtra("maxDuration", data.optInt("maxDuration", 0));

                ((Activity) mContext).startActivityForResult(intent, 1002);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The request code picks which extras are read: 1001 reads imageUrl, and 1002 reads
            // videoUrl and videoThumbnailUrl from the returned intent.
            switch (requestCode) {
                case 1001:
                    imageCallbackSuccess(data.getStringExtra("imageUrl"));
                    break;
                case 1002:
                    videoCallbackSuccess(data.getStringExtra("videoUrl"), data.getStringExtra("videoThumbnailUrl"));
                    break;
            }
        } else {
            callbackError();
        }
        // The listener is removed after every result, OK or not.
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).removeListener(this);
        }
    }

    /**
     * Builds a payload such as {type:"image", imageUrl:"...", result:1} and passes it with a null
     * error.
     */
    private void imageCallbackSuccess(String imageUrl) {
        if (null == mCallback) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "image");
            data.put("imageUrl", imageUrl);
            data.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, data);
    }

    private void videoCallbackSuccess(String videoUrl, String thumbnailUrl) {
        if (null == mCallback) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "video");
            data.put("videoUrl", videoUrl);
            data.put("videoThumbnailUrl", thumbnailUrl);
            data.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, data);
    }

    /**
     * A failure is data {result:0} with a null error, the same shape HybridActionUploadVideo
     * sends.
     */
    private void callbackError() {
        if (null == mCallback) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, data);
    }
}
