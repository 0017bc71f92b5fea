package com.valsaro.android.update.util;

import androidx.core.content.FileProvider;

/**
 * Provider ("<package>.download_file_provider") that hands downloaded apks to the installer.
 */
public class DownloadFileProvider extends FileProvider {
}
