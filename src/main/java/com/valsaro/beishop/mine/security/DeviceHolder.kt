/*
 * Holds the views of one device row, looked up once per inflated row, which DeviceAadpter fills
 * and toggles on each bind.
 */
package com.valsaro.beishop.mine.security

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.mine.R

class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.tv_device_name)
    val deviceView: TextView = view.findViewById(R.id.tv_device)
    val otherView: TextView = view.findViewById(R.id.tv_other)
    val selfView: TextView = view.findViewById(R.id.tv_self)
    val divider:View = view.findViewById(R.id.divider)
}
