// Stand-in for the Getui GTC service SDK (not served): its server list (no server here).
package com.getui.gtc.server;

public class ServerManager {
    public static String getServer(String name) {
        return "";
    }

    public static boolean switchServer(String name, String current) {
        return false;
    }

    public static void confirmServer(String name, String server) {
    }
}
