package com.torvilia.obm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.home.HomeActivity;
import com.torvilia.obm.splash.SplashActivity;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a person would: MinebexApp -> SplashActivity (the privacy dialog is
 * agreed to) -> the screens it starts (HomeActivity), then taps each shown tab of the tab bar. Prints each
 * screen's and dialog's view tree and writes target/screenshot-N.png; at the end, the stand-in's request log.
 * The stand-in API server answers from src/test/resources/standin/ + -Dobm.data (default "start").
 *   mvn -q test -Dtest=AppLauncher [-Dobm.data=start] [-Dobm.open=ROUTE_OR_URL] [-Dobm.session=SESSION]
 * obm.open: a route (obm/search/home) or obm:// / obmapp:// link arrives as a deep link at SplashActivity
 * (HomeActivity hands it to HBRouter); an http(s) or beibeiaction:// link is opened from the home screen
 * (HBRouter, then the URL router or the beibeiaction action bus). obm.session: start signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Numbers the screenshots; incremented before use, so the first file is screenshot-1.png.
     */
    private int shots;
    /**
     * Running controllers by class, so a new intent can reach an activity already shown instead of
     * a second instance.
     */
    private final Map<Class<?>, ActivityController<? extends Activity>> live = new HashMap<>();

    /**
     * Runs the launcher outside Maven; the exit code is 0 only if the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empty by default, which starts signed out.
        String session = System.getProperty("obm.session", "");
        if (!session.isEmpty()) {
            // signed in: the login stores the session encrypted, which the native stand-in (no key)
            // can't; a plain one, as older versions left it, is read once and kept by AccountManager
            PreferenceUtils.getPreferences(app).edit().putString("minebex_pref_session", session).commit();
        }
        String open = System.getProperty("obm.open", "");
        // A bare route gets HBRouter's scheme: "obm/search/home" becomes HBRouter.URL_SCHEME +
        // "://obm/search/home".
        Uri link = open.isEmpty() ? null : Uri.parse(open.contains("://") ? open : HBRouter.URL_SCHEME + "://" + open);
        // Any scheme other than http, https or beibeiaction counts as a deep link.
        boolean deepLink = link != null && !link.getScheme().startsWith("http") && !"beibeiaction".equals(link.getScheme());
        // a person's tap on the icon, or a deep link (obm:// and obmapp:// reach SplashActivity)
        Intent launcher = deepLink ? new Intent(Intent.ACTION_VIEW, link)
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The class is set explicitly, so the intent reaches SplashActivity whatever its action.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher.setClass(app, SplashActivity.class));
        live.put(SplashActivity.class, splash);
        // setup() runs create, start and resume; visible() attaches the window so the views are
        // measured before the dump.
        Activity activity = show(splash.setup().visible().get());
        Dialog dialog = showDialog();
        if (dialog != null) {
            // Looked up by name; if there is no such view the click is skipped and the launch
            // carries on.
            View agree = dialog.findViewById(app.getResources().getIdentifier("tv_agree", "id", app.getPackageName()));
            if (agree != null) {
                System.out.println("privacy consent: agreed");
                agree.performClick();
                idle();
            }
        }
        // Moves on to the screens the splash started after consent.
        activity = follow(activity);
        if (link != null && !deepLink) {
            // links from inside the app: HBRouter (its action table for beibeiaction://), then
            // http(s) through the app's URL router, beibeiaction:// through the action bus
            boolean hit = HBRouter.open(activity, open);
            if (!hit && "beibeiaction".equals(link.getScheme())) {
                List<Object> results = UriRouter.routeAll(open);
                // Any result from the action bus counts as handled.
                hit = !results.isEmpty();
                System.out.println("action bus " + open + ": " + results);
            } else if (!hit) {
                hit = UrlRouter.open(activity, open);
            }
            System.out.println("open " + open + ": " + hit);
            idle();
            activity = follow(activity);
        } else if (link == null && activity instanceof HomeActivity) {
            // The tabs are tapped only on a plain launch that reached the home screen.
            tabs(activity);
        }
        showDialog();
        StandIn.lines().forEach(line -> System.out.println("stand-in: " + line));
    }

    /** Taps each shown tab of the tab bar, as a person would, and the home tab last. */
    private void tabs(Activity home) throws Exception {
        // Home comes last, so the run ends on the home tab.
        for (String name : new String[]{"tab_material", "tab_vip", "tab_mine", "tab_home"}) {
            View tab = home.findViewById(home.getResources().getIdentifier(name, "id", home.getPackageName()));
            // Tabs that are hidden are reported and skipped.
            if (tab.getVisibility() != View.VISIBLE) {
                System.out.println("tab " + name + ": not shown");
                continue;
            }
            System.out.println("tab " + name + ": tapped");
            tab.performClick();
            idle();
            // If the tap started no new screen, home is shot again to capture the tab it switched
            // to.
            if (follow(home) == home) {
                show(home);
            }
            Dialog dialog = showDialog();
            if (dialog != null) {
                // Dismissed, so the next tab doesn't report the same dialog again.
                dialog.dismiss();
            }
        }
    }

    /** Prints and shoots the dialog shown last, if it is still up. */
    private Dialog showDialog() throws Exception {
        // Only the latest dialog is checked; an earlier one still showing under it is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        System.out.println("== dialog " + dialog.getClass().getName());
        dump(dialog.getWindow().getDecorView(), "");
        screenshot(dialog.getWindow().getDecorView(), "target/screenshot-" + (++shots) + ".png");
        return dialog;
    }

    /**
     * Starts each activity the current one started, as the system would: a running singleTop or
     * singleTask activity gets the intent in onNewIntent.
     */
    private Activity follow(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At most 5 hops, so screens that keep starting each other can't loop for ever.
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent without a component can't be built here and ends the chain.
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("start " + next.getComponent().getClassName() + " " + next.getExtras());
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> running = live.get(cls);
            // An activity is reused only while it is running and not finishing, and only if its
            // launch mode isn't standard.
            if (running != null && !running.get().isFinishing()
                    && app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                activity = show(running.newIntent(next).get());
            } else {
                // Otherwise a new instance is built and replaces the stored controller for its
                // class.
                running = Robolectric.buildActivity(cls, next).setup().visible();
                live.put(cls, running);
                activity = show(running.get());
            }
        }
        return activity;
    }

    private Activity show(Activity activity) throws Exception {
        idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        dump(decor, "");
        screenshot(decor, "target/screenshot-" + (++shots) + ".png");
        return activity;
    }

    private static void idle() {
        // Three rounds, because tasks that run can post further tasks and delayed work.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    private static void screenshot(View view, String path) throws Exception {
        // Bitmap.createBitmap throws for a zero width or height, so views that were never laid out
        // get no shot.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File(path);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // Only ids above 0 are named; View.NO_ID is -1.
        String id = v.getId() > 0 ? " #" + safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + v.getClass().getName() + id + " " + v.getWidth() + "x" + v.getHeight() + vis + text);
        // Children of a gone group aren't printed.
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            // Ids that aren't in the resources, such as generated ones, throw here and are printed
            // as numbers.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }
}
