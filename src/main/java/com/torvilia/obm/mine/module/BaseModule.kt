/*
 * Base for the mine-home section views: the constructor inflates getLayoutId() into itemView
 * without attaching it to parent and starts it gone. updateModel then makes it visible and calls
 * onBind only for a non-null model that is not an empty list.
 */
package com.torvilia.obm.mine.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseModule<T>(val context: Context?, parent: ViewGroup) {
    /**
     * getLayoutId() runs here inside the base constructor, before subclass fields are initialized,
     * so overrides must return a constant and not read their own state.
     */
    val itemView: View = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)

    abstract fun getLayoutId(): Int

    init {
        itemView.gone()
    }

    fun updateModel(model: T?) {
        when (model) {
            null ->
                itemView.gone()
            is List<*> ->
                if (model.isNotEmpty()) {
                    itemView.visible()
                    onBind(model)
                } else {
                    itemView.gone()
                }
            else -> {
                itemView.visible()
                onBind(model)
            }
        }
    }

    protected abstract fun onBind(model: T)

}
