// Stand-in for a class of the app's Smack fork (org.jivesoftware.smack.XMPPConfig, in no Smack release):
// the fork's global connection flags. Smack 4.1.9 reads neither.
package org.jivesoftware.smack;

public final class XMPPConfig {
    public static boolean optimizeForMobile;
    public static boolean autoInitCompression;
}
