// Stand-in for the GY one-click-login SDK (not served): its build flags.
package com.g.gysdk.core;

public class GyConfig {
    public static boolean previewDemo;
}
