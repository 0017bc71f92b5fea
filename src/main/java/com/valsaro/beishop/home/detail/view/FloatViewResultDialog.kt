/*
 * Shows an image in a dimmed dialog that cannot be closed by tapping outside it but can be closed
 * by back press or by its close button. The image comes either from a local file, sized to 300dp
 * wide while keeping the file's aspect ratio, or from a URL, sized to the pixel width and height
 * passed in. Closing through the button also reports a click event carrying the item id.
 */
package com.valsaro.beishop.home.detail.view

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.home.R
import java.io.File
import java.util.HashMap

/**
 * Shows an image, either from a local file or from a URL, with a close button.
 */
class FloatViewResultDialog(
    context: Context,
    private val isLocalFile: Boolean?,
    private val imagePath: String?,
    private val imageWidth: Int,
    private val imageHeight: Int,
    val itemId: String?,
) : Dialog(context, R.style.dialog_dim) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_float_view_result)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        // With no path the method stops here, so no image is loaded and the close button gets no
        // listener.
        if (imagePath == null || TextUtils.isEmpty(imagePath)) return
        if (isLocalFile!!) {
            val file = File(imagePath)
            if (file.exists()) {
                val options = BitmapFactory.Options()
                // Used here to fill options.outWidth and options.outHeight with the file's
                // dimensions.
                BitmapFactory.decodeFile(imagePath, options)
                // Example: a 600x900 file gets a width of 300dp in px and a height of that width
                // times 900/600, i.e. 450dp in px.
                if (options.outHeight > 0 && options.outWidth > 0) {
                    findViewById<ImageView>(R.id.iv_icon)?.layoutParams?.width =
                        BeidianUtils.dpToPx(300f)
                    findViewById<ImageView>(R.id.iv_icon)?.layoutParams?.height =
                        (BeidianUtils.dpToPx(300f).toDouble() * options.outHeight / options.outWidth).toInt()
                }
                ImageLoader.with(context).asBitmap().load(file.path)
                    .into(findViewById<ImageView>(R.id.iv_icon))
            } else {
                return
            }
        } else {
            // The given sizes are used as raw pixels; if either is not positive, the layout's own
            // size is kept.
            if (imageWidth > 0 && imageHeight > 0) {
                findViewById<ImageView>(R.id.iv_icon)?.layoutParams?.width = imageWidth
                findViewById<ImageView>(R.id.iv_icon)?.layoutParams?.height = imageHeight
            }
            ImageLoader.with(context).asBitmap().load(imagePath)
                .into(findViewById<ImageView>(R.id.iv_icon))
        }
        // Dismisses first, then sends the close-click event tagged with itemId.
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
            val param = HashMap<String, Any?>()
            param["e_name"] = "贝店APP商详_奖品悬浮_奖品弹窗关闭_点击"
            param["item_id"] = itemId
            PageTracker.getInstance().trackGlobalEvent("event_click", param)
        }
    }

}
