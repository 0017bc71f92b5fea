/*
 * Binds a PayVipUpgradeCell to a rounded checkout row offering a VIP upgrade card, with a title,
 * an optional icon, an optional question mark and a radio button that follows the cell's
 * isSelectVip. bind wires listeners that read back from this holder: QuestionClickListener,
 * SelectClickListener (which reads cell and rightRadioButton) and, when the card becomes selected,
 * CouponConfirmClickListener inside a coupon prompt. selectVip carries state between binds, so the
 * prompt is not repeated while the card stays selected.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayVipUpgradeCell
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

class PayVipUpgradeViewHolder(context: Context) : RadiusCellHolder(context) {

    /**
     * Holds the last bound cell. SelectClickListener reads it, so bind must set it before the
     * radio button is clicked.
     */
    lateinit var cell: PayVipUpgradeCell

    private lateinit var rootView: View

    private var rlCellContainer :View ?= null

    private  var tvTitle : TextView ?= null

    private lateinit var tvCouponTitle : TextView

    var rightRadioButton: RadioButton ?= null

    private lateinit var ivQuestion: ImageView

    private lateinit var ivTitleIcon: ImageView

    private lateinit var llRightTip: LinearLayout

    private lateinit var tvRightTip: TextView

    // isSelectVip of the previously bound cell
    private var selectVip: Int = 0

    /**
     * rlCellContainer is non-null only after onCreateView has run; calling this earlier throws.
     */
    override fun getContentView(): View {
        return rlCellContainer!!
    }

    override fun onCreateView(viewGroup: ViewGroup): View {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_vip_upgrade_holder, viewGroup, false)
        rlCellContainer = rootView.findViewById(R.id.rl_cell_container)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvCouponTitle = rootView.findViewById(R.id.tv_coupon_title)
        rightRadioButton = rootView.findViewById(R.id.right_btn)
        ivQuestion = rootView.findViewById(R.id.iv_question)
        ivTitleIcon = rootView.findViewById(R.id.iv_title_icon)
        llRightTip = rootView.findViewById(R.id.ll_right_tip)
        tvRightTip = rootView.findViewById(R.id.tv_right_tip)
        return rootView
    }

    override fun bind(itemCell: Any?): Boolean {
        if (itemCell is PayVipUpgradeCell){
            cell = itemCell
            // A null or empty titleLabel leaves the previous title text in place; otherwise the
            // label is parsed as HTML.
            if (!TextUtils.isEmpty(cell.titleLabel)) {
                tvTitle!!.text = Html.fromHtml(cell.titleLabel)
            }
            tvCouponTitle.text = cell.titleDesc
            val iconBean = cell.titleIconBean
            if(iconBean != null){
                ivTitleIcon.visibility = View.VISIBLE
                // Icon sizes are halved before conversion to pixels, so a 60 by 40 icon gets
                // dpToPx(30f) by dpToPx(20f). The image is loaded only when both sizes are
                // positive.
                if(iconBean.iconWidth > 0 && iconBean.iconHeight> 0){
                    ivTitleIcon.layoutParams.width = BeidianUtils.dpToPx(iconBean.iconWidth.toFloat()/2F)
                    ivTitleIcon.layoutParams.height = BeidianUtils.dpToPx(iconBean.iconHeight.toFloat()/2F)
                    ivTitleIcon.loadImgByUrl(iconBean.icon)
                }
            }else{
                ivTitleIcon.visibility = View.GONE
            }
            val detailDialogModel = cell.detailDialogModel
            if(detailDialogModel != null){
                ivQuestion.visibility = View.VISIBLE
                ivQuestion.setOnClickListener(QuestionClickListener(this,detailDialogModel))
            }else{
                ivQuestion.visibility = View.GONE
            }
            // Only the value 1 counts as selected. Any other value shows the right-hand tip and
            // unchecks the radio button.
            val isSelectVip = cell.isSelectVip
            if(isSelectVip == 1){
                llRightTip.visibility = View.GONE
                rightRadioButton?.isChecked = true
                // Prompt only when the VIP card was not selected on the previous bind
                if(selectVip == 0){
                    // The dialog is built on the app's current activity rather than on the
                    // holder's context.
                    val context: Context = MinebexApp.getCurrentActivity()
                    val dialog = BdCommonDialog(context)
                    dialog.setTitle("温馨提醒")
                    dialog.setMessage("VIP升级卡专享券已到账，请选择使用")
                    dialog.setDescGravity(Gravity.CENTER)
                    dialog.hideCloseButton()
                    dialog.setCancelButton("取消", DismissClickListener(dialog))
                    dialog.setSureButton("确认", CouponConfirmClickListener(dialog,this))
                    dialog.show()
                }
            }else{
                llRightTip.visibility = View.VISIBLE
                tvRightTip.text = cell.rightTipsLable
                rightRadioButton?.isChecked = false
            }
            // Trace: the first bind with isSelectVip 1 sees selectVip 0 and shows the prompt. A
            // rebind with 1 sees 1 and shows nothing. A bind with 0 resets selectVip, so a later 1
            // prompts again.
            selectVip = cell.isSelectVip
            // The exposure event is logged on each bind of a PayVipUpgradeCell, including rebinds
            // of the same cell.
            val map = HashMap<String, String?>()
            map["e_name"] = "结算页_VIP升级卡_曝光"
            BeidianUtils.logEvent("target_show", map)
            rightRadioButton?.setOnClickListener(SelectClickListener(this))
        }
        // Returns true whether or not the cell matched.
        return true
    }



    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val viewHolder = PayVipUpgradeViewHolder(context)
            val convertView = viewHolder.createView(parent)
            convertView.tag = viewHolder
            return convertView
        }
    }
}
