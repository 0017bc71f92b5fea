/*
 * Renders an upgrade area as a title plus rows of inflated items, and collapses lists longer than
 * two to their first two rows behind a toggle. onBind clears the container, stores the items and
 * sets the toggle state. ToggleClickListener rebuilds the rows from the stored items on each tap,
 * flipping the flag, the label and the arrow rotation. addItemView fills one row and posts a
 * VipConstants event when routing its button's target succeeds.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.torvilia.obm.vip.R
import com.torvilia.obm.vip.constants.VipConstants
import com.torvilia.obm.vip.model.UpgradeArea
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.setTextOrHide
import de.greenrobot.event.EventBus

class UpgradeHolder(context: Context?, parent: ViewGroup) : VipAreaHolder<Any>(context, parent) {
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val itemContainer = itemView.findViewById<ViewGroup>(R.id.item_container)
    private val moreContainer = itemView.findViewById<View>(R.id.ll_more)
    private val moreText = itemView.findViewById<TextView>(R.id.tv_more)
    private val moreIcon = itemView.findViewById<ImageView>(R.id.iv_more)

    /**
     * True means only the first two items are shown and the next tap shows all of them. False
     * means all are shown.
     */
    private var expanded = true

    /**
     * Assigned only when the area has items, and read by the toggle listener at tap time.
     */
    private lateinit var items: List<UpgradeArea.Item>

    override fun onBind(model: Any) {
        val data = model as UpgradeArea
        titleView.setTextOrHide(data.title)
        // Cleared before the empty check, so an area with no items shows no rows from an earlier
        // bind.
        itemContainer.removeAllViews()
        val dataItems = data.items
        if (dataItems.isNullOrEmpty()) {
            return
        }
        items = dataItems
        // For example, with five items, rows 0 and 1 are added and the arrow is turned 90 degrees;
        // a tap then shows all five.
        if (items.size > 2) {
            // 默认显示2个
            items.subList(0, 2).forEach {
                addItemView(it)
            }
            expanded = true
            moreText.isVisible = true
            moreText.text = "更多"
            moreIcon.rotation = 90f
        } else {
            items.forEach {
                addItemView(it)
            }
            expanded = false
            moreText.isVisible = false
        }

        // A new listener is attached on each bind; it reads items and expanded when tapped, so it
        // acts on the latest bound data.
        moreContainer.setOnClickListener(ToggleClickListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.module_upgrade
    }

    private class ToggleClickListener(private val owner: UpgradeHolder) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Every tap rebuilds all rows from scratch.
            owner.itemContainer.removeAllViews()
            if (owner.expanded) {
                owner.items.forEach {
                    owner.addItemView(it)
                }
                owner.expanded = false
                owner.moreText.text = "收起"
                owner.moreIcon.rotation = -90f
                return
            }
            owner.items.take(2).forEach {
                owner.addItemView(it)
            }
            owner.expanded = true
            owner.moreText.text = "更多"
            owner.moreIcon.rotation = 90f
        }
    }

    private fun addItemView(item: UpgradeArea.Item) {
        // Inflated without attaching so that itemContainer's layout params apply; the view is
        // added at the end.
        val view = LayoutInflater.from(context).inflate(R.layout.module_upgrade_item, itemContainer, false)
        val icon = view.findViewById<ImageView>(R.id.icon)
        val title = view.findViewById<TextView>(R.id.title)
        val desc = view.findViewById<TextView>(R.id.desc)
        val buttonText = view.findViewById<TextView>(R.id.button_text)

        ImageLoader.with(context).load(item.icon).into(icon)
        title.setTextOrHide(item.title)
        desc.setTextOrHide(item.desc)
        buttonText.setTextOrHide(item.buttonText)

        buttonText.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The event is posted only when UrlRouter.route returns true.
                val success = UrlRouter.route(context, item.target)
                if (success) {
                    EventBus.getDefault().post(VipConstants())
                }
            }
        })

        itemContainer.addView(view)
    }

    companion object
}
