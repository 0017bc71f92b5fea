/*
 * Stores a patch version string in the app-private "tinker_server_config" preferences. The static
 * context must be set first; without it, saves do nothing and loads return "-1".
 */
package com.valsaro.android.hbpatch.app.utils;

import android.content.Context;

public final class PatchVersionStore {
  public static Context context;
  public static boolean enabled;

  public static void savePatchVersion(String patchVersion) {
    if (context != null) {
      context.getSharedPreferences("tinker_server_config", Context.MODE_PRIVATE)
          .edit()
          .putString("tinker_patch_version", patchVersion)
          .commit();
    }
  }

  /**
   * If a context is set but nothing has been saved yet, this returns "0".
   */
  public static String loadPatchVersion() {
    return context != null ? context.getSharedPreferences("tinker_server_config", Context.MODE_PRIVATE)
        .getString("tinker_patch_version", "0") : "-1";
  }
}
