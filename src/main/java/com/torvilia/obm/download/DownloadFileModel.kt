/*
 * Holds one downloadable file's icon, name, URL and a mutable selection flag, and derives from the
 * name and URL the key that DownloadFileManager uses for the saved copy.
 */
package com.torvilia.obm.download

import com.valsaro.minebex.model.MineBexBaseModel

data class DownloadFileModel(
    val fileIcon: String,
    val fileName: String,
    val fileUrl: String,
    var selected: Boolean = false
) : MineBexBaseModel() {

    companion object {
        /** Joins the file name without its extension and the last path segment of the URL. */
        fun buildUniFileName(fileName: String, fileUrl: String): String {
            return try {
                val prefix =
                    if (fileName.contains(".")) fileName.substring(0, fileName.lastIndexOf(".")) else fileName
                // For example, "report.pdf" with "a/b/x7" gives "report" and "x7", so "report_x7";
                // a name without a dot is kept whole.
                val suffix = if (fileUrl.contains("/")) fileUrl.substring(fileUrl.lastIndexOf("/") + 1) else fileUrl
                prefix + "_" + suffix
            } catch (e: Exception) {
                fileName
            }
        }
    }

    fun getUniFileName(): String = buildUniFileName(fileName, fileUrl)
}
