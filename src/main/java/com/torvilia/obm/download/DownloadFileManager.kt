/*
 * Locates, opens, shares, checks and deletes files kept in an obm_file_download folder under the
 * app's external files directory. getFilePath builds the full path and creates the folder.
 * openFile and shareFile turn that path into a URI: a content URI from DownloadFileProvider with a
 * read grant on Android N and later, and a plain file URI before that. fileExists and deleteFile
 * build the same path themselves without creating the folder. Every method catches its own
 * exceptions, and the user-facing ones pass a failure message to c.a instead of throwing.
 */
package com.torvilia.obm.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.dovar.dtoast.c
import com.valsaro.android.update.util.DownloadFileProvider
import java.io.File

/**
 * All members live in the FileHelper companion, so callers write
 * DownloadFileManager.FileHelper.name, as DownloadListAdapter does.
 */
class DownloadFileManager {

    companion object FileHelper {
        /**
         * The viewer is always asked for the application/pdf type, whatever the file name's
         * extension is. If no app can handle it, startActivity throws and control ends up in the
         * catch.
         */
        fun openFile(context: Context, fileName: String) {
            try {
                val path = getFilePath(context, fileName)
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val authority = context.packageName + ".download_file_provider"
                    val file = File(path)
                    // The read grant lets the receiving app open the content URI without needing
                    // its own storage access.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    DownloadFileProvider.getUriForFile(context, authority, file)
                } else {
                    Uri.fromFile(File(path))
                }
                // NEW_TASK is required when the context is not an Activity, such as an application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(uri, "application/pdf")
                context.startActivity(intent)
            } catch (e: Exception) {
                c.a(context, "文件打开失败")
            }
        }

        // Sends the downloaded file to another app through the download file provider
        fun shareFile(context: Context, fileName: String) {
            try {
                val file = File(getFilePath(context, fileName))
                val intent = Intent(Intent.ACTION_SEND)
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    DownloadFileProvider.getUriForFile(context, context.packageName + ".download_file_provider", file)
                } else {
                    Uri.fromFile(file)
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "application/pdf"
                // The chooser lets the user pick the target app each time, and the PDF type is
                // sent whatever the file extension is.
                context.startActivity(Intent.createChooser(intent, "分享文件"))
            } catch (e: Exception) {
                c.a(context, "文件分享失败")
            }
        }

        // Creates the download directory if needed; returns "" on failure
        fun getFilePath(context: Context, fileName: String): String {
            try {
                val externalFile = context.getExternalFilesDir(null)
                val target = File("$externalFile${File.separator}obm_file_download")
                if (!target.exists()) {
                    target.mkdirs()
                }
                // Example: a fileName of report.pdf gives the external files dir, then
                // /obm_file_download/report.pdf.
                return target.absolutePath + File.separator + fileName
            } catch (e: Exception) {

            }
            return ""
        }

        fun fileExists(context: Context, fileName: String): Boolean {
            return try {
                val externalFile = context.getExternalFilesDir(null)
                // This is the same path as getFilePath but does not create the folder, so a check
                // has no side effects. Keep the folder name in step with getFilePath.
                File("$externalFile${File.separator}obm_file_download${File.separator}$fileName").exists()
            } catch (e: Exception) {
                false
            }
        }

        /**
         * showResult decides whether the not-found, success and failure outcomes are reported to
         * the user; with false the method stays silent.
         */
        fun deleteFile(context: Context, fileName: String, showResult: Boolean) {
            try {
                val externalFile = context.getExternalFilesDir(null)
                val file = File("$externalFile${File.separator}obm_file_download${File.separator}$fileName")
                // A missing file returns early, so nothing is deleted and no success is reported.
                if (!file.exists()) {
                    if (showResult) {
                        c.a(context, "文件不存在")
                    }
                    return
                }
                file.delete()
                if (showResult) {
                    c.a(context, "删除成功")
                }
            } catch (e: Exception) {
                if (showResult) {
                    c.a(context, "删除失败")
                }
            }
        }
    }

}
