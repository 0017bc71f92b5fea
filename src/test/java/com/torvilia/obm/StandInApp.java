package com.torvilia.obm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.im.ImRun;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.imageloader.okhttp.ImageOkHttpClient;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.interceptor.DefaultInterceptor;

import okhttp3.OkHttpClient;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric: MinebexApp on a device with Wi-Fi, its hosts pointed at the stand-in API
 * server before the start-up runs (data folder: system property obm.data, default "start"), the IM
 * server's certificate trusted.
 */
public class StandInApp extends MinebexApp {
    private LayoutInflater inflater;

    @Override
    public void onCreate() {
        // Robolectric's default networks have no type name; a device's Wi-Fi says "WIFI"
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        StandIn.use(System.getProperty("obm.data", "start"));
        try {
            ImRun.trustServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // a device keeps its public folders (DCIM/Camera, where the app saves images) in its external storage,
        // which the app's file provider shares; Robolectric puts them in a folder of their own
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Robolectric gives each test a new app with empty preferences, but these classes keep the
        // first test's in static caches
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "preferences", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(NamedPreferenceUtils.class, "preferencesCache").clear();
        // and NetClient's client, built once (a second start could add nothing to it)
        ReflectionHelpers.setStaticField(NetClient.class, "client", null);
        ReflectionHelpers.setStaticField(NetClient.class, "builder", new OkHttpClient.Builder());
        // and the crash handler the JVM had (none): a start puts the app's in front of it, so a second start would
        // put it in front of itself, and one uncaught exception would loop, logging itself till the stack overflowed
        Thread.setDefaultUncaughtExceptionHandler(null);
        // image loads go to the stand-in as the API calls go (straight: DefaultInterceptor comes last)
        ImageOkHttpClient.client = ImageOkHttpClient.ClientCreator.create().newBuilder().addInterceptor(DefaultInterceptor.INSTANCE).build();
        // the app samples 1 in 100 processes for frame monitoring, whose endless frame callbacks never let
        // Robolectric's looper go idle: run as one of the other 99
        PageSessionManager.getInstance().sampled = false;
        super.onCreate();
    }

    // A device gives the app and each activity their own context and inflater; Robolectric shares the app's,
    // so the factory the app sets on its inflater would build every screen's views with the app as context
    @Override
    public Object getSystemService(String name) {
        if (!Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
        }
        return inflater;
    }
}
