/*
 * A vertical card view that inflates layout_item_material into itself and keeps its product image,
 * video label, title, brand name and brand icon views as public fields for callers to fill. The
 * nested ClickListener pairs one SearchMaterialItem with a card and opens that item's target
 * through UrlRouter when clicked.
 */
package com.torvilia.obm.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvilia.obm.search.R
import com.torvilia.obm.search.model.SearchMaterialItem
import com.valsaro.beishop.bdbase.UrlRouter

class MaterialItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    val productImage: ImageView
    val videoLabel: View
    val titleView: TextView
    val brandNameView: TextView
    val brandIcon: ImageView

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.search_material_item_bg)
        // attachToRoot true adds the inflated views as children of this view, which must happen
        // before the findViewById calls below or they would find nothing.
        LayoutInflater.from(context).inflate(R.layout.layout_item_material, this as ViewGroup, true)
        productImage = findViewById(R.id.material_product)
        videoLabel = findViewById(R.id.material_video_label)
        titleView = findViewById(R.id.material_title)
        brandNameView = findViewById(R.id.material_brand_name)
        brandIcon = findViewById(R.id.material_brand_icon)
    }

    /**
     * The card is only used for its context, and the clicked view v is ignored.
     */
    class ClickListener constructor(private val item: SearchMaterialItem, private val view: MaterialItemView): View.OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.tryOpenUrl(view.context, item.target)
        }
    }
}
