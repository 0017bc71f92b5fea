/*
 * Opens the system SMS app with a prefilled number and text, and reports success or failure to the
 * page when that activity returns.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;

import org.json.JSONObject;

// 调用系统的发送短信APP
public class HybridActionSendSMS implements HybridAction, HybridListener.ActivityResultListener {

    /**
     * Matched in onActivityResult to pick out the SMS app's result.
     */
    private final static int REQUEST_CODE = 1003;
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        mCallback = callback;
        if (context instanceof ListenerRegistry) {
            ((ListenerRegistry) context).addListener(this);
        }
        sendSMS(context, data);
    }

    private void sendSMS(Context context, JSONObject data) {
        // A missing tel gives the URI "smsto:" with no number; missing content gives an empty
        // body.
        String tel = data.optString("tel", "");
        String message = data.optString("content", "");

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra("sms_body", message);
        intent.setType("vnd.android-dir/mms-sms");
        Uri uri = Uri.parse("smsto:" + tel);
        intent.setData(uri);
        // For a non-Activity context no SMS screen opens and the callback never fires.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && mCallback != null) {
            // Only RESULT_OK counts as sent; any other code, such as a cancel, reports the failed
            // error.
            if (resultCode == Activity.RESULT_OK) {
                //发送短信成功
                mCallback.actionDidFinish(null, null);
            } else {
                mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        }
    }
}
