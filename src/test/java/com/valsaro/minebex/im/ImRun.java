package com.valsaro.minebex.im;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvilia.obm.StandIn;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.DBHelper;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The IM tests' world: Debian's prosody with src/test/resources/prosody/prosody.cfg.lua (127.0.0.1:15222,
 * STARTTLS offered, data in target/prosody, user N with password tokN), started once if nothing listens
 * there, its certificate trusted (StandInApp calls trustServer); the app signed in as a user, with the IM
 * token from the stand-in folder "im".
 */
public final class ImRun {
    public static final String CONFIG = "src/test/resources/prosody/prosody.cfg.lua";

    private ImRun() {
    }

    public static synchronized void startServer(String... users) throws Exception {
        new File("target/prosody").mkdirs();
        for (String uid : users) {
            Process p = new ProcessBuilder("prosodyctl", "--config", CONFIG, "register", uid, "im.chat.example", "tok" + uid)
                    .redirectErrorStream(true).redirectOutput(new File("target/prosody/prosodyctl.out")).start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("prosodyctl register " + uid + " failed");
            }
        }
        if (listening()) {
            return;
        }
        Process server = new ProcessBuilder("prosody", "-F", "--config", CONFIG).redirectErrorStream(true)
                .redirectOutput(new File("target/prosody/prosody.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (long end = System.currentTimeMillis() + 20000; !listening(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("prosody did not start, see target/prosody/prosody.out");
            }
        }
    }

    /**
     * The JVM's default trust store becomes the JDK's certificates plus the server's (target/prosody/trust.p12),
     * once and before any TLS: Conscrypt, Robolectric's TLS provider, keeps the first default trust it reads.
     */
    public static synchronized void trustServer() throws Exception {
        File file = new File("target/prosody/trust.p12");
        if (file.getAbsolutePath().equals(System.getProperty("javax.net.ssl.trustStore"))) {
            return;
        }
        file.getParentFile().mkdirs();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            trust.load(in, null);
        }
        try (InputStream in = new FileInputStream("src/test/resources/prosody/im.chat.example.crt")) {
            trust.setCertificateEntry("im.chat.example", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    private static boolean listening() {
        try (Socket probe = new Socket("127.0.0.1", 15222)) {
            return true;
        } catch (Exception no) {
            return false;
        }
    }

    /**
     * Signs the app in as the user (as AppLauncher does) and points it at the "im" stand-in folder. All tests
     * share one JVM, where an earlier test's IM singletons (connection, databases) are still held: a new
     * app process would start without them.
     */
    public static void signIn(int uid) {
        BXmppManager xmpp = ReflectionHelpers.getStaticField(BXmppManager.class, "_INSTANCE");
        if (xmpp != null) {
            xmpp.disConnect();
        }
        for (Class<?> c : new Class<?>[] {BXmppManager.class, ConversationDao.class, MessageDao.class}) {
            ReflectionHelpers.setStaticField(c, c == BXmppManager.class ? "_INSTANCE" : "_INSTANT", null);
        }
        ReflectionHelpers.setStaticField(MsgServiceManager.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(DBHelper.class, "__INSTANCES__").clear();
        IMCache.clearCurrentKey();
        IMEvent.sIsSendEvent = true; // a shown HomeActivity turns the conversation events off
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionId", "s" + uid);
        ReflectionHelpers.setStaticField(AccountManager.class, "sessionChecked", true);
        MinebexUserInfo user = new MinebexUserInfo();
        user.mUId = uid;
        ReflectionHelpers.setStaticField(AccountManager.class, "currentUser", user);
        StandIn.use("im");
    }

    /**
     * Robolectric binds no service by itself: the system's part, create MsgService and hand out its binder
     * (call it right before the app binds; the connection is told at once).
     */
    public static MsgService msgService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        MsgService service = Robolectric.buildService(MsgService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MsgService.class), service.onBind(new Intent()));
        return service;
    }

    /** The other person: their own copy of the app's XMPP client, signed in. */
    public static BXmppManager peer(String uid) {
        BXmppManager peer = new BXmppManager(RuntimeEnvironment.getApplication());
        peer.setServerName("127.0.0.1");
        peer.setPort(15222);
        peer.setResorce("abdpeer");
        peer.login(uid, "tok" + uid, "", "peer", 0);
        idle();
        return peer;
    }

    /** Starts the activity the app asked for last, as the system would. */
    public static Activity next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // a screen that finishes in onCreate is never shown
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).create();
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown views, in order, each followed by '|'. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                b.append(((TextView) v).getText()).append('|');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }
}
