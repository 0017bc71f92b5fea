/*
 * Shows group-buy rules in a bottom-sheet dialog. onCreateView inflates the layout and keeps
 * references to the close button, the confirm button and the rows container. onStart sizes the
 * window and then calls bindRules. bindRules sets both dismiss buttons and adds one row per entry
 * in pintuanRuleInfo.contents. It also shows a "get pay" block only for users that
 * LoginTypeManager.isBdUser reports.
 */
package com.valsaro.beishop.home.detail.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.request.PdtDetail
import kotlinx.android.synthetic.main.pdtdetail_pintuan_rules_dialog.*

class PintuanRulesDialog : BaseDialogFragment() {

    private lateinit var mContentView: View
    private lateinit var ivClose: ImageView
    private lateinit var llInfoContainer: LinearLayout
    private lateinit var tvSure: TextView

    // Holds the rules that bindRules turns into rows; while it is null, no rows are built.
    private var pintuanRuleInfo: PdtDetail.PintuanRuleInfo? = null
    private val rulesInfoKey = "pdt_detail_pintuan_rules_info"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = layoutInflater.inflate(R.layout.pdtdetail_pintuan_rules_dialog, container, false)

        ivClose = mContentView.findViewById(R.id.iv_close)
        llInfoContainer = mContentView.findViewById(R.id.ll_info_container)
        tvSure = mContentView.findViewById(R.id.tv_sure)

        return mContentView
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The dialog is pinned to the bottom, spans the full width and has a fixed height of
        // 480dp.
        params.height = BeidianUtils.dpToPx(480f)
        params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
        window.attributes = params
        // A transparent background lets the content layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(ColorDrawable(0))
        // This runs on every onStart, so bindRules may run several times; it clears the container
        // before adding rows, which keeps rows from being added twice.
        bindRules()
    }

    private fun bindRules() {
        ivClose.setOnClickListener { dismiss() }
        tvSure.setOnClickListener { dismiss() }
        // No rule info means no rules are bound; the close buttons still work.
        val info = pintuanRuleInfo ?: return

        llInfoContainer.removeAllViews()
        info.contents?.forEach {
            val itemView = LayoutInflater.from(context).inflate(R.layout.pdt_pintuan_rules_dialog_item, null)
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
            val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
            // An empty title or desc hides its TextView, so a row may show only a title, only a
            // description, or nothing.
            if (TextUtils.isEmpty(it.title)) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = it.title
            }

            if (TextUtils.isEmpty(it.desc)) {
                tvDesc.visibility = View.GONE
            } else {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = it.desc
            }

            llInfoContainer.addView(itemView)
        }

        // This step comes after the early return, so when pintuanRuleInfo is null the get-pay
        // views keep whatever visibility their layout gives them.
        if (LoginTypeManager.isBdUser()) {
            iv_get_pay.isVisible = true
            ll_get_pay_container.isVisible = true
        } else {
            iv_get_pay.isVisible = false
            ll_get_pay_container.isVisible = false
        }

    }

    companion object {

    }
}
