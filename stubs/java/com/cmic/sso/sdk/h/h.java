// Stand-in for the China Mobile one-click-login SDK (carrier service, not served): its preference-key helper (R8
// name h.a).
package com.cmic.sso.sdk.h;

public class h {
    public static String a(String key) {
        return key;
    }
}
