package com.valsaro.minebex.batch

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.bdbase.BeidianUtils

class ImageAdapter(private val context: Context, private val imageList: List<Bitmap>, private val limit: Int) : RecyclerView.Adapter<Holder>() {
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.apply {
            val iv = itemView as ImageView
            val bitmap = imageList[position]
            iv.setImageBitmap(bitmap)
            // Adds bottom space to the last row of cards once there are more than limit images.
            // With 5 images and limit 2, only position 4 qualifies; with 6, positions 4 and 5 do.
            // The margin is cleared at other positions, since a recycled view may still carry it.
            if (imageList.size > limit && (imageList.size % 2 == 0 && position >= imageList.size - limit || (imageList.size % 2 != 0 && position > imageList.size - limit))) {
                iv.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = BeidianUtils.dpToPx(80F)
                }
            } else {
                (iv.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.bottomMargin = 0
                    iv.layoutParams = it
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The cast in onBindViewHolder depends on every item view being this ImageView subclass.
        return Holder(SelectableRoundedImageView(context).also {
            it.setCornerRadii(6F, 6F, 6F, 6F)
            // Lets the image's aspect ratio set the view height, so cards in a row can differ in
            // height.
            it.setAdjustViewBounds(true)
        })
    }

    override fun getItemCount(): Int {
        return imageList.size
    }
}
