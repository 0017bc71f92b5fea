/*
 * Shows the device management screen, which needs a login. onCreate sets up the list with
 * DeviceAadpter, whose offline button opens a confirm dialog and calls deleteDevice for the tapped
 * position. It then fetches the device list once and puts the current device first. The adapter is
 * given the activity's own devices list. deleteDevice sends that device's session id and, on
 * success, removes the entry from the same list and refreshes the rows.
 */
package com.valsaro.beishop.mine.security

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.c
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.view.CommonAlertDialog
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.security.model.DeviceInfo
import com.valsaro.beishop.mine.security.model.DeviceListData
import com.valsaro.beishop.mine.security.request.DeleteDeviceRequest
import com.valsaro.beishop.mine.security.request.GetDevicesRequest

@TrackingConfig
@Router(bundleName = "Mine", value = ["obm/user/device_manager"], login = true)
class DevicesSecurityActivity : BdBaseActivity() {
    private lateinit var adapter: DeviceAadpter
    /**
     * After the first load the adapter holds this same list object, so removing from it in
     * deleteDevice changes what the adapter shows.
     */
    private val devices: MutableList<DeviceInfo> = ArrayList()
    /**
     * The local udid, compared with each deviceId to move the current device to the front.
     */
    private var selfDeviceId: String? = null
    private var deviceRequest: GetDevicesRequest? = null

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_devices_security_activity_layout)
        setCenterTitle("设备管理")
        adapter = DeviceAadpter(this, null, View.OnClickListener {
            // The position comes from the tag DeviceAadpter set when it last bound the row.
            val position = it.tag as Int
            val dialog = CommonAlertDialog(this)
            dialog.setTitleText("温馨提示")
            dialog.setMessageText("确定下线设备${adapter.getItem2(position).deviceName}?")
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.text_black)
                .setOkButton("确定下线") {
                    showLoadingDialog()
                    dialog.dismiss()
                    // Looks up the item again at confirm time and shows the loading dialog until
                    // the delete request completes.
                    deleteDevice(this, adapter.getItem2(position))
                }.setCancelTextColor(R.color.colorAccent)
                .setCancelButton("再想想") {
                    dialog.dismiss()
                }.show()
        })
        findViewById<RecyclerView>(R.id.rv_devices).layoutManager =
            LinearLayoutManager(MinebexApp.getApplication(), RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_devices).adapter = adapter
        showLoadingDialog()
        // The same udid DeviceAadpter uses, so the first row is the one it marks as self.
        selfDeviceId = com.valsaro.minebex.utils.DeviceInfo.getUdid(application)
        if (deviceRequest != null) {
            deviceRequest!!.finish()
            deviceRequest = null
        }
        deviceRequest = GetDevicesRequest()
        deviceRequest!!.setRequestListener(object : ResultCallback<DeviceListData> {
            override fun onSuccess(result: DeviceListData) {
                val data = result.devices ?: ArrayList()
                // A null or empty result leaves the current list unchanged, and an error does
                // nothing besides closing the dialog.
                if (data.isNotEmpty()) {
                    adapter.clearItems()
                    devices.clear()
                    // the current device is listed first
                    for (ret in result.devices) {
                        if (!TextUtils.equals(ret.deviceId, selfDeviceId)) {
                            devices.add(ret)
                        } else {
                            devices.add(0, ret)
                        }
                    }
                    adapter.items = devices
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }

            override fun onError(e: Exception?) {

            }

        })
        addRequestToQueue(deviceRequest)

    }

    companion object {
        private fun deleteDevice(
            activity: DevicesSecurityActivity,
            deviceInfo: DeviceInfo
        ) {
            val request = DeleteDeviceRequest()
            request.setSessionId(Integer.valueOf(deviceInfo.sessionId))
            request.setRequestListener(object : ResultCallback<CommonData> {
                override fun onSuccess(result: CommonData) {
                    if (result.success) {
                        // The entry is removed by equality and only when the server reports
                        // success; the server message is passed on either way.
                        activity.devices.remove(deviceInfo)
                        activity.adapter.notifyDataSetChanged()
                    }
                    c.a(activity, result.message)

                }

                override fun onComplete() {
                    activity.dismissLoadingDialog()
                }

                override fun onError(e: Exception?) {
                    // A failed request shows a fixed failure text and leaves the list unchanged.
                    c.a(activity, "删除失败")
                }

            })
            activity.addRequestToQueue(request)
        }
    }

}
