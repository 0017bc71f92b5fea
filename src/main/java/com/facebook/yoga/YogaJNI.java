/*
 * Loads the native yoga library through SoLoader and binds its native methods only when loading
 * succeeds, reporting success as a boolean.
 */
package com.facebook.yoga;

import com.facebook.soloader.SoLoader;

public class YogaJNI {

  private static boolean initialized = false; //默认为false

  static boolean load(){
    boolean load = SoLoader.loadLibrary("yoga");
    if (load) {
      // Binding must follow a successful load, because calling a native method before its library
      // is loaded fails.
      jni_bindNativeMethods(initialized);
      return true;
    } else {
      return false;
    }
  }

  private static native void jni_bindNativeMethods(boolean init);
}
