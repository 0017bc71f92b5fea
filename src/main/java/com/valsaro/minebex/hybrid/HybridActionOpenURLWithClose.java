/*
 * Opens a URL for H5 and then closes the current page, answering when a page resumes. The flow
 * matches the plain open action: "url" goes to UrlRouter, and on success the callback is kept and
 * this object registers as a resume listener before the host is finished. Failures are answered
 * immediately.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开链接并关闭当前页，页面恢复时回调给H5
 */
public class HybridActionOpenURLWithClose implements HybridAction, HybridListener.ResumeListener {
    /**
     * Holds the H5 callback between a successful open and the next resume; null means nothing is
     * pending.
     */
    private HybridCallback callback;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        try {
            // Non-registry hosts get a generic failure, since no resume event could deliver the
            // result.
            if (context instanceof ListenerRegistry) {
                String url = jsonObject.getString("url");
                // The listener is registered before finish() is called, so registration happens
                // while the page is still alive.
                if (UrlRouter.getInstance().openWithFallback(url, context)) {
                    this.callback = callback;
                    ((ListenerRegistry) context).addListener(this);

                    //跳转新页面后，关闭当前页
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }

                } else
                    callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            } else
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
        } catch (JSONException e) {
            // Reached when "url" is absent from the request.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }

    }

    @Override
    public void onResume(Activity activity) {
        if (callback != null) {
            // Success carries no data.
            callback.actionDidFinish(null, null);

            // Removal keeps later resumes from answering a second time.
            if (activity instanceof ListenerRegistry)
                ((ListenerRegistry) activity).removeListener(this);
        }
    }
}
