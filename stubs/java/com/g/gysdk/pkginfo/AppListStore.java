// Stand-in for the GY one-click-login SDK (not served): its app list store.
package com.g.gysdk.pkginfo;

import java.util.List;

public class AppListStore {
    public static void save(List<String> packages, long time) {
    }
}
