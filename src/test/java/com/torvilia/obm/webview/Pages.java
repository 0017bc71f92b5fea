package com.torvilia.obm.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.android.hbhybrid.HybridBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: opens screens through the app's router, calls the JS bridge as a page does, reads what shows. */
public final class Pages {
    private Pages() {
    }

    /** Opens the route (a link, or a path in the app's scheme) and starts the activity it asked for. */
    public static Activity open(String route) throws Exception {
        // A bare path gets the router's scheme, so "bb/base/webview" becomes URL_SCHEME +
        // "://bb/base/webview". Anything containing "://" is passed unchanged.
        String url = route.contains("://") ? route : HBRouter.URL_SCHEME + "://" + route;
        // A false return means no route matched. The route is the failure message.
        assertTrue(route, HBRouter.open(RuntimeEnvironment.getApplication(), url));
        return started();
    }

    /** The activity the app asked to start last, created and shown. */
    public static Activity started() throws Exception {
        // getNextStartedActivity removes the intent, so each started activity is built once and an
        // earlier one is not returned again.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", next != null && next.getComponent() != null);
        // asSubclass fails at once if the intent names a class that is not an activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() lays the views out, so callers can check heights.
        Activity activity = Robolectric.buildActivity(cls, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds (the stand-in server and tasks answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This gives up after 10 seconds. Each round sleeps 20 ms, then runs the main looper tasks
        // due within the next 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out; requests: " + StandIn.lines(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends the page's message {id, target, data} to the view's bridge; returns the script the bridge answered with. */
    public static String call(WebView web, int id, String target, String data) throws InterruptedException {
        HybridBridge bridge = (HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge");
        bridge.sendMessage("{\"id\":" + id + ",\"target\":\"" + target + "\",\"data\":" + data + "}");
        // The prefix includes the message id, so an earlier answer to another id does not end the
        // wait. The returned rest looks like " null, true)".
        String answer = "javascript:WebViewJavascriptBridge.actionDidFinish(" + id + ",";
        // String.valueOf turns a missing script into "null", so the wait works before anything has
        // been evaluated.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(answer));
        return shadowOf(web).getLastEvaluatedJavascript().substring(answer.length());
    }

    public static View view(Activity activity, String idName) {
        View root = activity.getWindow().getDecorView();
        return root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The texts of all shown TextViews under the view, joined by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not visible is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing. Every other text is followed by "|", the last one too, as in
        // "a|b|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
