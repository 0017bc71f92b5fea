/*
 * Provides a search bar view whose layout is inflated into the view itself. A search can be
 * submitted from the search label or from the keyboard's search or enter action. Both paths hide
 * the soft keyboard and pass the current text to the optional listener. If no listener is set, a
 * search only hides the keyboard.
 */
package com.valsaro.beishop.mine.address.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.beishop.mine.R

/**
 *
 * 收货地址中搜索框
 */
class AddressManagerSearchBar : ConstraintLayout {
    /**
     * Stays null until setListener is called. Every submit path uses a safe call, so a missing
     * listener is skipped silently.
     */
    private var listener: SearchListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {

        LayoutInflater.from(context).inflate(R.layout.layout_address_manager_search_bar, this)

        val tvSearch: TextView? = findViewById(R.id.tv_search)
        // Views are looked up with nullable types, so a layout that lacks these ids leaves the
        // corresponding path without a handler instead of crashing.
        tvSearch?.setOnClickListener {
            hideKeyboard()
            listener?.onClick(getCurrentText())
            val editText = findViewById<EditText>(R.id.et_search_text)
            // Only the tap path clears focus; the keyboard-action path leaves the field focused.
            editText?.clearFocus()
        }


        val editText: EditText? = findViewById(R.id.et_search_text)
        editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                hideKeyboard()
                listener?.onClick(getCurrentText())
            }
            // Returning false tells the EditText that the action was not consumed, so its default
            // editor-action handling still runs after the callback.
            false
        }
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden using the field's window token. A null token, when the field is
        // missing, is still passed on.
        if (imm.isActive) {
            val editText = findViewById<EditText>(R.id.et_search_text)
            imm.hideSoftInputFromWindow(editText?.windowToken, 0)
        }
    }

    fun setListener(searchListener: SearchListener?){
        this.listener = searchListener
    }

    fun getCurrentText() : String{
        // Returns "" when the field is missing or its text is null, so listeners always receive a
        // non-null string.
        return findViewById<EditText>(R.id.et_search_text)?.text?.toString() ?: ""
    }

    interface SearchListener{
        fun onClick(result : String)
    }
}
