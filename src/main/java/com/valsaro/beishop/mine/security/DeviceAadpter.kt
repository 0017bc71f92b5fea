/*
 * Binds a list of devices into rows. The row for the device running the app is marked as self, and
 * every other row gets an offline button. That button's tag holds the adapter position and its
 * clicks go to the listener the owner supplied. It uses DeviceHolder and a single view type.
 */
package com.valsaro.beishop.mine.security

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.security.model.DeviceInfo

class DeviceAadpter(context: Context?, list: List<DeviceInfo>?, block: View.OnClickListener) :
    BaseRecyclerViewAdapter<DeviceInfo>(context, list) {
    /**
     * Receives the tapped offline view; the receiver reads the row position from the view's tag.
     */
    private val clickListener: View.OnClickListener = block

    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder = DeviceHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.bd_adapter_device_item, parent, false)
        )
        return holder

    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val deviceHolder = holder as DeviceHolder
        // With no list set, the holder is left unbound.
        if (items == null) {
            return
        }
        val item = items[position]
        deviceHolder.nameView.text = item.deviceName
        deviceHolder.deviceView.text = item.osVersion
        // The local udid is matched against each item's deviceId to pick the self row.
        val udid = com.valsaro.minebex.utils.DeviceInfo.getUdid(MinebexApp.sApplication)
        // Only the last row hides its divider; with 3 items, position 2 has none.
        if (position == items.size - 1) {
            deviceHolder.divider.visibility = View.GONE
        } else {
            deviceHolder.divider.visibility = View.VISIBLE
        }
        // the current device cannot be taken offline
        if (TextUtils.equals(udid, item.deviceId)) {
            deviceHolder.selfView.visibility = View.VISIBLE
            deviceHolder.otherView.visibility = View.GONE
        } else {
            deviceHolder.selfView.visibility = View.GONE
            deviceHolder.otherView.visibility = View.VISIBLE
            // The tag is set on each bind because holders are reused, so it always holds the
            // position at the latest bind.
            deviceHolder.otherView.tag = position
            deviceHolder.otherView.setOnClickListener {
                clickListener.onClick(it)
            }
        }
    }

    override fun getDataViewType(position: Int): Int {
        return 0
    }

    override fun getDataCount(): Int {
        return if (items == null) 0 else items.size
    }
}
