// Stand-in for the GY one-click-login SDK (not served): its statistics (reports nothing).
package com.g.gysdk.core;

public class StatsReporter {
    public static void report(String event) {
    }
}
