/*
 * Gives search fragments shared keyboard handling, with each subclass supplying its search box
 * through getSearchEditText. hideKeyboard closes the keyboard and hides the cursor.
 * showKeyboardDelayed posts a task on the box that, after 500 ms, focuses it and opens the soft
 * keyboard. The latest task is kept in a field so onDestroyView can remove it from the box's
 * queue.
 */
package com.torvilia.obm.search.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.valsaro.minebex.utils.SoftKeyboardWatcher
import com.valsaro.beishop.bdbase.BdBaseFragment

abstract class SearchBaseFragment : BdBaseFragment() {
    abstract fun getSearchEditText(): EditText
    fun hideKeyboard() {
        SoftKeyboardWatcher.hideKeyboard(activity)
        getSearchEditText().isCursorVisible = false
    }

    fun showKeyboardDelayed() {
        showKeyboardTask = ShowKeyboardRunnable()

        getSearchEditText().postDelayed(showKeyboardTask, 500)
    }

    private var showKeyboardTask: ShowKeyboardRunnable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        getSearchEditText().removeCallbacks(showKeyboardTask)
    }

    /**
     * Focuses the search box and opens the soft keyboard for it.
     */
    inner class ShowKeyboardRunnable : Runnable {
        override fun run() {
            // Exceptions are printed and swallowed so that a failure inside the delayed callback
            // does not escape to the main looper.
            try {
                getSearchEditText().requestFocus()
                getSearchEditText().isCursorVisible = true
                val inputMethodManager = getSearchEditText().context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(getSearchEditText(), 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
