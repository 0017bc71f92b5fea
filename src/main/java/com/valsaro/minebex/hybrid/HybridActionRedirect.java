/*
 * Redirects a Weex page to a new script URL. doAction checks that url parses as a URI whose path
 * ends in .js, answers the page, and then hands the url to the host if it implements
 * IPageRedirect. Otherwise it looks through the host's fragments for the WXDevFragment whose Weex
 * instance id matches weex_instance_id and redirects that fragment. If no target matches, nothing
 * is redirected, though the page has already been answered with success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.weex.WXDevFragment;
import com.valsaro.minebex.weex.listener.IPageRedirect;

import java.net.URI;
import java.util.List;

import org.json.JSONObject;

public class HybridActionRedirect implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) {
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }
        try {
            URI uri = new URI(url);
            String path = uri.getPath();
            if (!path.endsWith(".js")) {
                hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }
        // Success is sent before any redirect is tried, so the page never learns whether a target
        // was found.
        hybridCallback.actionDidFinish(null, null);
        // A host that implements IPageRedirect takes precedence over its fragments.
        if (context instanceof IPageRedirect) {
            ((IPageRedirect) context).redirect(url);
            return;
        }
        if (context instanceof FragmentActivity && ((FragmentActivity) context).getSupportFragmentManager() != null) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments.size() > 0) {
                String weexId = jsonObject.optString("weex_instance_id");
                // The break stops the loop after the first matching fragment, so only that one is
                // redirected.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof WXDevFragment) {
                        if (
                                ((WXDevFragment) fragment).getInstance() != null
                                        && TextUtils.equals(weexId, ((WXDevFragment) fragment).getInstance().getInstanceId())
                                        && fragment instanceof IPageRedirect) {
                            ((IPageRedirect) fragment).redirect(url);
                            break;
                        }
                    }
                }
            }
        }
    }
}
