package com.valsaro.minebex.trade;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.StandIn;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the trade screens as the program does: by route, signed in, against a stand-in data folder. */
public final class Screens {
    /** Server log lines before the screen was opened (the log holds every test's requests). */
    private static int mark;
    /** Screens started here, destroyed by closeAll (their fragments leave the EventBus). */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private Screens() {
    }

    /** Signs in (the test's own call), points the app at standin/folder and opens the route's screen. */
    public static Activity open(String folder, String route) {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.use(folder);
        mark = StandIn.lines().size();
        PreferenceUtils.getPreferences(app).edit().putString("minebex_pref_session", "trade-test").commit();
        assertTrue(route, HBRouter.open(app, "obm://" + route));
        return start(shadowOf(app).getNextStartedActivity());
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
            opened.add(controller);
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys this test's screens, so nothing of them outlives it; earlier tests' are only dropped. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent started() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Idles the main looper until done (the stand-in answers on OkHttp's threads), at most 10 s. */
    public static void waitUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; ; ) {
            // also lets the frames pass that lay lists out
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server's request lines for the gateway method since the screen was opened. */
    public static List<String> calls(String method) {
        List<String> found = new ArrayList<>();
        List<String> lines = StandIn.lines();
        for (String line : lines.subList(Math.min(mark, lines.size()), lines.size())) {
            if (line.contains("method=" + method + ",") || line.contains("method=" + method + "}")) {
                found.add(line);
            }
        }
        return found;
    }

    /** Waits for one more request of the method than count and returns its line. */
    public static String nextCall(String method, int count) {
        waitUntil(() -> calls(method).size() > count);
        return calls(method).get(count);
    }

    /** Shown views with the id name under root, in layout order. */
    public static List<View> all(View root, String id) {
        List<View> found = new ArrayList<>();
        collect(root, root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()), found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** The texts of the shown views with the id name. */
    public static List<String> texts(View root, String id) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** The shown view with the id name and text. */
    public static View withText(View root, String id, String text) {
        for (View v : all(root, id)) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no " + id + " \"" + text + "\"");
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** How many of the list's footers hold a view with this id. */
    public static int footers(ListView list, String id) {
        ListAdapter adapter = list.getAdapter();
        int tip = list.getResources().getIdentifier(id, "id", list.getContext().getPackageName()), found = 0;
        for (int i = adapter.getCount() - list.getFooterViewsCount(); i < adapter.getCount(); i++) {
            found += adapter.getView(i, null, list).findViewById(tip) != null ? 1 : 0;
        }
        return found;
    }
}
