// Stand-in for the GY one-click-login SDK (not served): its runtime state saver.
package com.g.gysdk.util;

public class RuntimeStore {
    public static void refresh() {
    }
}
