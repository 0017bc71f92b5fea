/*
 * Quantity picker dialog with an EditText, minus and plus buttons, and cancel and confirm buttons.
 * count starts at the constructor value. The text watcher parses every edit and, when the value is
 * out of range, writes the bound 1 or maxCount back through updateCount. updateCount also moves
 * the cursor to the end. The confirm listener comes later from setOnConfirmListener and receives
 * the raw field text, not count.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dovar.dtoast.c
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BaseUtils
import com.valsaro.beishop.bdbase.R

class NumChooseDialog(private val context: Context,
                      val itemId: String,
                      private var count: Int,
                      var maxCount: Int) : Dialog(context, R.style.dialog_dim) {

    private lateinit var contentView: View

    init {
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        contentView = layoutInflater.inflate(R.layout.layout_choose_num_dialog, null)
        val params = ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(300f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(contentView, params)
        // On focus the cursor moves to the end of the current number.
        contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).setSelection(contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).length())
            }
        }
        contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                try {
                    // An empty field counts as 1 while the text stays empty. A value Int cannot
                    // hold, such as eleven digits, throws before the assignment and is swallowed,
                    // so count keeps its previous value.
                    count = if (TextUtils.isEmpty(editable.toString())) {
                        1
                    } else {
                        editable.toString().toInt()
                    }
                    // With maxCount 0 the entry is only reported and returns early, so the typed
                    // value stays in the field.
                    if (maxCount == 0) {
                        c.a(context, "最大购买件数为0")
                        return
                    }

                    // With maxCount 5, typing 8 calls updateCount(5). Its setText re-enters this
                    // watcher, which now finds 5 in range. count then equals 5 when the check
                    // below runs.
                    if (count > maxCount) {
                        updateCount(maxCount)
                        c.a(context, "最大购买件数为$maxCount")
                    }
                    if (count <= 0) {
                        updateCount(1)
                        c.a(context, "最小购买件数为1")
                    }
                } catch (e: Exception) {
                }

            }
        })
        // The watcher is added first, so setting the initial text already runs it and a starting
        // count above maxCount is clamped right away.
        contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).setText(count.toString())
        contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            BaseUtils.trackEvent("编辑数量_取消按钮点击",
                    mapOf(Pair<String, Any?>("item_id", itemId)))
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.pay_ui_pdt_num_minus).setOnClickListener {
            // At count 1, minus makes 0. updateCount(0) sets the text, and the watcher reacts with
            // updateCount(1), so the field returns to 1.
            --count
            updateCount(count)
        }
        contentView.findViewById<ImageView>(R.id.pay_ui_pdt_num_plus).setOnClickListener {
            // At maxCount, plus goes one over, and the watcher writes maxCount back through
            // updateCount.
            ++count
            updateCount(count)
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener): NumChooseDialog {
        // Until this is called the sure button has no listener. The text passed on can be empty,
        // even though count is then 1, so the caller must parse it.
        contentView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            BaseUtils.trackEvent("编辑数量_确定按钮点击",
                    mapOf(Pair<String, Any?>("item_id", itemId)))
            contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).apply {
                listener.onConfirm(text.toString())
                dismiss()
            }
        }
        return this
    }

    /**
     * setText re-enters the text watcher, which re-parses the value and clamps it to the valid
     * range.
     */
    fun updateCount(count: Int) {
        this.count = count
        contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).setText(this.count.toString())
        contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).setSelection(contentView.findViewById<EditText>(R.id.pay_ui_pdt_num_text).length())
    }

    // 仅在所属Activity未销毁时显示
    override fun show() {
        // When the activity is dead, nothing is logged and the dialog is not shown.
        if (!BaseUtils.isActivityDead(BaseUtils.getActivity(context))) {
            BaseUtils.logEvent("float_start",
                    mapOf(Pair<String, Any?>("e_name", "编辑数量_输入框曝光"),
                            Pair<String, Any?>("item_id", itemId)))
            // Asks for the soft keyboard to open with the window so a quantity can be typed at
            // once.
            window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            super.show()
        }
    }

    interface OnConfirmListener {
        fun onConfirm(text: String)
    }
}
