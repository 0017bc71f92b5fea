/*
 * Resolves the directory for trimmed videos: a path saved under the encrypted preference
 * video_trim_dir if set, otherwise shopapp/video on external storage. It creates the directory if
 * missing and returns its absolute path.
 */
package com.valsaro.beishop.bdbase.utils.video;

import android.os.Environment;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.File;

public final class VideoTrimDirectory {
    public static final String getTrimDirectory() {
        String preDir = PreferenceUtils.getEncryptedString(AppGlobals.getApplication(), "video_trim_dir");
        File dir;
        if (TextUtils.isEmpty(preDir)) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "shopapp/video");
        } else {
            dir = new File(preDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
