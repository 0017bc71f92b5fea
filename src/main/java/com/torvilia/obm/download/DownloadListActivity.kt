/*
 * Shows a pull-to-refresh list of files fetched with parameters taken from intent extras, and
 * tracks one selected file. Depending on whether that file's saved copy exists, it shows either a
 * download bar or a downloaded bar. The download bar shares the link or starts DownloadActivity.
 * The downloaded bar passes the file's derived unique name to DownloadFileManager to share, open
 * or delete the saved copy. selectedFile is the state every button reads, and updateSelection is
 * the one place that sets it and both bars together. onResume re-renders after returning from
 * another screen.
 */
package com.torvilia.obm.download

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.HBTopbar
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.BdBaseActivity

@TrackingConfig(name = "下载列表页")
@Router(bundleName = "Compat", value = ["obm/base/download_list"])
class DownloadListActivity : BdBaseActivity() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: DownloadListAdapter
    /**
     * The file last passed to updateSelection; while null, both bars are hidden and every button
     * does nothing.
     */
    private var selectedFile: DownloadFileModel? = null
    /**
     * Replaced by each successful load and reused to re-render after a delete or on resume.
     */
    private var fileList = ArrayList<DownloadFileModel>()
    /**
     * Starts true so the first onResume, which follows onCreate's own load, does not re-render the
     * still-empty list.
     */
    private var firstLoad = true
    /**
     * These three stay empty unless the matching intent extra is non-empty, and are then sent as
     * request parameters.
     */
    private var productId = ""
    private var bizId = ""
    private var listType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.obm_activity_download_list)
        findViewById<HBTopbar>(R.id.hb_topbar).setTitle("下载列表")
        findViewById<HBTopbar>(R.id.hb_topbar).setLeftIcon(R.drawable.ic_actbar_back) { finish() }
        setSwipeBackEnable(false)

        // A non-empty title extra overrides the default title set above.
        val title = intent.getStringExtra("title")
        if (!title.isNullOrEmpty()) {
            findViewById<HBTopbar>(R.id.hb_topbar).setTitle(title)
        }
        val pid = intent.getStringExtra("pid")
        if (!pid.isNullOrEmpty()) {
            productId = pid
        }
        val bid = intent.getStringExtra("bid")
        if (!bid.isNullOrEmpty()) {
            bizId = bid
        }
        val type = intent.getStringExtra("type")
        if (!type.isNullOrEmpty()) {
            listType = type
        }

        // Pulling down reloads the list; the spinner is ended in the request's onComplete.
        findViewById<PullToRefreshRecyclerView>(R.id.ptr_view).setOnRefreshListener(
            PullToRefreshBase.OnRefreshListener<RecyclerView> {
                loadDownloadList()
            })

        mRecyclerView = findViewById<PullToRefreshRecyclerView>(R.id.ptr_view).refreshableView
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = DownloadListAdapter(this)
        // Taps in the adapter come back here, so recording the file and choosing the bar always
        // happen together.
        mAdapter.listener = object : DownloadListAdapter.SelectionListener {
            override fun onFileSelected(model: DownloadFileModel?) {
                updateSelection(model)
            }
        }
        mRecyclerView.adapter = mAdapter

        // Shares only the name and URL as plain text, joined by two spaces, not the saved file.
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            if (selectedFile != null) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(android.content.Intent.EXTRA_TEXT, selectedFile!!.fileName + "  " + selectedFile!!.fileUrl)
                startActivity(Intent.createChooser(intent, "分享链接"))
            }
        }

        // Passes the three fields as extras; when the user returns, onResume re-checks whether the
        // file now exists.
        findViewById<LinearLayout>(R.id.ll_download).setOnClickListener {
            if (selectedFile != null) {
                val intent = Intent(this, DownloadActivity::class.java)
                intent.putExtra("file_name", selectedFile!!.fileName)
                intent.putExtra("file_url", selectedFile!!.fileUrl)
                intent.putExtra("file_icon", selectedFile!!.fileIcon)
                startActivity(intent)
            }
        }

        // Both downloaded-bar actions address the saved copy by getUniFileName, the same key
        // updateSelection checks with fileExists.
        findViewById<LinearLayout>(R.id.ll_share_downloaded).setOnClickListener {
            if (selectedFile != null) {
                DownloadFileManager.shareFile(this, selectedFile!!.getUniFileName())
            }
        }

        findViewById<LinearLayout>(R.id.ll_preview).setOnClickListener {
            if (selectedFile != null) {
                DownloadFileManager.openFile(this, selectedFile!!.getUniFileName())
            }
        }

        findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener {
            if (selectedFile != null) {
                val dialog = com.valsaro.beishop.bdbase.dialog.BdCommonDialog(this)
                dialog.setTitle("提示")
                dialog.setMessage("确定要删除文件吗？")
                dialog.setCancelText("取消")
                dialog.setSureButton("确定") {
                    // Re-rendering and re-running updateSelection afterwards switches the bar back
                    // to the download buttons once the file is gone.
                    DownloadFileManager.deleteFile(dialog.context, selectedFile!!.getUniFileName(), true)
                    mAdapter.setFileList(fileList)
                    updateSelection(selectedFile)
                    dialog.dismiss()
                }
                dialog.show()
            }
        }

        loadDownloadList()
    }

    override fun onResume() {
        super.onResume()
        // Skipped on the first resume; later resumes re-render and re-check the selected file's
        // saved copy.
        if (!firstLoad) {
            mAdapter.setFileList(fileList)
            updateSelection(selectedFile)
        }
        firstLoad = false
    }

    /**
     * Null hides both bars; a file whose saved copy exists shows the downloaded bar; otherwise the
     * download bar is shown.
     */
    private fun updateSelection(downloadFileModel: DownloadFileModel?) {
        if (downloadFileModel == null) {
            findViewById<LinearLayout>(R.id.ll_btns).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_btns_downloaded).visibility = View.GONE
        } else {
            if (DownloadFileManager.fileExists(this, downloadFileModel.getUniFileName())) {
                findViewById<LinearLayout>(R.id.ll_btns).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_btns_downloaded).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_btns).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_btns_downloaded).visibility = View.GONE
            }
        }
        selectedFile = downloadFileModel
    }

    private fun loadDownloadList() {
        // Hides both bars until the user taps a file again.
        findViewById<LinearLayout>(R.id.ll_btns).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_btns_downloaded).visibility = View.GONE
        val downloadListRequest = DownloadListRequest()
        // Arguments go in the order bizId, listType, productId.
        downloadListRequest.addParams(bizId, listType, productId)
        downloadListRequest.setRequestListener(object : ResultCallback<DownloadListRequestModel?> {
            override fun onSuccess(model: DownloadListRequestModel?) {
                // Only a non-empty list replaces fileList; otherwise the list already shown stays.
                if (model?.data != null && model.data!!.list!!.isNotEmpty()) {
                    fileList = model.data!!.list as ArrayList<DownloadFileModel>
                    mAdapter.setFileList(fileList)
                    findViewById<LinearLayout>(R.id.ll_btns).visibility = View.GONE
                }
            }

            override fun onComplete() {
                // Ends the pull-to-refresh indicator.
                findViewById<PullToRefreshRecyclerView>(R.id.ptr_view).onRefreshComplete()
            }

            override fun onError(e: Exception) {
            }
        })
        addRequestToQueue(downloadListRequest)
    }
}
