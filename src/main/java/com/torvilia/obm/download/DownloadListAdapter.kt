/*
 * Shows the downloadable file models as list rows and lets the user pick one at a time.
 * setFileList swaps in a list and redraws. Each bind shows the icon, name and check state, and
 * shows tvDownloadDesc only when DownloadFileManager finds the file on disk. A row tap flips that
 * model's selected flag and hands off to selectItem, which clears the other rows, notifies the
 * listener and redraws.
 */
package com.torvilia.obm.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.compat.R
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class DownloadListAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This holds the list reference passed to setFileList, so selection flags are written onto the
     * caller's own models.
     */
    private var mList = ArrayList<DownloadFileModel>()

    /**
     * Receives the selected model, or null once the selection has been cleared.
     */
    var listener: SelectionListener? = null

    interface SelectionListener {
        fun onFileSelected(model: DownloadFileModel?)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as DownloadViewHolder
        val model = mList[position]
        h.iconView.loadImgByUrl(model.fileIcon)
        h.tvFileName.text = model.fileName

        if (model.selected) {
            h.checkView.setImageResource(R.drawable.ic_obm_download_checkbox_sel)
        } else {
            h.checkView.setImageResource(R.drawable.ic_obm_download_checkbox_normal)
        }

        // The disk is checked on every bind, using the model's getUniFileName as the name inside
        // the download folder.
        h.tvDownloadDesc.visibility = if (DownloadFileManager.FileHelper.fileExists(mContext, model.getUniFileName())) View.VISIBLE else View.GONE
        h.itemView.setOnClickListener {
            // The flag is flipped before selectItem runs so it can tell a new selection apart from
            // a tap that unselects.
            model.selected = !model.selected
            selectItem(this,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DownloadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_download_list, parent, false))

    override fun getItemCount() = mList.size

    fun setFileList(list: ArrayList<DownloadFileModel>) {
        mList = list
        notifyDataSetChanged()
    }

    companion object {
        // Keeps at most one item selected and reports the current selection
        fun selectItem(adapter: DownloadListAdapter, selectPosition:Int){
            val selectModel = adapter.mList[selectPosition]
             // Example: with rows 0 to 2 and row 1 selected, tapping row 2 keeps row 2 selected,
             // clears row 1 and reports row 2. Tapping row 2 again leaves it unselected and
             // reports null.
             if (selectModel.selected){
                 adapter.mList.forEachIndexed { index, downloadFileModel ->
                     if (index != selectPosition){
                         downloadFileModel.selected = false
                     }
                 }
                 adapter.listener?.onFileSelected(selectModel)
             }else{
                 adapter.listener?.onFileSelected(null)
             }
             // A full redraw is needed because another row's check mark may have changed too.
             adapter.notifyDataSetChanged()
        }
    }


}
