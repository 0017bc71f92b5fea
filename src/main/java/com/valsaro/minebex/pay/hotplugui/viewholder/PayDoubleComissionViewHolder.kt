/*
 * Shows a commission comparison cell: a tip line with an icon, "origin" and "now" commission
 * values with labels, optional text colors, optional question icons that open a tip dialog, an
 * optional description, and a gradient or default background. bind copies a PayDoubleComissionCell
 * into the views that onCreateView looked up, so the Factory's onCreateView call must come before
 * bind. The question-icon listeners keep the cell from their bind and pass its title, content and
 * button text to showTipDialog, which shows a CommissionTipDialog only while the host activity is
 * alive.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.dialog.CommissionTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleComissionCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.ViewBindings
import com.valsaro.beishop.bdbase.BeidianUtils

/**
 * 类描述：双11佣金提示
 *
 */
class PayDoubleComissionViewHolder(context : Context) : RadiusCellHolder(context) {

    private lateinit var llContainer : LinearLayout
    private lateinit var ivTip : ImageView
    private lateinit var tvTip : TextView
    private lateinit var tvOriginTip : TextView
    private lateinit var ivOriginQuestion : ImageView
    private lateinit var tvOriginComission : TextView
    private lateinit var tvNowTip : TextView
    private lateinit var ivNowQuestion : ImageView
    private lateinit var tvNowComission : TextView
    private lateinit var tvDesc : TextView

    /**
     * data must be a non-null ItemCell, because the cast is unchecked; other ItemCell types pass
     * through with the views unchanged, and the result is false in every case.
     */
    override fun bind(data: Any?): Boolean {
        val cell = data as ItemCell<*>
        if (cell is PayDoubleComissionCell) {
            ViewBindings.loadImage(context, ivTip, cell.tipIcon)
            // The tip string is parsed as HTML markup, so tags in it are rendered as styled text
            // rather than shown literally.
            tvTip.text = Html.fromHtml(cell.tip)
            tvOriginTip.text = cell.originComissionTip
            tvOriginComission.text = cell.originComission
            tvNowTip.text = cell.nowComissionTip
            tvNowComission.text = cell.nowComission
            // The description row is hidden when desc is null or empty.
            if(!TextUtils.isEmpty(cell.desc)){
                tvDesc.text = cell.desc
                tvDesc.visibility = View.VISIBLE
            }else{
                tvDesc.visibility = View.GONE
            }
            // A color is applied only when its string is non-empty and starts with "#"; otherwise
            // the view keeps whatever color it already had, from the layout or from an earlier
            // bind.
            if(!TextUtils.isEmpty(cell.originComissionColor) && cell.originComissionColor.startsWith("#")){
                ViewBindings.setTextColorString(tvOriginComission,cell.originComissionColor)
            }
            if(!TextUtils.isEmpty(cell.originComissionTipColor) && cell.originComissionTipColor.startsWith("#")){
                ViewBindings.setTextColorString(tvOriginTip,cell.originComissionTipColor)
            }
            if(!TextUtils.isEmpty(cell.nowComissionColor) && cell.nowComissionColor.startsWith("#")){
                ViewBindings.setTextColorString(tvNowComission,cell.nowComissionColor)
            }
            if(!TextUtils.isEmpty(cell.nowComissionTipColor) && cell.nowComissionTipColor.startsWith("#")){
                ViewBindings.setTextColorString(tvNowTip,cell.nowComissionTipColor)
            }
            // The question icon is shown only when its dialog title is non-empty, and its listener
            // holds this bind's cell; a hidden icon keeps any older listener, but it cannot be
            // clicked while it is gone.
            if(!TextUtils.isEmpty(cell.leftDialogTitle)){
                ivOriginQuestion.visibility = View.VISIBLE
                ivOriginQuestion.setOnClickListener(LeftTipClickListener(this,data))
            }else{
                ivOriginQuestion.visibility = View.GONE
            }
            if(!TextUtils.isEmpty(cell.rightDialogTitle)){
                ivNowQuestion.visibility = View.VISIBLE
                ivNowQuestion.setOnClickListener(RightTipClickListener(this,data))
            }else{
                ivNowQuestion.visibility = View.GONE
            }
            // Only the width is changed, to the width/height ratio times 16 passed through dpToPx;
            // for example, 32 by 16 gives 2 × 16 = 32. The step is skipped when either dimension
            // is zero or negative.
            if(cell.tipIconWidth > 0 && cell.tipIconheight > 0){
                val layoutParams = ivTip.layoutParams
                val width = cell.tipIconWidth
                val height = cell.tipIconheight
                layoutParams.width = BeidianUtils.dpToPx(width/height * 16)
                ivTip.layoutParams = layoutParams
            }

            // Both colors are required, and unlike the text colors they are not checked for a "#"
            // prefix, so a string that Color.parseColor cannot read throws
            // IllegalArgumentException. The gradient runs left to right with 6 dp corners.
            if(!TextUtils.isEmpty(cell.leftColor) && !TextUtils.isEmpty(cell.rightColor)){
                val gradientDrawable =  GradientDrawable()
                gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                gradientDrawable.cornerRadius = CommonUtil.dpToPxAppContext(6f).toFloat()
                gradientDrawable.colors = intArrayOf(Color.parseColor(cell.leftColor),Color.parseColor(cell.rightColor))
                llContainer.background = gradientDrawable
            }else{
                //保持旧样式
                llContainer.background = AppCompatResources.getDrawable(context,R.drawable.bg_double_eleven_pay)
            }
        }
        return false
    }

    /**
     * Returns the inner container that carries the background set in bind.
     */
    override fun getContentView(): View? {
       return llContainer
    }

    /**
     * Each lookup is cast to its widget type, so an id missing from pay_ui_double_eleven_cell, or
     * bound to a different widget type, makes inflation of this cell throw.
     */
    override fun onCreateView(parent: ViewGroup?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_ui_double_eleven_cell, parent,false)
        llContainer = view?.findViewById<View>(R.id.ll_container) as LinearLayout
        ivTip = view?.findViewById<View>(R.id.iv_tip) as ImageView
        tvTip = view?.findViewById<View>(R.id.tv_tip) as TextView
        tvOriginTip = view?.findViewById<View>(R.id.tv_origin_tip) as TextView
        ivOriginQuestion = view?.findViewById<View>(R.id.iv_origin_question) as ImageView
        tvOriginComission = view?.findViewById<View>(R.id.tv_origin_commission) as TextView
        tvNowTip = view?.findViewById<View>(R.id.tv_now_tip) as TextView
        tvNowComission = view?.findViewById<View>(R.id.tv_now_commission) as TextView
        ivNowQuestion = view?.findViewById<View>(R.id.iv_now_question) as ImageView
        tvDesc = view?.findViewById<View>(R.id.tv_desc) as TextView
        return view
    }

    /**
     * The dialog is always built, but it is shown only when BeidianUtils.isActivityDead reports
     * false for the activity taken from context; otherwise it is dropped.
     */
    fun showTipDialog(title : String, content : String, btnDesc : String){
        val commissionTipData = CommissionDoubleTipData(title,content,btnDesc)
        val commissionTipDialog = CommissionTipDialog(context,commissionTipData)
        if(!BeidianUtils.isActivityDead(BeidianUtils.getActivity(context))){
            commissionTipDialog.show()
        }
    }

    /**
     * The cast to PayDoubleComissionCell is repeated at click time, and bind registers this
     * listener only for cells of that type.
     */
    private class LeftTipClickListener(private val viewHolder : PayDoubleComissionViewHolder ,private val cell : ItemCell<*>) : View.OnClickListener{
        override fun onClick(v: View?) {
            viewHolder.showTipDialog((cell as PayDoubleComissionCell).leftDialogTitle,(cell as PayDoubleComissionCell).leftDialogContent,
                (cell as PayDoubleComissionCell).leftDialogBtnDesc)
        }

    }
    /**
     * After the first cast, the cell is smart-cast, so the content and button text are read
     * without another cast.
     */
    private class RightTipClickListener(private val viewHolder : PayDoubleComissionViewHolder ,private val cell : ItemCell<*>) : View.OnClickListener{
        override fun onClick(v: View?) {
            viewHolder.showTipDialog((cell as PayDoubleComissionCell).rightDialogTitle,cell.rightDialogContent,
                cell.rightDialogBtnDesc)
        }

    }
    /**
     * Inflates the view before any bind, and stores the holder as the root view's tag.
     */
    class Factory : ViewHolderFactory{
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayDoubleComissionViewHolder(context)
            val itemView = viewHolder.onCreateView(parent)!!
            itemView.tag = viewHolder
            return itemView
        }
    }

    companion object
}
