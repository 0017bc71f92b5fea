/*
 * Turns a file into a URI another app can read: a content URI through this FileProvider, under the
 * package name plus a fixed suffix, on Android 7.0 and above, and a plain file URI before that.
 */
package com.minebex.common.share.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 分享用的文件提供者
 */
public class ShareFileProvider extends FileProvider {

	public static Uri toShareUri(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getUriForFile(context, context.getPackageName() + ".common_file_provider", file);
		}
		return Uri.fromFile(file);
	}

}
