/*
 * Toggles one row's selection on a tap and keeps the item flag, the check icon and the adapter's
 * selectedPositions in step. After every change it reports the new count through the adapter's
 * callback.
 */
package com.valsaro.minebex.batch

import android.view.View
import com.dovar.dtoast.c
import com.valsaro.minebex.compat.R

internal class SelectClickListener(
    private val holder: BatchShareHolder,
    private val item: BatchList.BatchItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (item.selected) {
            item.selected = false
            holder.selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_nor)
            // On a MutableList<Int> this removes the value, not the index: removing 5 from [2, 5]
            // leaves [2].
            holder.adapter.selectedPositions.remove(position)
            holder.adapter.mListener?.callback?.invoke(holder.adapter.selectedPositions.size)
        } else {
            // When maxCount positions are already held, the tap calls c.a with a message naming
            // maxCount and the selection stays unchanged.
            if (holder.adapter.selectedPositions.size == holder.adapter.maxCount) {
                c.a(holder.context, "批量最多可分享${holder.adapter.maxCount}个宝贝")
            } else {
                item.selected = true
                holder.selectIcon.setImageResource(R.drawable.module_ic_glo_checkbox_repeat_sel)
                holder.adapter.selectedPositions.add(position)
                holder.adapter.mListener?.callback?.invoke(holder.adapter.selectedPositions.size)
            }
        }
    }
}
