/*
 * Shows a row of share buttons built from a list of type keys, and runs the matching share action
 * when a button is tapped. onBindViewHolder maps each key to a label, an icon and a click handler.
 * The link shares read the fixed shareData, while the timeline and save actions read weexViewData,
 * which callers set after construction. The mini-program action is a chain: fill a detached poster
 * view, load its image, draw it to a bitmap, save and upload the file, then share with the
 * uploaded URL or with the poster's own image. Save and copy close the activity afterwards.
 */
package com.torvilia.obm.compat.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minebex.common.share.util.ShareManager
import com.torvilia.obm.share.WeexViewData
import com.dovar.dtoast.c
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.imageloader.ImageOptions
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader
import com.valsaro.beishop.bdbase.utils.ImageUploader
import java.io.File

/**
 * The order of shareTypes sets the button order, and each position holds one key.
 */
class ShareBtnAdapter(private val activity: BaseActivity, private val shareTypes: List<String>, private val shareData: ShareInfoModel.Data) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from outside: shareTimeline passes its bitmap, which may be null, and saveImage reads
     * its localUrl, so both use whatever value is held at tap time.
     */
    var weexViewData: WeexViewData? = null
    /**
     * Poster size in dp; renderPoster converts both values to pixels for layout and for the
     * bitmap, so the drawn view and the canvas match.
     */
    private val posterWidth = 375f
    private val posterHeight = 300f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_item_share_btn, null, false)
        return ShareBtnHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates only ShareBtnHolder, whatever the
        // viewType.
        holder as ShareBtnHolder
        // Keys that are not recognised fall to the empty else branch, which leaves the holder's
        // title, icon and listener as they were.
        when (shareTypes[position]) {
            "timeline" -> {
                holder.title.text = "分享朋友圈"
                holder.icon.setImageResource(R.drawable.ic_obm_share_timeline)
                holder.itemView.setOnClickListener { shareTimeline() }
            }
            "weixin" -> {
                holder.title.text = "微信好友"
                holder.icon.setImageResource(R.drawable.ic_obm_share_friends)
                holder.itemView.setOnClickListener { shareWeixin() }
            }
            "saveimage" -> {
                holder.title.text = "保存图片"
                holder.icon.setImageResource(R.drawable.ic_obm_share_picture)
                holder.itemView.setOnClickListener { saveImage() }
            }
            "copy" -> {
                holder.title.text = "复制链接"
                holder.icon.setImageResource(R.drawable.ic_obm_share_link)
                holder.itemView.setOnClickListener { copyLink() }
            }
            "mini_program" -> {
                holder.title.text = "分享小程序"
                holder.icon.setImageResource(R.drawable.ic_obm_share_mp)
                holder.itemView.setOnClickListener { createMiniPoster() }
            }
            else -> {
            }
        }
    }

    /**
     * Sends a link card built from shareData's title, desc, url and image to the "weixin" channel,
     * with setLocalOnly(false).
     */
    private fun shareWeixin() {
        val shareBuilder = ShareManager.ShareBuilder()
        shareBuilder.setTitle(shareData.title)
        shareBuilder.setDescription(shareData.desc)
        shareBuilder.setLinkUrl(shareData.url)
        shareBuilder.setImageUrl(shareData.image)
        shareBuilder.setLocalOnly(false)
        val shareManager = shareBuilder.build()
        shareManager.shareToChannel(activity, "weixin", 0, null)
    }

    /**
     * Shares only the captured bitmap; no title, description or link is set.
     */
    private fun shareTimeline() {
        val shareBuilder = ShareManager.ShareBuilder()
        shareBuilder.setLocalOnly(true)
        shareBuilder.setBitmap(weexViewData?.bitmap)
        val shareManager = shareBuilder.build()
        shareManager.shareToChannel(activity, "timeline", 0, null)
    }

    private fun saveImage() {
        // Needs a non-empty localUrl; otherwise the activity finishes at once.
        if (weexViewData != null && !TextUtils.isEmpty(weexViewData?.localUrl)) {
            val localUrl = weexViewData?.localUrl
            if (localUrl != null) {
                val path = if (localUrl.startsWith("file://")) localUrl.replace("file://", "") else localUrl
                val file = File(path)
                if (file.exists()) {
                    // The file is not copied anywhere; a media scan request is broadcast for the
                    // existing path.
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                    c.a(activity, "已保存到手机相册")
                } else {
                    c.a(activity, "保存失败，请重新尝试")
                }
            }
            // The activity closes after a 1000 ms delay whether or not the file existed.
            activity.handler.postDelayed({ activity.finish() }, 1000)
        } else {
            c.a(activity, "保存失败，请重新尝试")
            activity.finish()
        }
    }

    private fun copyLink() {
        // Nothing is copied when the link is empty, but the activity still closes after 1000 ms.
        if (!TextUtils.isEmpty(shareData.copyLink)) {
            CommonUtil.copyToClipboard(activity, shareData.copyLink, "")
            c.a(activity, "链接及文案已复制，请前往微信粘贴")
        }
        activity.handler.postDelayed({ activity.finish() }, 1000)
    }

    /**
     * The poster view is never attached to a window: it is filled here and drawn by hand in
     * renderPoster once its single image request completes.
     */
    private fun createMiniPoster() {
        val posterView = LayoutInflater.from(activity).inflate(R.layout.layout_share_frame_mini_poster, null)
        val imgView = posterView.findViewById<ImageView>(R.id.iv_img)
        val titleView = posterView.findViewById<TextView>(R.id.tv_title)
        val descView = posterView.findViewById<TextView>(R.id.tv_desc)
        val priceView = posterView.findViewById<TextView>(R.id.tv_price)
        val oriPriceView = posterView.findViewById<TextView>(R.id.tv_ori_price)
        titleView.text = shareData.mini_program_poster?.title
        descView.text = shareData.mini_program_poster?.desc
        // A missing poster or price falls back to 0, which is passed to formatTrimmedDecimal with
        // 100 as its second argument.
        val price = shareData.mini_program_poster?.price ?: 0
        priceView.text = CommonUtil.formatTrimmedDecimal(price, 100)
        val oriPrice = shareData.mini_program_poster?.ori_price ?: 0
        BeidianUtils.setOriginalPrice(oriPriceView, "", oriPrice)
        val loader = ImageBatchLoader()
        loader.addRequest(imgView, shareData.mini_program_poster?.image, ImageOptions.DEFAULT, false)
        // renderPoster runs only from onAllComplete; onError does nothing, so no share follows a
        // failed image load.
        loader.setListener(object : ImageBatchLoader.LoadCompletionCallback {
            override fun onAllComplete() {
                renderPoster(posterView)
            }

            override fun onError() {}
        })
        loader.loadNext()
    }

    private fun renderPoster(posterView: View) {
        // Measuring with UNSPECIFIED lets the children size themselves, then layout sets the exact
        // bounds derived from dp; for example, 375×300 dp at a 2x density would be 750×600 px.
        posterView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        posterView.layout(0, 0, CommonUtil.dpToPxAppContext(posterWidth), CommonUtil.dpToPxAppContext(posterHeight))
        val bitmap = Bitmap.createBitmap(CommonUtil.dpToPxAppContext(posterWidth), CommonUtil.dpToPxAppContext(posterHeight), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        posterView.draw(canvas)
        // The timestamp name gives each render its own file in the external cache dir.
        val file = File(activity.externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
        BeidianUtils.saveBitmapToFile(bitmap, file)
        val imageUploader = ImageUploader(activity)
        imageUploader.setListener(object : ImageUploader.ImageUploadCallback {
            // Success shares the uploaded URL; showMessage instead shares the poster's original
            // image, or an empty string when there is no poster.
            override fun onUploadSuccess(filePath: String, imgUrl: String) {
                shareMiniProgram(imgUrl)
            }

            override fun showMessage(message: String) {
                // Upload failed: fall back to the original poster image
                shareMiniProgram(shareData.mini_program_poster?.image ?: "")
            }
        })
        imageUploader.uploadImage("share", file.absolutePath, false, false)
    }

    /**
     * Puts the mini-program fields into the generic builder: shop_name as the title,
     * mini_program_id through setImagePath, mini_program_path through setExtraText, and share type
     * 0, sent to the "weixin" channel.
     */
    private fun shareMiniProgram(imgUrl: String) {
        val shareBuilder = ShareManager.ShareBuilder()
        shareBuilder.setTitle(shareData.mini_program_poster?.shop_name ?: "")
        shareBuilder.setDescription(shareData.desc)
        shareBuilder.setLinkUrl(shareData.url)
        shareBuilder.setImageUrl(imgUrl)
        shareBuilder.setImagePath(shareData.mini_program_id)
                .setExtraText(shareData.mini_program_path)
                .setShareType(0)
        shareBuilder.setLocalOnly(false)
        val shareManager = shareBuilder.build()
        shareManager.shareToChannel(activity, "weixin", 0, null)
    }

    override fun getItemCount(): Int {
        return shareTypes.size
    }
}
