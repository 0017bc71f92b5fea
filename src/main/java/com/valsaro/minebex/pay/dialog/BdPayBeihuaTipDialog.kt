/*
 * Shows a bottom-anchored tip dialog with a title and description, logs an exposure event when
 * shown, and logs a click event when its button dismisses it. showTip stores both strings before
 * calling show, and onStart then styles the window and copies them into the views found in
 * onCreateView. The button listener and the text are only set when a nonempty description was
 * stored, so a dialog recreated without showTip keeps the layout's own text.
 */
package com.valsaro.minebex.pay.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.valsaro.minebex.corebusiness.R
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment

class BdPayBeihuaTipDialog : BdBaseDialogFragment() {

    private val tag = "pay_beihua_tip_dialog"
    private lateinit var mContentView: View
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var tvSure: TextView
    private lateinit var mDesc: String
    private lateinit var mTitle: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = layoutInflater.inflate(R.layout.bd_pay_beihua_tip_dialog, container, false)
        tvSure = mContentView.findViewById(R.id.tv_bottom)
        mTvTitle = mContentView.findViewById(R.id.tv_title)
        mTvDesc = mContentView.findViewById(R.id.tv_desc)
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        // Throws if the fragment has no Dialog, and returns before any styling or text binding
        // when the dialog has no window.
        val dialog = dialog!!.window ?: return
        dialog.let { window ->
            window.attributes.let {
                it.gravity = Gravity.BOTTOM
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
                // Writing the attributes back is what makes the window apply the changed gravity,
                // size and animation.
                window.attributes = it
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // onStart runs again on every restart, so the text is set again each time. mTitle is
        // assigned together with mDesc in showTip, so it is initialized whenever this check
        // passes.
        if (::mDesc.isInitialized && mDesc.isNotEmpty()){
            tvSure.setOnClickListener(DismissClickListener(this))
            mTvTitle.text = mTitle
            mTvDesc.text = mDesc
        }
    }

    /**
     * Sets the text before show, because onStart reads mTitle and mDesc and leaves the layout
     * text when they were never assigned.
     */
    fun showTip(fragmentManager: FragmentManager, title: String, desc: String) {
        this.mTitle = title
        this.mDesc = desc
        show(fragmentManager, tag)
        val map = HashMap<String, String>().apply {
            put("e_name", "消费分期入口_返现浮层曝光UV")
        }
        // The exposure event is logged on every showTip call, right after the show request.
        BeidianUtils.logEvent("float_start", map)
    }

    /**
     * A nested class that is not inner, so it holds the dialog only through this explicit
     * reference.
     */
    private class DismissClickListener(private val dialog: BdPayBeihuaTipDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            BeidianUtils.trackEvent("消费分期入口_返现浮层_我知道", null)
            dialog.dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Deliberately skips super: no state is saved for this dialog
    }

    companion object
}
