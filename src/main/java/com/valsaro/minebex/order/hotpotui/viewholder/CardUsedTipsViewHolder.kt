/*
 * Renders a PayCardUsedTipsCell as a row with a title, a price, an optional tip icon and a sized
 * left icon. The factory creates the holder, builds its view through createView and tags that view
 * with the holder. onCreateView must run before getContentView or bindCell, because those read
 * lateinit views. When the cell carries tipData, tapping the row opens a CommissionTipDialog built
 * from the cell's payTipModle.
 */
package com.valsaro.minebex.order.hotpotui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.dialog.CommissionTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.ViewBindings
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class CardUsedTipsViewHolder (context: Context) : RadiusCellHolder(context) {
    /**
     * The lateinit views are assigned in onCreateView. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rlCellContainer: View
    private lateinit var tvTitle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var ivLeftIcon: ImageView
    private lateinit var ivQuestion: ImageView
    private lateinit var llIconContainer: View
    private var cell: PayCardUsedTipsCell? = null

    override fun onCreateView(parent: ViewGroup?): View {
        val root = LayoutInflater.from(context).inflate(R.layout.order_card_used_tip_cell, parent, false)
        rlCellContainer = root.findViewById(R.id.rl_cell_container)
        tvTitle = root.findViewById(R.id.tv_title)
        tvPrice = root.findViewById(R.id.tv_price)
        ivLeftIcon = root.findViewById(R.id.iv_left_icon)
        ivQuestion = root.findViewById(R.id.iv_question)
        llIconContainer = root.findViewById(R.id.ll_icon_container)

        return root

    }

    /**
     * Returns the inner container rather than the inflated root.
     */
    override fun getContentView(): View {
        return rlCellContainer
    }

    /**
     * model must be null or an ItemCell, since any other non-null type makes the cast throw. An
     * ItemCell of another subclass is ignored. Every path returns false.
     */
    override fun bindCell(model: Any?): Boolean {
        (model as ItemCell<*>?)?.let { cell ->
            (cell as? PayCardUsedTipsCell)?.let {
                this.cell = it
                tvTitle.text = it.cardUsed
                tvPrice.text = it.valuePrice

                // 绑定气泡点击逻辑
                it.tipData?.let { data ->
                    val question = data.get("tip_icon")?.asString

                    // The icon URL comes from the "tip_icon" entry of tipData.
                    ViewBindings.loadImage(context, ivQuestion, question)
                    rlCellContainer.setOnClickListener(TipClickListener(this, cell))
                } ?: run {
                    // Without tipData, the icon and click handler are cleared so a reused view
                    // keeps nothing from an earlier cell.
                    ivQuestion.setImageDrawable(null)
                    rlCellContainer.setOnClickListener(null)
                }

                // 绑定左侧图标逻辑
                this.cell?.cardImgData?.let {data ->
                    if (!TextUtils.isEmpty(data.img)) {
                        // The sizes are halved before the dp conversion: an imgWidth of 45 gives
                        // 22.5dp, which is then converted to pixels. If cardImgData is null, the
                        // icon's visibility and size stay as they were.
                        ivLeftIcon.visibility = View.VISIBLE
                        ivLeftIcon.loadImgByUrl(data.img)
                        ivLeftIcon.layoutParams.width =
                            BeidianUtils.dpToPx(data.imgWidth / 2.toFloat())
                        ivLeftIcon.layoutParams.height =
                            BeidianUtils.dpToPx(data.imgHeight / 2.toFloat())
                    } else {
                        ivLeftIcon.visibility = View.GONE
                    }
                }

                // A radius type of 0 makes the icon container wrap its content. Other values leave
                // its width unchanged.
                if (getRadiusType(cell) == 0) {
                    llIconContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        return false
    }


    class CardUsedTipsFactory: ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val cardUsedTipsHolder =  CardUsedTipsViewHolder(context)
            // The tag lets later code get the holder back from the view. The !! assumes createView
            // returns a view.
            val view = cardUsedTipsHolder.createView(parent)!!
            view.tag = cardUsedTipsHolder
            return view;
        }

    }

    private class TipClickListener(
        private val holder: CardUsedTipsViewHolder,
        private val cell: ItemCell<*>
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // This cast holds, because the listener is created only inside the PayCardUsedTipsCell
            // branch of bindCell. If payTipModle is null, the dialog gets all-null fields. Each
            // tap builds and shows a new dialog.
            val data = cell as PayCardUsedTipsCell
            val title = data.payTipModle?.title
            val desc = data.payTipModle?.commissionContents
            val buttonDesc = data.payTipModle?.buttonDesc
            val doubleTipData = CommissionDoubleTipData(title, desc, buttonDesc)
            val dialog = CommissionTipDialog(holder.context, doubleTipData)
            dialog.show()
        }
    }

}
