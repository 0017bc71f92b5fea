/*
 * Shows a bottom sheet listing agreement links taken from a JSON string. showAgreement stores the
 * JSON and a title before show. onSaveInstanceState writes both to the Bundle and onCreateView
 * reads them back, so they survive recreation. Each onStart parses the JSON into
 * TradeCreateResult.BeiHuaModel and rebuilds one row per protocol. It also wires close and row
 * clicks with tracking events, and a row click opens that protocol's target through UrlRouter.
 */
package com.valsaro.minebex.pay.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.TradeCreateResult
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.bdbase.extension.eventClick
import kotlin.jvm.internal.Ref

class PayBeiHuaAgreementDialog : BdBaseDialogFragment() {
    private val tag = "pay_beihua_agreement_dialog"
    private lateinit var mContentView: View
    private lateinit var ivClose: View
    private lateinit var mTvTitle: TextView
    private lateinit var mLlInfoContainer: LinearLayout
    private lateinit var mData: String
    private lateinit var mAgreementDesc: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        savedInstanceState?.let {
            // A missing key yields an empty string, which initData treats as nothing to show.
            mData = it.getString(KEY_DATA, "")
            mAgreementDesc = it.getString(KEY_AGREEMENT_DESC, "")
        }
        mContentView = layoutInflater.inflate(R.layout.bd_pay_beihua_agreement_dialog, container, false)
        ivClose = mContentView.findViewById(R.id.iv_close)
        mTvTitle = mContentView.findViewById(R.id.tv_title)
        mLlInfoContainer = mContentView.findViewById(R.id.ll_info_container)
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        // Throws if the fragment has no Dialog. A null window returns early, which also skips
        // initData.
        val dialog = dialog!!.window ?: return
        dialog.let { window ->
            window.attributes.let {
                it.gravity = Gravity.BOTTOM
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
                window.attributes = it
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        initData()
    }

    private fun initData() {
        // With empty data the layout stays as inflated and the close button gets no listener.
        if (mData.isEmpty()) return
        val gson = Gson()
        // Gson can return null here, which the safe call on the protocol list handles by adding no
        // rows.
        val checkoutResponseBeiHuaModel = gson.fromJson(mData, TradeCreateResult.BeiHuaModel::class.java)
        if (mAgreementDesc.isNotEmpty()){
            mTvTitle.text = mAgreementDesc
        }
        ivClose.setOnClickListener {
            eventClick {
                "e_name" to "结算页_贝花协议列表_关闭浮层"
            }
            dismiss()
        }
        // Because onStart repeats on every restart, clearing first keeps rows from being added
        // twice.
        mLlInfoContainer.removeAllViews()
        checkoutResponseBeiHuaModel?.mBeiHuaProtocols?.forEach { info ->
            val ref = Ref.ObjectRef<TradeCreateResult.BeiHuaProtocol>()
            ref.element = info
            // The item is inflated without a parent, so its root layout attributes are dropped and
            // addView gives it the container's default params.
            val view = LayoutInflater.from(context).inflate(R.layout.bd_pay_beihua_dialog_item, null)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            // A row with an empty title is hidden, and so it cannot be tapped.
            if (TextUtils.isEmpty(info.title)) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = info.title
            }
            tvTitle.setOnClickListener(ProtocolClickListener(ref, this))
            mLlInfoContainer.addView(view)
        }
    }

    private class ProtocolClickListener(private val protocolRef: Ref.ObjectRef<TradeCreateResult.BeiHuaProtocol>, private val dialog: PayBeiHuaAgreementDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.eventClick {
                "e_name" to "结算页_贝花协议列表_点选协议"
            }
            // The target is passed as is, and the dialog stays open behind the opened page.
            UrlRouter.open(dialog.activity, protocolRef.element.target)
        }
    }

    fun showAgreement(fragmentManager: FragmentManager, data: String, agreementDesc: String) {
        this.mData = data
        this.mAgreementDesc = agreementDesc
        show(fragmentManager, tag)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Deliberately skips super: only the agreement data is saved for this dialog
        outState.putString(KEY_DATA, mData)
        outState.putString(KEY_AGREEMENT_DESC, mAgreementDesc)
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onCreateView.
         */
        private const val KEY_DATA = "key_data"
        private const val KEY_AGREEMENT_DESC = "key_agreement_desc"
    }
}
