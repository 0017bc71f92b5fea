/*
 * Downloads one file and shows its progress, taking name, URL and icon from intent extras and
 * starting FileDownloader in onCreate toward a path built from name and URL. DownloadCallback
 * writes results into the views and clears the downloading flag on success or failure. While the
 * flag is set, back and the bottom button ask for confirmation, and confirming leaves and deletes
 * the partial file; onDestroy cancels the task.
 */
package com.torvilia.obm.download

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.HBTopbar
import com.dovar.dtoast.c
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.compat.R
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

@Router(bundleName = "Compat", value = ["obm/base/download"])
@TrackingConfig(name = "下载页")
class DownloadActivity : BdBaseActivity() {
    companion object {
        /**
         * Extra keys read in onCreate; name and URL must be present, while a missing icon reaches
         * loadImgByUrl as null.
         */
        private const val KEY_FILE_NAME = "file_name"
        private const val KEY_FILE_URL = "file_url"
        private const val EXTRA_FILE_ICON = "file_icon"
    }

    /**
     * 打开的文件名
     */
    private var fileName: String = ""

    /**
     * 打开的文件下载链接
     */
    private var fileUrl: String = ""

    /**
     * 文件在本地保存的文件名，由fileName和fileUrl生成
     */
    private var localPath: String = ""

    private var downloadTask: FileDownloader? = null
    /**
     * True from the start of the transfer until a callback reports success or failure; it decides
     * whether back prompts and whether exiting deletes the local file.
     */
    private var downloading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.obm_activity_download)

        findViewById<HBTopbar>(R.id.hb_topbar).setTitle("正在下载")
        findViewById<HBTopbar>(R.id.hb_topbar).setLeftIcon(R.drawable.ic_actbar_back,
            object : HBTopbar.TopbarClickListener {
                override fun onTopbarClick(view: View?) {
                    onBackPressed()
                }
            })
        setSwipeBackEnable(false)

        // The !! throws NullPointerException when either extra is missing, so every caller must
        // pass both.
        fileName = intent.getStringExtra(KEY_FILE_NAME)!!
        fileUrl = intent.getStringExtra(KEY_FILE_URL)!!
        // Kept because the exit handler deletes and the success callback opens the file by this
        // path.
        localPath = DownloadFileModel.buildUniFileName(fileName, fileUrl)
        val fileIcon = intent.getStringExtra(EXTRA_FILE_ICON)
        findViewById<ImageView>(R.id.iv_file_icon).loadImgByUrl(fileIcon)
        findViewById<TextView>(R.id.tv_file_name).run {
            text = fileName
        }
        // Until a callback replaces it, the button asks to confirm leaving, as back does.
        findViewById<TextView>(R.id.tv_btn).run {
            setOnClickListener {
                confirmExit()
            }
        }

        if (downloadTask == null) {
            downloadTask = FileDownloader()
        }

        downloadTask?.cancel()
        downloading = true
        downloadTask?.download(fileUrl,
            DownloadFileManager.FileHelper.getFilePath(mContext, localPath),
            DownloadCallback(this))
    }

    /**
     * Stops the transfer when the page finishes, including after the user confirms leaving.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadTask?.cancel()
    }

    override fun onBackPressed() {
        if (downloading) {
            confirmExit()
            return
        }
        super.onBackPressed()
    }

    private fun confirmExit() {
        val dialog = BdCommonDialog(this)
        dialog.setMessage("文件正在下载中，确定要退出下载吗？")
        dialog.setCancelText("取消")
        dialog.setSureButton("确定", ExitConfirmListener(dialog, this))
        dialog.show()
    }

    private inner class ExitConfirmListener(private val dialog: BdCommonDialog,
                                            private val activity: DownloadActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Skips the activity's own onBackPressed so the confirm dialog is not shown again
            super@DownloadActivity.onBackPressed()
            // If the download finished while the dialog was open, the flag is already false and
            // the completed file is kept.
            if (activity.downloading) {
                DownloadFileManager.FileHelper.deleteFile(dialog.context, activity.localPath, false)
            }
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Passed to download(); it writes straight into the activity's views and flag.
     */
    private class DownloadCallback(private val activity: DownloadActivity) : DownloadListener {
        override fun onSuccess() {
            c.a(activity.mContext, "下载成功")
            activity.findViewById<HBTopbar>(R.id.hb_topbar).setTitle("下载完成")
            activity.findViewById<TextView>(R.id.tv_btn).run {
                text = "用其他应用打开"
                // Replaces the confirm listener, so after success the button opens the saved file
                // at localPath.
                activity.findViewById<TextView>(R.id.tv_btn).setOnClickListener {
                    DownloadFileManager.FileHelper.openFile(activity.mContext, activity.localPath)
                }
            }
            activity.downloading = false
        }

        override fun onFailure() {
            c.a(activity.mContext, "下载失败")
            activity.findViewById<HBTopbar>(R.id.hb_topbar).setTitle("下载失败")
            activity.findViewById<TextView>(R.id.tv_btn).run {
                text = "下载失败"
                // The empty listener stops the button from opening the exit dialog after failure.
                activity.findViewById<TextView>(R.id.tv_btn).setOnClickListener(NoOpClickListener)
            }
            activity.downloading = false
        }

        override fun onProgress(downloaded: Long, size: Long) {
            // Percent is truncated: 5,242,880 of 10,485,760 bytes gives 0.5 × 100 = 50, and the
            // text reads 下载中…（5.00M/10.00M）.
            val progress = (downloaded.toFloat().div(size.toFloat()).times(100.0f)).toInt()
            activity.findViewById<ProgressBar>(R.id.progress_bar).progress = progress
            // Because of truncation, 99.6 shows as 99 with sizes; only a value of exactly 100
            // switches to the done text.
            activity.findViewById<TextView>(R.id.tv_progress_text).text = if (progress == 100) {
                "下载完成"
            } else {
                String.format("下载中…（%.2fM/%.2fM）",
                    downloaded.toFloat().div(1024.0f * 1024.0f),
                    size.toFloat().div(1024.0f * 1024.0f))
            }
        }
    }
}
