/*
 * Loads an HTML document off the main thread and shows it in the hosting activity's WebView.
 * Subclasses supply the text through loadHtml, which runs in doInBackground. onPostExecute then
 * runs on the main thread and acts only if the activity is still alive: it closes the activity
 * when no text came back, or otherwise passes the text to the WebView the activity exposes.
 */
package com.valsaro.minebex.privacy.agreement;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.privacy.WebViewProvider;

import java.lang.ref.WeakReference;

public abstract class HtmlLoadTask extends AsyncTask<Void, Void, String> {

    /**
     * Held weakly so a pending task does not keep a closed activity from being collected.
     */
    private WeakReference<BaseActivity> activityRef;

    public HtmlLoadTask(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return loadHtml();
    }

    @Override
    protected void onPostExecute(String html) {
        super.onPostExecute(html);
        boolean activityExists = activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
        // isDestroyed exists only from API 17, so older devices rely on the finishing check alone.
        if (Build.VERSION.SDK_INT >= 17) {
            activityExists = activityExists && !activityRef.get().isDestroyed();
        }

        if (!activityExists)
            return;

        if (TextUtils.isEmpty(html)) {
            activityRef.get().finish();
        } else {
            if (activityRef.get() instanceof WebViewProvider) {
                WebView webView = ((WebViewProvider) activityRef.get()).getWebView();
                if (webView != null) {
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                }
            }
        }
    }

    protected abstract String loadHtml();

}
