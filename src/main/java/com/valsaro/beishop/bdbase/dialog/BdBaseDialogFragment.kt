/*
 * Base DialogFragment that keeps a failed show from crashing, and empties its view cache once the
 * fragment's view is destroyed.
 */
package com.valsaro.beishop.bdbase.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.minebex.log.MinebexLogger
import com.valsaro.minebex.net.BaseApiRequest

open class BdBaseDialogFragment : DialogFragment() {
    private val pendingRequests: ArrayList<BaseApiRequest<Any>> = arrayListOf()

    private var viewCache: HashMap<*, *>? = null

    /**
     * Any Exception from super.show is logged at debug level and not rethrown, so the caller
     * carries on and the dialog stays hidden.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            super.show(fragmentManager, tag)
        } catch (e: Exception) {
            MinebexLogger.getLogger("BdBaseDialogFragment").d(e.toString())
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing after super lets subclasses that override clearViewCache drop their own view
     * references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
