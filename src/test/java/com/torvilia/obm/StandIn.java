package com.torvilia.obm;

import com.valsaro.minebex.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in API server (stubs/server/ApiStandIn.java) with a data folder under
 * src/test/resources/standin/ and points the app's hosts at it (LogUtils.directIp). One server per
 * folder and Robolectric sandbox (each sandbox loads this class, and its log, anew).
 */
public final class StandIn {
    // one log for the JVM: each Robolectric sandbox loads its own copy of this class, the servers are shared
    @SuppressWarnings("unchecked")
    private static final List<String> LOG = (List<String>) System.getProperties().computeIfAbsent("obm.standin.log", k -> new ArrayList<String>());

    private StandIn() {
    }

    /** "127.0.0.1:PORT" of the server that answers from the folder. */
    public static synchronized String address(String folder) {
        // The key includes this copy of the class, so each sandbox starts its own server per
        // folder, while the address stays reachable JVM-wide.
        String key = "obm.standin." + folder + "@" + System.identityHashCode(StandIn.class);
        String address = System.getProperty(key);
        if (address != null) {
            return address;
        }
        File data = new File("src/test/resources/standin", folder);
        try {
            int port;
            // Port 0 lets the system choose a free port; the socket is closed so the server can
            // bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Starts the server straight from its source file with this JVM's java launcher.
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/ApiStandIn.java", String.valueOf(port), data.getPath())
                    .redirectErrorStream(true).start();
            // Stops the server process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Reads the server's merged output and error, line by line, into the shared log.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        synchronized (LOG) {
                            LOG.add(line);
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so it never keeps the JVM alive.
            reader.setDaemon(true);
            reader.start();
            // Probes every 100 ms until a connection succeeds; fails after 30 s or as soon as the
            // process dies, with its log in the message.
            for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    if (System.currentTimeMillis() > end || !server.isAlive()) {
                        throw new IllegalStateException("stand-in server did not start: " + lines());
                    }
                }
            }
            address = "127.0.0.1:" + port;
            // Cached only once the server accepts connections.
            System.setProperty(key, address);
            return address;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app at the server of the folder. */
    public static void use(String folder) {
        // The app sends the requests for its hosts to this address.
        LogUtils.directIp = address(folder);
    }

    /** The request lines the servers logged so far. */
    public static List<String> lines() {
        synchronized (LOG) {
            // Returns a copy, so callers can iterate it while the reader thread keeps appending.
            return new ArrayList<>(LOG);
        }
    }
}
