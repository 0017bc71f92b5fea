package com.torvilia.obm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.torvilia.obm.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: MinebexApp -> SplashActivity (privacy consent is agreed to) ->
 * the screens it starts (HomeActivity); with -Dobm.open=ROUTE_OR_URL it then opens that screen through
 * the app's router. Prints each screen's view tree and writes target/screenshot-N.png.
 * The stand-in API server answers from src/test/resources/standin/ + -Dobm.data (default "start").
 *   mvn -q test -Dtest=AppLauncher [-Dobm.data=start] [-Dobm.open=obm/search/home]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private int shots;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Activity activity = show(Robolectric.buildActivity(SplashActivity.class, launcher).setup().visible().get());
        View agree = findDialogView(activity, "tv_agree");
        if (agree != null) {
            System.out.println("privacy consent: agreed");
            agree.performClick();
            idle();
        }
        activity = follow(activity);
        String open = System.getProperty("obm.open");
        if (open != null && !open.isEmpty()) {
            System.out.println("open " + open + ": " + HBRouter.open(activity, open));
            idle();
            activity = follow(activity);
        }
    }

    /** Starts each activity the current one started, as the system would. */
    private Activity follow(Activity activity) throws Exception {
        for (int hops = 0; hops < 5; hops++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = show(Robolectric.buildActivity(cls, next).setup().visible().get());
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
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    private static View findDialogView(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                View v = dialog != null ? dialog.findViewById(id) : f.getView() != null ? f.getView().findViewById(id) : null;
                if (v != null) {
                    return v;
                }
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    Dialog d = c instanceof DialogFragment ? ((DialogFragment) c).getDialog() : null;
                    if (d != null && d.findViewById(id) != null) {
                        return d.findViewById(id);
                    }
                }
            }
        }
        Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return latest != null ? latest.findViewById(id) : null;
    }

    private static void screenshot(View view, String path) throws Exception {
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
        String id = v.getId() > 0 ? " #" + safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + v.getClass().getName() + id + " " + v.getWidth() + "x" + v.getHeight() + vis + text);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }
}
