/*
 * Base class for module holders. The constructor inflates getLayoutId() into a hidden view, and
 * bind shows that view and calls onBind only for a non-null model that is not an empty list.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

abstract class VipAreaHolder<T: Any>(var context: Context?, parent: ViewGroup) {

    /**
     * getLayoutId runs here during base construction, before subclass properties are set, so
     * overrides must return a constant.
     */
    var itemView: View = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)

    init {
        itemView.visibility = View.GONE
    }

    fun bind(any: T?) {
        val invalidList = any is List<*> && any.isEmpty()
        if (any == null || invalidList) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            onBind(any)
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun onBind(model: T)
}
