/*
 * Builds a 300dp-wide prompt from bd_base_dialog_layout with a title, a message, a close icon and
 * sure and cancel buttons. Callers use the public constructor, which applies the dialog_dim theme,
 * and chain setters that each return the dialog. Each setter looks its view up again in
 * contentView. An empty title or message hides its view, and empty text for either button hides
 * that button together with the shared view_divider.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.beishop.bdbase.BaseUtils
import com.valsaro.beishop.bdbase.R

class BdCommonDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val tag = "BD_COMMON_DIALOG"
    private lateinit var contentView: View

    companion object {}

    init {
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        contentView = layoutInflater.inflate(R.layout.bd_base_dialog_layout, null)
        val params = ViewGroup.LayoutParams(BaseUtils.dpToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(contentView, params)
        // The close icon always dismisses unless hideCloseButton has removed it.
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    constructor(context: Context) : this(context, R.style.dialog_dim)

    /**
     * title is non-null by type, so the check only catches the empty string, which hides the title
     * view.
     */
    fun setTitle(title: String): BdCommonDialog {
        if (!title.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tv_title).text = title
        } else {
            contentView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }
        return this
    }

    /**
     * A non-empty setMessage posts its own gravity change that runs later on the UI thread, so it
     * overrides the gravity set here whether this is called before or after it in the chain.
     */
    fun setDescGravity(gravity: Int): BdCommonDialog {
        contentView.findViewById<TextView>(R.id.tv_desc).gravity = gravity
        return this
    }

    fun setMessage(message: CharSequence): BdCommonDialog {
        if (!TextUtils.isEmpty(message)) {
            contentView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tv_desc).text = message
            // post defers the check until the text view is laid out, so lineCount reflects the
            // wrapped text: 2 lines are centred horizontally, and 4 lines align left.
            contentView.findViewById<TextView>(R.id.tv_desc).post {
                if (contentView.findViewById<TextView>(R.id.tv_desc).lineCount <= 3) {
                    contentView.findViewById<TextView>(R.id.tv_desc).gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    contentView.findViewById<TextView>(R.id.tv_desc).gravity = Gravity.LEFT
                }
            }
        } else {
            contentView.findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        }
        return this
    }

    fun hideCloseButton(): BdCommonDialog {
        contentView.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        return this
    }

    /**
     * The sure and cancel setters share view_divider, so hiding either button also removes the
     * divider.
     */
    fun setSureButton(text: CharSequence?, listener: View.OnClickListener?): BdCommonDialog {
        if (text.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.tv_sure)?.visibility = View.GONE
            contentView.findViewById<View>(R.id.view_divider)?.visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.tv_sure).text = text
            // The listener is set as given and nothing here dismisses the dialog, so a click only
            // closes it if the listener does so.
            contentView.findViewById<TextView>(R.id.tv_sure).setOnClickListener(listener)
        }
        return this
    }

    /**
     * This cancel button only dismisses. setCancelButton replaces that with the caller's listener
     * and does not dismiss by itself.
     */
    fun setCancelText(text: CharSequence?): BdCommonDialog {
        if (text.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
            contentView.findViewById<View>(R.id.view_divider)?.visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.tv_cancel).text = text
            contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        }
        return this
    }

    fun setCancelButton(text: CharSequence?, listener: View.OnClickListener?): BdCommonDialog {
        if (text.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
            contentView.findViewById<View>(R.id.view_divider)?.visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.tv_cancel).text = text
            contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)
        }
        return this
    }

    override fun show() {
        context ?: return
        super.show()
    }
}
