/*
 * Binds a PayProductTitleFigureCell into one row: a title, a value text, an optional left icon
 * with a divider line, and an arrow that opens a detail dialog. The Factory builds the holder, has
 * it create its view and stores the holder in the view's tag. onCreateView fills every lateinit
 * view field, so bind must only run after the view exists. bind keeps the cell in `cell` so the
 * click listener can read it later.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTitleFigureCell
import com.valsaro.minebex.pay.view.PayProductTitleFigureDialog
import com.valsaro.minebex.utils.ViewBindings
import com.valsaro.beishop.bdbase.BeidianUtils

class PayProductTitleFigureViewHolder(context: Context) : RadiusCellHolder(context) {

    private lateinit var containerView: View
    private lateinit var titleView: TextView
    private lateinit var priceView: TextView

    private lateinit var arrowView: View

    private lateinit var leftIconView: ImageView
    private lateinit var lineView: View

    /**
     * Last bound cell. DetailClickListener reads its detail only when clicked, so a click always
     * reflects the most recent bind.
     */
    internal lateinit var cell: PayProductTitleFigureCell

    private val defaultTitleColor: Int = 0x666666

    override fun bind(cellData: Any): Boolean {
        // Any cellData that is not an ItemCell throws on this cast. An ItemCell of another type
        // leaves every view untouched.
        val cell = cellData as ItemCell<*>
        if (cell is PayProductTitleFigureCell) {
            this.cell = cell

            if (!TextUtils.isEmpty(this.cell.title)) {
                titleView.text = this.cell.title
            } else {
                titleView.text = ""
            }

            priceView.text = this.cell.value

            // Only a highLighted value of exactly 1 picks color_222222; 0, 2 or any other value
            // falls to text_main_99.
            if (this.cell.highLighted == 1) {
                priceView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_222222))
            } else {
                priceView.setTextColor(AppCompatResources.getColorStateList(context, R.color.text_main_99))
            }

            // A non-null detail shows the arrow and makes the row open the dialog. The else branch
            // installs a no-op listener so that a row rebound from a cell that had a detail stops
            // opening the dialog.
            if (this.cell.detail != null) {
                arrowView.visibility = View.VISIBLE
                containerView.setOnClickListener(DetailClickListener(this))
            } else {
                containerView.setOnClickListener(NoOpClickListener)
                arrowView.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(cell.leftIcon)) {
                leftIconView.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
                //针对cell中leftimage配置宽高大小
                if (cell.leftIconHeight != 0 && cell.leftIconWidth != 0 && leftIconView.layoutParams != null) {

                    leftIconView.layoutParams.height = BeidianUtils.halfDpToPx(cell.leftIconHeight)
                    leftIconView.layoutParams.width = BeidianUtils.halfDpToPx(cell.leftIconWidth)

                }
                ViewBindings.loadImage(context, leftIconView, this.cell.leftIcon)
            } else {
                lineView.visibility = View.GONE
                leftIconView.visibility = View.GONE
            }

            // Only a positive titleColor is used; zero or a negative value falls back to
            // defaultTitleColor.
            if (cell.titleColor > 0) {
                ViewBindings.setTextColor(this.titleView, cell.titleColor)

            } else {
                ViewBindings.setTextColor(this.titleView, defaultTitleColor)
            }

        }
        return false
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_title_figure_cell, parent, false)
        containerView = view.findViewById(R.id.rl_cell_container)
        titleView = view.findViewById(R.id.tv_title)
        priceView = view.findViewById(R.id.tv_price)
        arrowView = view.findViewById(R.id.iv_arrow)
        leftIconView = view.findViewById(R.id.iv_left_icon)
        lineView = view.findViewById(R.id.line_view)
        return view
    }

    override fun getContentView(): View {
        return containerView
    }
    /**
     * The listener holds the holder, not the cell, so each click reads owner.cell as of the latest
     * bind. The holder's context must be a BaseActivity, or the cast throws on click. The detail's
     * toString becomes the fragment tag.
     */
    private class DetailClickListener(private val owner: PayProductTitleFigureViewHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            val dialog = PayProductTitleFigureDialog.Factory.createInstance()
            dialog.show((owner.context as BaseActivity).supportFragmentManager, owner.cell.detail.toString())
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {

        }
    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayProductTitleFigureViewHolder(context)
            val view = viewHolder.createView(parent)!!
            view.tag = viewHolder
            return view
        }
    }
}
