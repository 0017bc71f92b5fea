package com.valsaro.beishop.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.minebex.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: opens a screen through the app's router and reads what it shows. */
public final class Screens {
    /**
     * Static helpers only; no instances.
     */
    private Screens() {
    }

    /** Opens the route (a link, or a path in the app's scheme) as the app does and starts the activity it asked for. */
    public static Activity open(String route) throws Exception {
        // frames run as the clock moves (waitFor), as on a device; Robolectric's default runs each one at
        // once, so a frame callback that posts itself again (the app's frame monitor) never ends
        ShadowChoreographer.setPaused(true);
        // A bare path gets the router's own scheme; anything containing "://" is passed on as
        // given.
        String url = route.contains("://") ? route : HBRouter.URL_SCHEME + "://" + route;
        assertTrue(route, HBRouter.open(RuntimeEnvironment.getApplication(), url));
        return started();
    }

    /** The activity the app asked to start last, created and shown. */
    public static Activity started() throws Exception {
        // Takes the intent off Robolectric's queue of started activities; a second call sees the
        // next one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", next != null && next.getComponent() != null);
        // Fails with ClassCastException if the started component is not an Activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so views are measured and laid out; the sizes and
        // locations that tests read depend on it.
        Activity activity = Robolectric.buildActivity(cls, next).setup().visible().get();
        // 20 ms of clock time lets the first posted frames and tasks run.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** Runs the main looper (and its clock) until the condition holds: the stand-in server answers on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The system property wait.ms overrides the 10 s limit; on timeout the message lists the
        // requests StandIn received.
        for (long end = System.currentTimeMillis() + Long.getLong("wait.ms", 10000); !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out; requests: " + StandIn.lines(), System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // a few frames more: what the answer changed gets laid out
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Signed in (the session where AccountManager keeps the one it read) as a user of the login type (2: seller). */
    public static void signIn(int loginType) {
        // Writes the private statics directly, with no real sign-in; signOut sets the session back
        // to empty.
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionId", "s1");
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionChecked", true);
        LoginTypeManager.setLoginType(loginType);
    }

    /** Back to no session: the sandbox keeps static state from one test to the next. */
    public static void signOut() {
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionId", "");
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionChecked", false);
        LoginTypeManager.isBdUser();
    }

    public static View view(View root, String idName) {
        // Ids are looked up by name at run time, so tests need no R class from the app module;
        // getIdentifier returns 0 for an unknown name.
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    public static View view(Activity activity, String idName) {
        return view(activity.getWindow().getDecorView(), idName);
    }

    /** The shown TextView under the view whose text is the given one, or null. */
    public static TextView withText(View v, String text) {
        // Hidden subtrees are skipped whole, so text under a GONE or INVISIBLE parent is never
        // found.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // Depth first; the first match in child order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's touch (down, up) at the view's centre, sent into its window. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Both events share one down time, as a single gesture needs; the coordinates are
        // window-relative, matching dispatch at the root view.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
    }

    /** The texts of all shown TextViews under the view, joined by "|". */
    public static String texts(View v) {
        // Every non-empty text is followed by "|": texts "A" and "B" give "A|B|". Tests compare
        // against that form.
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, not even a separator.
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
