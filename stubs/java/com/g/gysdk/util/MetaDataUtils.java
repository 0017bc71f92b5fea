// Stand-in for the GY one-click-login SDK (not served): its manifest meta-data reader.
package com.g.gysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {
    public static String getMetaData(Context context, String name) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data != null ? data.getString(name) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
