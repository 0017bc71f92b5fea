package com.valsaro.beishop.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test driver: opens routes through HBRouter and starts the activities they start, as the system would. */
public final class MineRun {
    private MineRun() {
    }

    public static Activity host() {
        // A plain set-up activity, giving routes a context to start from.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Opens the route from a plain host screen and returns the last screen it started. */
    public static Activity open(String route) {
        // Drains the queue of started screens. follow() takes the next started intent, and would
        // otherwise follow a stale one instead of this route's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens an earlier step started and the test did not follow
        }
        Activity host = host();
        // A bare route gets the router's scheme. For example, "bb/user/credential_list" becomes
        // URL_SCHEME + "://bb/user/credential_list". A full URL passes as is.
        HBRouter.open(host, route.contains("://") ? route : HBRouter.URL_SCHEME + "://" + route);
        idle();
        return follow(host);
    }

    public static Activity follow(Activity current) {
        // At most five hops. A chain of screens that keep starting others cannot loop forever.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Stops on no intent, or on one without a component, such as an implicit one. The last
            // screen built is returned, or the argument if nothing started.
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // visible() attaches and lays out the window, so the tests' height and position
                // checks see real sizes.
                current = Robolectric.buildActivity(cls, next).setup().visible().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        return current;
    }

    /**
     * Logs in as a person would, with the stand-in of folder "login": the login screen, its phone login,
     * a code sent, phone and code entered; then points the app at the job's folder.
     */
    public static void login(String folder) {
        login("login", folder);
    }

    /** Logs in with the stand-in of the login folder (its member.login.json gives the user's login type). */
    public static void login(String loginFolder, String folder) {
        StandIn.use(loginFolder);
        Activity login = open("obm/user/login");
        view(login, "btn_use_phone_login").performClick();
        Activity phone = follow(login);
        ((EditText) view(phone, "edt_phone_number")).setText("13800138000");
        ((EditText) view(phone, "edt_verify_code")).setText("1234");
        ((CheckBox) view(phone, "cb_login_privacy")).setChecked(true);
        view(phone, "btn_login").performClick();
        // Waits for both a session and a non-zero user id. Tests after login read the user's
        // profile, not just the session.
        waitFor(() -> AccountManager.hasSession() && AccountManager.getUserInfo().mUId != 0);
        // Switches folders only after login has finished, so the login's requests are answered
        // from the login folder.
        StandIn.use(folder);
    }

    public static void idle() {
        // Three passes, so work that was posted while idling also runs.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Idles the main looper until the condition holds (the stand-in's answer came), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time, because answers come on other threads. The 20
        // ms sleep lets those threads run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void waitForQuiet() {
        // Idles 30 times with 50 ms sleeps, about 1.5 s at least. An interrupt is ignored.
        for (int i = 0; i < 30; i++) {
            idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
    }

    /** Where the stand-in's log stood when the running test began (the log outlives a test). */
    static int firstLine;

    /** The requests the stand-in logged since the running test began. */
    public static List<String> lines() {
        List<String> lines = StandIn.lines();
        // min() gives an empty list if the log is shorter than firstLine, instead of throwing.
        return lines.subList(Math.min(firstLine, lines.size()), lines.size());
    }

    /** Waits until the stand-in logged a request whose line holds every part (it logs as it answers). */
    public static void sent(String... parts) {
        try {
            // Every part must be in the same line. Parts spread over different requests do not
            // count.
            waitFor(() -> lines().stream().anyMatch(l -> java.util.Arrays.stream(parts).allMatch(l::contains)));
        } catch (AssertionError e) {
            throw new AssertionError("not sent: " + java.util.Arrays.toString(parts) + " in " + lines());
        }
    }

    /** True when no request of the running test holds the part. */
    public static boolean notSent(String part) {
        return lines().stream().noneMatch(l -> l.contains(part));
    }

    /** Taps the view and answers the toast that the tap showed, or null when it showed none. */
    public static String tap(View v) {
        // Counts the toasts shown before the tap. An older toast then never passes for this tap's,
        // as the latest toast alone would.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        v.performClick();
        idle();
        return org.robolectric.shadows.ShadowToast.shownToastCount() > shown ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : null;
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden or gone views and everything under them are skipped. Empty texts are skipped as
        // well.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static View view(android.app.Dialog dialog, String idName) {
        // Ids resolve by name at run time. A name with no such id resolves to 0.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    public static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
