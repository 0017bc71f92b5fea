/*
 * Shows a bottom-anchored dialog whose title and detail lines come from a JSON string. Callers
 * create it through createInstance, which applies the dim style, then call show with the JSON;
 * show stores it in data before the fragment is added. onCreateView restores data from saved state
 * and looks up the views. onStart sizes the window and runs populateViews, which parses the JSON
 * into PayProductTitleFigureDialogModel and rebuilds one row per detail. onSaveInstanceState
 * writes only data back, under the same key that onCreateView reads.
 */
package com.valsaro.minebex.pay.view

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
import com.valsaro.minebex.pay.model.PayProductTitleFigureDialogModel
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment

/**
 * 包含json信息弹框
 */
class PayProductTitleFigureDialog : BdBaseDialogFragment() {

    /**
     * Used as the fragment tag when show adds the dialog.
     */
    private val TAG = "pay_product_title_figure_dialog"
    private lateinit var tvTitle: TextView
    private lateinit var contentView: View
    private lateinit var tvSure: TextView
    private lateinit var llInfoContainer: LinearLayout

    /**
     * Set through show() or restored from saved state; reading it before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Restoring here covers recreation, where show is not called again; the key must match the
        // one in onSaveInstanceState.
        savedInstanceState?.getString("pay_product_title_figure_data")?.let { data = it }
        contentView = layoutInflater!!.inflate(
            R.layout.bd_pay_product_title_figure_dialog,
            container, false
        )
        tvSure = contentView.findViewById(R.id.tv_bottom)
        tvTitle = contentView.findViewById(R.id.tv_title)
        llInfoContainer = contentView.findViewById(R.id.ll_info_container)
        return contentView
    }

    override fun onStart() {
        super.onStart()
        // dialog is force-unwrapped. Window changes are made in onStart because the dialog's
        // window exists by then.
        dialog!!.window?.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            attributes = layoutParams
            setBackgroundDrawable(ColorDrawable(0))
        } ?: return
        populateViews()
    }

    private fun populateViews() {
        // Empty data, including a null passed to show, leaves the views as inflated.
        if (data.isNullOrEmpty()) return
        val model = Gson().fromJson<PayProductTitleFigureDialogModel>(
            data, PayProductTitleFigureDialogModel::class.java
        )
        tvSure.setOnClickListener {
            dismiss()
        }

        tvTitle.text = model?.title
        // onStart can run more than once, so old rows are cleared before the detail rows are added
        // again; without this the rows would repeat.
        llInfoContainer.removeAllViews()
        model?.details?.forEach {
            val infoView = LayoutInflater.from(context)
                .inflate(R.layout.bd_pay_product_title_figure_dialog_item, null)
            val tvContent = infoView.findViewById<TextView>(R.id.tv_title)
            // An empty detail still adds a row, only with its text hidden.
            if (TextUtils.isEmpty(it)) {
                tvContent.visibility = View.GONE
            } else {
                tvContent.visibility = View.VISIBLE
                tvContent.text = it
            }
            llInfoContainer.addView(infoView)
        }
    }

    /**
     * data must be assigned before super.show, because onStart reads it once the dialog starts.
     */
    override fun show(fragmentManager: FragmentManager, data: String?) {
        this.data = data.orEmpty()
        super.show(fragmentManager, TAG)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        /**
         * Setting the style here, before showing, applies R.style.dialog_dim with no title area.
         */
        @JvmStatic
        fun createInstance(): PayProductTitleFigureDialog {
            val dialogFragment = PayProductTitleFigureDialog()
            dialogFragment.setStyle(STYLE_NO_TITLE, R.style.dialog_dim)
            return dialogFragment
        }

    }

    /**
     * Only data is saved, so it can be restored after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用 super，仅保存 data
        if (::data.isInitialized) outState.putString("pay_product_title_figure_data", data)
    }
}
