/*
 * A FileProvider subclass that turns a local file into a URI that other apps can be given.
 */
package com.valsaro.minebex.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class CommonFileProvider extends FileProvider {

    public static Uri getShareUri(Context context, File file) {
        // From API 24 on, it returns a content URI under the package-derived authority. Older
        // versions return a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile(context, context.getPackageName() + ".hbsdk_common_file_provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
